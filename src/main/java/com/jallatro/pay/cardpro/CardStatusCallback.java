/*
 * Turns a saved card order's status into a result for the game. Status 1 or 2 removes the order
 * from the saved list and reports 0 or 2; other statuses leave it saved and report nothing.
 * Results go to the activity's UI thread and are delivered by report, which subclasses override to
 * change who receives them. The static helpers read a server answer as a status and add or remove
 * ids in the list kept in CardProPay.cardsf. They are synchronized on the class, so an add and a
 * remove can't interleave.
 */
package com.jallatro.pay.cardpro;

import android.app.Activity;

import com.jallatro.pay.util.PayLog;

/**
 * 启动时查询的缓存订单：结果确定后删除缓存，并在UI线程告诉 CardProPay.payCardCallback。
 * 订单缓存在 "card_pay" 的 "cardNum" 中，形如 "Y订单号Y订单号"。
 */
public class CardStatusCallback implements RechargeCardPayBack {
	static final String TAG = "XOPayment:cardPay";
	final String orderNum;
	final Activity activity;

	public CardStatusCallback(String orderNum, Activity activity) {
		this.orderNum = orderNum;
		this.activity = activity;
	}

	public void onStatus(int status, String answer) {
		PayLog.Log(TAG, "order " + orderNum + " status:" + status + " answer:" + answer);
		if (status == STATUS_PAID) {
			forgetOrder(orderNum);
			post(0, "充值卡支付成功");
		} else if (status == STATUS_FAILED) {
			forgetOrder(orderNum);
			post(2, "充值卡支付失败");
		}
		// 等待中或超时：订单留在缓存里，下次启动再查
	}

	/** 在UI线程报告结果 */
	final void post(final int resultCode, final String message) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				report(resultCode, message);
			}
		});
	}

	void report(int resultCode, String message) {
		// Receives the order number, not the card details; CardSendTask's callback overrides this.
		CardProPay.payCardCallback.payCardResult(orderNum, resultCode, message);
	}

	/** 服务器返回的状态数字，无法连接时为0 */
	static int readStatus(RechargeCardPay owner, String answer) {
		// Whitespace such as a trailing newline is trimmed before parsing, and a null answer is
		// passed on as null.
		return owner.parseInt(answer == null ? null : answer.trim());
	}

	/** 缓存订单号 */
	static synchronized void rememberOrder(String orderNum) {
		// Example: saved "Y11" plus order 22 becomes "Y11Y22".
		String all = CardProPay.cardsf.getString("cardNum", "");
		// apply updates the in-memory value at once and writes to disk later, so a following read
		// already sees the new id.
		CardProPay.cardsf.edit().putString("cardNum", all + "Y" + orderNum).apply();
	}

	/** 删除缓存的订单号 */
	static synchronized void forgetOrder(String orderNum) {
		StringBuilder rest = new StringBuilder();
		// Example: saved "Y11Y22Y11" minus 11 leaves "Y22". Every copy of the id is removed, and
		// the empty piece before the leading 'Y' is skipped.
		for (String piece : CardProPay.cardsf.getString("cardNum", "").split("Y")) {
			if (!piece.isEmpty() && !piece.equals(orderNum)) {
				rest.append('Y').append(piece);
			}
		}
		CardProPay.cardsf.edit().putString("cardNum", rest.toString()).apply();
	}
}
