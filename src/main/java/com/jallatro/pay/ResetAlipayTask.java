/*
 * Posted by payByAlipay while no user id is set; requests a LoginSession login.
 */
package com.jallatro.pay;

import com.jallatro.pay.login.LoginSession;

final class ResetAlipayTask implements Runnable {
    private Payment payment;

    ResetAlipayTask(Payment payment) {
    }

    public final void run() {

        LoginSession.requestLogin();

    }
}
