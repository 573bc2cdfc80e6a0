/*
 * Posted by Payment.pay while no user id is set; requests a LoginSession login.
 */
package com.jallatro.pay;

import com.jallatro.pay.login.LoginSession;

final class ResetPayTask implements Runnable {
    private Payment payment;

    ResetPayTask(Payment payment) {
    }

    public final void run() {

        LoginSession.requestLogin();

    }
}
