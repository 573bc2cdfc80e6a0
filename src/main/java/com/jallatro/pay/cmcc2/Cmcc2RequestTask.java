/*
 * Does one blocking GET on the given URL and only logs the answer, which is null when the server
 * can't be reached; nothing goes back to the caller.
 */
package com.jallatro.pay.cmcc2;

import com.jallatro.pay.util.PayLog;
import com.jallatro.pay.util.PubUtils;

final class Cmcc2RequestTask implements Runnable {
	private StringBuffer url;

	Cmcc2RequestTask(Cmcc2Pay owner, StringBuffer url) {
		this.url = url;
	}

	public void run() {
		String answer = PubUtils.httpGet(url.toString());
		PayLog.Log("XOPayment:Cmcc2Pay", "answer:" + answer);
	}
}
