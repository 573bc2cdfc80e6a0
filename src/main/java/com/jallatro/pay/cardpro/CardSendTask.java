/*
 * Submits one recharge card with a blocking GET on the prepared URL, so it belongs on a worker
 * thread, and reads the answer as a status. On 1 it adds the order id to the saved list and starts
 * status polling through RechargeCardPay. Any other status is posted as result 2. The nested
 * CardPayCallback turns the final poll status into a payCardResult carrying the card number,
 * password and amount.
 */
package com.jallatro.pay.cardpro;

import com.jallatro.pay.util.PayLog;
import com.jallatro.pay.util.PubUtils;

/**
 * 提交充值卡：服务器受理(1)后缓存订单并轮询状态，拒绝或无法连接时报告失败。
 */
final class CardSendTask implements Runnable {
	private static final String TAG = "XOPayment:cardPay";
	private final CardProPay owner;
	private final StringBuffer url;
	private final String orderNum;
	private final String money;
	private final String cardNo;
	private final String cardPwd;

	CardSendTask(CardProPay owner, StringBuffer url, String orderNum, String money, String cardNo,
			String cardPwd) {
		this.owner = owner;
		this.url = url;
		this.orderNum = orderNum;
		this.money = money;
		this.cardNo = cardNo;
		this.cardPwd = cardPwd;
	}

	public void run() {
		String answer = PubUtils.httpGet(url.toString());
		PayLog.Log(TAG, "charge " + orderNum + " answer:" + answer);
		RechargeCardPay rechargeCardPay = RechargeCardPay.getInstance();
		CardPayCallback callback = new CardPayCallback(this);
		// A null answer from an unreachable server counts as not accepted and takes the failure
		// branch.
		if (CardStatusCallback.readStatus(rechargeCardPay, answer) == 1) {
			// The order is saved before polling starts, so it is still listed for a later startup
			// query if the poll never finishes.
			CardStatusCallback.rememberOrder(orderNum);
			rechargeCardPay.queryRechargeCardStatus(money, cardNo, cardPwd, orderNum, callback);
		} else {
			callback.post(2, "充值卡支付失败");
		}
	}

	/**
	 * 本次支付的轮询结果，报告给 CardProPay.payCallback。
	 */
	static final class CardPayCallback extends CardStatusCallback {
		private final CardSendTask task;

		/**
		 * The owning CardProPay's context becomes the activity the base class posts results on.
		 */
		CardPayCallback(CardSendTask task) {
			super(task.orderNum, task.owner.context);
			this.task = task;
		}

		@Override
		public void onStatus(int status, String answer) {
			// Timeout is reported to the caller as result 2, while the base class reports nothing
			// for it.
			if (status == STATUS_TIMEOUT) {
				// 订单留在缓存里，下次启动再查
				post(2, "充值卡支付超时，请稍后查询");
			} else {
				// Paid and failed remove the saved order and report 0 or 2; waiting reports
				// nothing.
				super.onStatus(status, answer);
			}
		}

		@Override
		void report(int resultCode, String message) {
			// Sends the result to payCallback with the card details, not to payCardCallback with
			// the order number as the base class does.
			CardProPay.payCallback.payCardResult(task.cardNo, task.cardPwd,
					RechargeCardPay.getInstance().parseInt(task.money), resultCode, message);
		}
	}
}
