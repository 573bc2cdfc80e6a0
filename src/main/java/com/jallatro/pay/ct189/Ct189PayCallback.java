/*
 * Receives the CT189 pay SDK's success, failure and cancel events for one order. Each event closes
 * the progress dialog and gives the game its result (0, 2 or 1) through PayCallback. It then calls
 * report, which sends owner.sendPayRequest and PubUtils.Send with the matching status pair.
 * Success also adds the amount to the SIM's saved spending total first.
 */
package com.jallatro.pay.ct189;

import cn.egame.terminal.paysdk.EgamePayListener;

import com.jallatro.pay.PayCallback;
import com.jallatro.pay.Payment;
import com.jallatro.pay.util.PayLog;
import com.jallatro.pay.util.PubUtils;
import com.jallatro.pay.util.update.UpdateGame;

import java.util.Map;

final class Ct189PayCallback implements EgamePayListener {
	private static final String LOG_TAG = "XOPayment:CT189Pay";
	private static final String CHANNEL_CODE = "ct";
	private CT189Pay owner;
	private int payType;
	private PayCallback callback;
	private String productCode;

	Ct189PayCallback(CT189Pay owner, int payType, PayCallback callback) {
		this.owner = owner;
		this.payType = payType;
		this.callback = callback;
		// The product code is looked up once, from the CT189 column, by the owner's amount and
		// codeType at construction; it is null if the table has no such product.
		this.productCode = Payment.config.getCT189ProductCode(owner.rmb, owner.codeType);
	}

	@Override
	public void paySuccess(Map<String, String> params) {
		PayLog.Log(LOG_TAG, "paySuccess:" + params);
		owner.paymentInstance.closeProgressDialog();
		PubUtils.setSaveBuyRecording(owner.context, UpdateGame.paysdf, owner.rmb, PubUtils.getIMSINUM(owner.context));
		callback.payResult(payType, 0, "订购成功", owner.orderId, CHANNEL_CODE);
		// Status pairs are success 2/2, cancel -1/-2 and failure -2/-1, the same pairs the CMCC
		// callback uses.
		report(2, 2, "订购成功", "订购成功");
	}

	@Override
	public void payFailed(Map<String, String> params, int errorCode) {
		PayLog.Log(LOG_TAG, "payFailed:" + params + ",errorCode=" + errorCode);
		owner.paymentInstance.closeProgressDialog();
		callback.payResult(payType, 2, "订购失败", owner.orderId, CHANNEL_CODE);
		// Only the record memo carries the error code, so errorCode 5 gives "订购失败5"; the game and
		// PubUtils.Send get the plain message.
		report(-2, -1, "订购失败", "订购失败" + errorCode);
	}

	@Override
	public void payCancel(Map<String, String> params) {
		PayLog.Log(LOG_TAG, "payCancel:" + params);
		owner.paymentInstance.closeProgressDialog();
		callback.payResult(payType, 1, "订购取消", owner.orderId, CHANNEL_CODE);
		report(-1, -2, "订购取消", "订购取消");
	}

	private void report(int recordStatus, int sendStatus, String message, String memo) {
		String imei = PubUtils.getImei(owner.context);
		owner.sendPayRequest(owner.orderId, productCode, recordStatus, owner.rmb + "",
				imei, memo, owner.xo + "", owner.xo + "", owner.xo + "");
		PubUtils.Send(owner.context, productCode, sendStatus, owner.rmb, imei, message,
				Payment.config.getWeiXinProductName(owner.rmb, owner.codeType), owner.orderId, CHANNEL_CODE);
	}
}
