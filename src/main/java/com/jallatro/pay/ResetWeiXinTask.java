/*
 * Posted by payByWeiXin while no user id is set; requests a LoginSession login.
 */
package com.jallatro.pay;

import com.jallatro.pay.login.LoginSession;

final class ResetWeiXinTask implements Runnable {
    private Payment payment;

    ResetWeiXinTask(Payment payment) {
    }

    public final void run() {

        LoginSession.requestLogin();

    }
}
