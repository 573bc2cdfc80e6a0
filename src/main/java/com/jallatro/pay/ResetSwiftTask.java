/*
 * Posted by payBySwiftWeiXin while no user id is set; requests a LoginSession login.
 */
package com.jallatro.pay;

import com.jallatro.pay.login.LoginSession;

final class ResetSwiftTask implements Runnable {
    private Payment payment;

    ResetSwiftTask(Payment payment) {
    }

    public final void run() {

        LoginSession.requestLogin();

    }
}
