/*
 * A TimerTask that, on each run, does a GET on the status URL and reads the answer as a status.
 * Paid (1) or failed (2) cancels the timer and passes the status and raw answer to the callback.
 * Otherwise, once MAX_TIMES_PERIOD milliseconds have passed since construction, it cancels the
 * timer and reports timeout (-1). A waiting answer within the period reports nothing.
 */
package com.jallatro.pay.cardpro;

import com.jallatro.pay.util.PayLog;
import com.jallatro.pay.util.PubUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 轮询订单状态：支付成功(1)或失败(2)时停止并告诉回调；超过 MAX_TIMES_PERIOD 时停止并告诉回调超时。
 */
final class CardStatusPollTask extends TimerTask {
	private static final String TAG = "XOPayment:RechargeCardPay";
	private final RechargeCardPay owner;
	private final StringBuffer url;
	private final Timer timer;
	private final RechargeCardPayBack callback;
	/**
	 * This is set at construction, so the period counts from when the task is made, not from its
	 * first run.
	 */
	private final long startTime = System.currentTimeMillis();

	CardStatusPollTask(RechargeCardPay owner, StringBuffer url, Timer timer, RechargeCardPayBack callback) {
		this.owner = owner;
		this.url = url;
		this.timer = timer;
		this.callback = callback;
	}

	public void run() {
		String answer = PubUtils.httpGet(url.toString());
		PayLog.Log(TAG, "poll answer:" + answer);
		int status = CardStatusCallback.readStatus(owner, answer);
		if (status == RechargeCardPayBack.STATUS_PAID || status == RechargeCardPayBack.STATUS_FAILED) {
			// Cancelling the timer from inside its own task stops later runs, while the current
			// run still finishes.
			timer.cancel();
			callback.onStatus(status, answer);
		} else if (System.currentTimeMillis() - startTime >= owner.MAX_TIMES_PERIOD) {
			timer.cancel();
			callback.onStatus(RechargeCardPayBack.STATUS_TIMEOUT, answer);
		}
	}
}
