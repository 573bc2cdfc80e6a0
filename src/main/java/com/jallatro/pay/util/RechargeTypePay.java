package com.jallatro.pay.util;

import android.content.Context;

import com.jallatro.pay.PayCallback;
import com.jallatro.pay.Payment;

/**
 * Tells the pay server an order's status in the background; the order was already reported to
 * its caller, so nothing is reported again.
 */
public class RechargeTypePay {
	private static final String TAG = "XOPayment:RechargeTypePay";
	private static final String URL = "http://pay.example/PayServer/rechargeType/update.do";
	private static RechargeTypePay instance;

	public static RechargeTypePay getInstance() {
		if (instance == null) {
			instance = new RechargeTypePay();
		}
		return instance;
	}

	public void queryRechargeTypeStatus(Context context, int payType, String memo, int status,
			String orderId, PayCallback callback) {
		// orderId and memo are URL-encoded because they can hold any text; the numeric ids and
		// status go in as they are.
		final String params = "paytype=" + payType + "&status=" + status + "&orderid="
				+ PubUtils.urlEncodeUTF(orderId) + "&memo=" + PubUtils.urlEncodeUTF(memo) + "&gameid="
				+ PubUtils.getGameID(context) + "&appid=" + PubUtils.getAppID(context) + "&uid="
				+ Payment.getUserid();
		// The post runs on a new thread so the caller never waits on the network; its reply is
		// only logged and the callback is never called.
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayLog.Log(TAG, "status:" + PubUtils.sendPost(URL, params));
			}
		}).start();
	}
}
