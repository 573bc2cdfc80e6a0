/*
 * Does one blocking GET on the given URL and only logs the answer, which is null if the server
 * can't be reached; no status is read and no callback is told.
 */
package com.jallatro.pay.cardpro;

import com.jallatro.pay.util.PayLog;
import com.jallatro.pay.util.PubUtils;

/**
 * 刷新订单状态，记录服务器的回答。
 */
final class CardUpdateTask implements Runnable {
	private static final String TAG = "XOPayment:RechargeCardPay";
	private final RechargeCardPay owner;
	private final StringBuffer url;

	CardUpdateTask(RechargeCardPay owner, StringBuffer url) {
		this.owner = owner;
		this.url = url;
	}

	public void run() {
		PayLog.Log(TAG, "update answer:" + PubUtils.httpGet(url.toString()));
	}
}
