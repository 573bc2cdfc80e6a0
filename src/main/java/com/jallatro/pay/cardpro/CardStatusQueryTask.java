/*
 * Does one blocking GET on the status URL and passes the parsed status with the raw answer to the
 * callback. Unlike the poll task, it reports every status, waiting included, and never asks again.
 */
package com.jallatro.pay.cardpro;

import com.jallatro.pay.util.PayLog;
import com.jallatro.pay.util.PubUtils;

/**
 * 查询一次订单状态并告诉回调。
 */
final class CardStatusQueryTask implements Runnable {
	private static final String TAG = "XOPayment:RechargeCardPay";
	private final RechargeCardPay owner;
	private final StringBuffer url;
	private final RechargeCardPayBack callback;

	CardStatusQueryTask(RechargeCardPay owner, StringBuffer url, RechargeCardPayBack callback) {
		this.owner = owner;
		this.url = url;
		this.callback = callback;
	}

	public void run() {
		String answer = PubUtils.httpGet(url.toString());
		PayLog.Log(TAG, "query answer:" + answer);
		callback.onStatus(CardStatusCallback.readStatus(owner, answer), answer);
	}
}
