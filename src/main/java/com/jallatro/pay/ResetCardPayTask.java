/*
 * Posted by payByCardPay while no user id is set; requests a LoginSession login.
 */
package com.jallatro.pay;

import com.jallatro.pay.login.LoginSession;

final class ResetCardPayTask implements Runnable {
    private Payment payment;

    ResetCardPayTask(Payment payment) {
    }

    public final void run() {

        LoginSession.requestLogin();

    }
}
