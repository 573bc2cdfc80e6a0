/*
 * Runs the telecom billing channel through the EgamePay SDK. Each new instance initializes the SDK
 * in its constructor. pay() resolves a product code from Payment.config, builds an order ID and
 * passes the code as "toolsAlias" to EgamePay.pay with a Ct189PayCallback. sendPayRequest reports
 * the result to the pay server, with an optional sub-channel override, the app signature and an
 * MD5 key.
 */
package com.jallatro.pay.ct189;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgamePay;

import com.jallatro.pay.PayCallback;
import com.jallatro.pay.Payment;
import com.jallatro.pay.PayInstance;
import com.jallatro.pay.util.CheckMd5;
import com.jallatro.pay.util.PayLog;
import com.jallatro.pay.util.PubUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public final class CT189Pay extends PayInstance {
	private static final String LOG_TAG = "XOPayment:CT189Pay";
	private static final String CHANNEL_CODE = "ct";
	String orderId;
	
	public CT189Pay(Activity activity,Payment paymentInstance) {
		super(activity, paymentInstance);
		PayLog.Log(LOG_TAG, "init...");
		EgamePay.init(this.context);
	}
	
	/**
	 * xo, "_" and a 14-digit yyyyMMddHHmmss stamp, passed to strLen2 with 24; for xo "ab" the
	 * string before strLen2 is 17 characters.
	 */
	private static String buildOrderId(String xo) {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		StringBuilder buf = new StringBuilder();
		buf.append(xo);
		buf.append("_");
		buf.append(df.format(new Date()));
		return PubUtils.strLen2(buf.toString(), 24);
	}
	
	private void initSdk() {
		PayLog.Log(LOG_TAG, "init...");
		EgamePay.init(this.context);
	}

	@Override
	public void pay(int payCode, int money, String payid, String xo, String remark, PayCallback callback) {
		super.pay(payCode, money, payid, xo, remark, callback);
		PayLog.Log(LOG_TAG, "pay：rmb=" + money + ",xo=" + xo);
		String productCode = Payment.config.getCT189ProductCode(money,payid);
		// Builds the same xo_yyyyMMddHHmmss form as buildOrderId, inline.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		StringBuilder buf = new StringBuilder();
		buf.append(xo);
		buf.append("_");
		buf.append(df.format(new Date()));
		orderId = PubUtils.strLen2(buf.toString(), 24);
		// A missing product code ends the call with status 2 and the order ID built above, without
		// reaching the SDK.
		if (productCode == null) {
			super.paymentInstance.closeProgressDialog();
			callback.payResult(payCode, 2, "计费代码获取失败！",
					orderId, CHANNEL_CODE);
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		// Only the product code goes to the SDK; money and orderId are not passed.
		params.put("toolsAlias", productCode);
		EgamePay.pay(context, params,
				new Ct189PayCallback(this, payCode, callback));
	}

	public final void sendPayRequest(String orderNo, String payCode,
			int status, String amount, String imei,
			String memo, String userId, String appId, String toIcp) {
		StringBuffer sb = new StringBuffer("http://pay.example/PayServer/telecomSinglePay/telecomSPay.do");
		// A value such as "u1_t9" replaces userId with "u1" and toIcp with "t9"; a value without
		// "_" leaves both arguments unchanged, and any parts after the second are ignored.
		if (Payment.subChannleId!=null&&!Payment.subChannleId.equals("")) {
			String[] subChannelIds=Payment.subChannleId.split("_");
			if (subChannelIds.length>1) {
				userId=subChannelIds[0];
				toIcp=subChannelIds[1];
			}
		}
		// The app signature comes from CheckMd5 and is sent as singMd5.
		String signature = new CheckMd5().getSignature(context);
		sb.append("?amount=" + amount);
		sb.append("&code=" + payCode);
		sb.append("&status=" + status);
		sb.append("&orderid=" + orderNo);
		sb.append("&userid=" + userId);
		sb.append("&appid=" + appId);
		sb.append("&imei=" + imei);
		sb.append("&toicp=" + toIcp);
		sb.append("&memo=" + PubUtils.urlEncodeUTF(memo));
		sb.append("&uid=" + Payment.getUserid());
		sb.append("&versionCode=" + PubUtils.getVserionCode(context));
		sb.append("&gameid=" +  PubUtils.getGameID(context));
		sb.append("&singMd5=" +signature);

		// Hashes userId after any sub-channel override, so the key matches the userid actually
		// sent; the fields are joined in this order with no separators.
		sb.append("&key=" + PubUtils.MD5(amount + payCode + status
				+ orderNo + userId + appId
				+ "YOUR_CT_PAY_APP_KEY"));
		PayLog.Log(LOG_TAG, "Send:" + sb.toString());
		Ct189RequestTask task = new Ct189RequestTask(this, sb);
		// Runs on its own thread so the network request stays off the UI thread.
		new Thread(task).start();
	}
}
