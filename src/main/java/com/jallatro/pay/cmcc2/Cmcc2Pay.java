/*
 * Runs the mobile billing channel through the GameInterface SDK. The singleton initializes the SDK
 * once, in its constructor. pay() maps money and payid to a product code through Payment.config,
 * builds an order ID and calls doBilling with a Cmcc2BillingCallback. sendPayRequest reports a
 * result to the pay server with an MD5 key, on a background thread.
 */
package com.jallatro.pay.cmcc2;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

import com.jallatro.pay.PayCallback;
import com.jallatro.pay.Payment;
import com.jallatro.pay.PayInstance;
import com.jallatro.pay.util.PayLog;
import com.jallatro.pay.util.PubUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class Cmcc2Pay extends PayInstance {
	private static final String LOG_TAG = "XOPayment:Cmcc2Pay";
	private static final String CHANNEL_CODE = "cmcc2";
	private static Cmcc2Pay instance = null;
	String productCode;
	String orderId;
	
	/**
	 * The activity and payment object from the first call are kept; later arguments are ignored.
	 */
	public static Cmcc2Pay getInstance(Activity activity,Payment paymentInstance) {
		if (instance == null) {
			instance = new Cmcc2Pay(activity,paymentInstance);
		}
		return instance;
	}
	
	private Cmcc2Pay(Activity activity,Payment paymentInstance) {
		super(activity, paymentInstance);
		PayLog.Log(LOG_TAG, "init...");
		GameInterface.initializeApp(this.context);
	}
	
	/**
	 * Joins xo, the version code and the HHmmss time with "Z", then passes the result to strLen
	 * with 16. For xo "ab", version 3 and 10:05:09 this gives "abZ3Z100509" (11 characters).
	 */
	private String buildOrderId(String xo) {
		StringBuilder buf = new StringBuilder();
		buf.append(xo);
		buf.append("Z");
		buf.append(PubUtils.getVserionCode(context));
		buf.append("Z");
		buf.append(new SimpleDateFormat("HHmmss").format(new Date()));
		return PubUtils.strLen(buf.toString(), 16);
	}
	
	private void initSdk() {
		PayLog.Log(LOG_TAG, "init...");
		GameInterface.initializeApp(this.context);
	}

	private static String timeStamp() {
		return new SimpleDateFormat("HHmmss").format(new Date());
	}

	@Override
	public void pay(int payCode, int money, String payid, String xo, String remark, PayCallback callback) {
		super.pay(payCode, money, payid, xo, remark, callback);
		// Null when the config has no code for this money and payid pair.
		productCode = Payment.config.getCmccProductCode(money,payid);
		PayLog.Log(LOG_TAG, "pay：rmb=" + money + ",xo=" + xo +".payCode="+ productCode+",codeType="+payid);
		// Built before the null check so the failure callback still carries an order ID.
		orderId = buildOrderId(xo);
		if (productCode == null) {
			super.paymentInstance.closeProgressDialog();
			// Status 2 reports the failure, with the message that the billing code could not be
			// obtained.
			callback.payResult(payCode, 2, "计费代码获取失败！",
					orderId, CHANNEL_CODE);
			return;
		}
		GameInterface.doBilling(context, true, true, productCode, orderId,
				new Cmcc2BillingCallback(this, payCode, callback));
	}

	public final void sendPayRequest(String orderNo, String payCode,
			int status, String amount, String imei,
			String memo, String userId, String appId, String toIcp) {
		
		StringBuffer sb = new StringBuffer("http://pay.example/PayServer/yidongSinglePay/yidongSPay.do");
		sb.append("?amount=" + amount);
		sb.append("&code=" + payCode);
		sb.append("&status=" + status);
		sb.append("&orderid=" + orderNo);
		sb.append("&userid=" + userId);
		sb.append("&appid=" + appId);
		sb.append("&imei=" + imei);
		sb.append("&toicp=" + toIcp);
		sb.append("&pt=cmcc");
		sb.append("&uid=" + Payment.getUserid());
		// Only the memo is URL-encoded; the other values are appended as they are.
		sb.append("&memo=" + PubUtils.urlEncodeUTF(memo));
		sb.append("&versionCode=" + PubUtils.getVserionCode(context));
		// The key is the MD5 of amount, payCode, status, orderNo, userId, appId and the config app
		// key, joined in that order with no separators; changing any field or the order changes
		// the key.
		sb.append("&key=" + PubUtils.MD5(amount + payCode + status
				+ orderNo + userId + appId
				+ Payment.config.getCmccPayAppKey()));
		PayLog.Log(LOG_TAG, "Send:" + sb.toString());
		Cmcc2RequestTask task = new Cmcc2RequestTask(this, sb);
		// Runs on its own thread so the network request stays off the UI thread.
		new Thread(task).start();
	}
	
}
