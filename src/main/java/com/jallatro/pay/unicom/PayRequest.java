/*
 * Does one blocking GET on the given URL and logs the answer under the Unicom tag, which is null
 * when the server can't be reached; nothing goes back to the caller.
 */
package com.jallatro.pay.unicom;

import com.jallatro.pay.util.PayLog;
import com.jallatro.pay.util.PubUtils;

final class PayRequest implements Runnable {

    private StringBuffer url;

    PayRequest(UnicomWoPay owner, StringBuffer url) {
        this.url = url;
    }

    public void run() {
        String answer = PubUtils.httpGet(url.toString());
        PayLog.Log("XOPayment:UnicomWoPay", "answer:" + answer);
    }
}
