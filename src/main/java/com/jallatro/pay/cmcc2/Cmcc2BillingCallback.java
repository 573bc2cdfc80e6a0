/*
 * Receives the CMCC billing SDK's result for one order and first closes the progress dialog. The
 * result then goes to the game's PayCallback and to owner.sendPayRequest with a record status. For
 * the three known results it also goes to PubUtils.Send with a send status. On success, the amount
 * is added to the SIM's saved spending total before anything is reported. Order id, product code,
 * amount and xo are read from the owning Cmcc2Pay when the result arrives.
 */
package com.jallatro.pay.cmcc2;

import cn.cmgame.billing.api.GameInterface;

import com.jallatro.pay.PayCallback;
import com.jallatro.pay.Payment;
import com.jallatro.pay.util.PayLog;
import com.jallatro.pay.util.PubUtils;
import com.jallatro.pay.util.update.UpdateGame;

final class Cmcc2BillingCallback implements GameInterface.IPayCallback {
	private static final String LOG_TAG = "XOPayment:Cmcc2Pay";
	private static final String CHANNEL_CODE = "cmcc2";
	private Cmcc2Pay owner;
	private int payType;
	private PayCallback callback;

	Cmcc2BillingCallback(Cmcc2Pay owner, int payType, PayCallback callback) {
		this.owner = owner;
		this.payType = payType;
		this.callback = callback;
	}

	@Override
	public void onResult(int resultCode, String billingIndex, Object obj) {
		PayLog.Log(LOG_TAG, "onResult:" + resultCode + ",billingIndex=" + billingIndex + ",obj=" + obj);
		owner.paymentInstance.closeProgressDialog();
		// Success maps to game result 0 with statuses 2/2, cancel to 1 with -1/-2, and failure to
		// 2 with -2/-1.
		if (resultCode == GameInterface.BILLING_SUCCESS) {
			PubUtils.setSaveBuyRecording(owner.context, UpdateGame.paysdf, owner.rmb, PubUtils.getIMSINUM(owner.context));
			callback.payResult(payType, 0, "订购成功", owner.orderId, CHANNEL_CODE);
			report(2, 2, "订购成功", resultCode);
		} else if (resultCode == GameInterface.BILLING_CANCELLED) {
			callback.payResult(payType, 1, "订购取消", owner.orderId, CHANNEL_CODE);
			report(-1, -2, "订购取消", resultCode);
		} else if (resultCode == GameInterface.BILLING_FAILED) {
			callback.payResult(payType, 2, "订购失败", owner.orderId, CHANNEL_CODE);
			report(-2, -1, "订购失败", resultCode);
		} else {
			// Any other code is reported to the game as failure (2) and recorded with status -3
			// and the raw code in the message; no PubUtils.Send is made for it.
			callback.payResult(payType, 2, "未知错误", owner.orderId, CHANNEL_CODE);
			owner.sendPayRequest(owner.orderId, owner.productCode, -3, owner.rmb + "",
					PubUtils.getImei(owner.context), "未知错误" + resultCode,
					owner.xo + "", owner.xo + "", owner.xo + "");
		}
	}

	private void report(int recordStatus, int sendStatus, String message, int resultCode) {
		String imei = PubUtils.getImei(owner.context);
		// The recorded message has the SDK code appended, so cancel with resultCode 2 gives
		// "订购取消2"; PubUtils.Send gets the plain message.
		owner.sendPayRequest(owner.orderId, owner.productCode, recordStatus, owner.rmb + "",
				imei, message + resultCode, owner.xo + "", owner.xo + "", owner.xo + "");
		// The product name comes from Const's name column by amount and codeType, and is null when
		// the table has no match.
		PubUtils.Send(owner.context, owner.productCode, sendStatus, owner.rmb, imei, message,
				Payment.config.getWeiXinProductName(owner.rmb, owner.codeType), owner.orderId, CHANNEL_CODE);
	}
}
