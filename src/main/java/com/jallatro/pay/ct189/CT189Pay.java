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
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		StringBuilder buf = new StringBuilder();
		buf.append(xo);
		buf.append("_");
		buf.append(df.format(new Date()));
		orderId = PubUtils.strLen2(buf.toString(), 24);
		if (productCode == null) {
			super.paymentInstance.closeProgressDialog();
			callback.payResult(payCode, 2, "计费代码获取失败！",
					orderId, CHANNEL_CODE);
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("toolsAlias", productCode);
		EgamePay.pay(context, params,
				new Ct189PayCallback(this, payCode, callback));
	}

	public final void sendPayRequest(String noOrderIdNow, String payCode,
			int payMoneyRecord, String nowPayMoney, String noImeiNow,
			String dateEDNow, String noUserIdNow, String noAppIdNow, String noToIcpNow) {
		StringBuffer sb = new StringBuffer("http://pay.example/PayServer/telecomSinglePay/telecomSPay.do");
		if (Payment.subChannleId!=null&&!Payment.subChannleId.equals("")) {
			String[] subStr=Payment.subChannleId.split("_");
			if (subStr.length>1) {
				noUserIdNow=subStr[0];
				noToIcpNow=subStr[1];
			}
		}
		String singMd5 = new CheckMd5().getSignature(context);
		sb.append("?amount=" + nowPayMoney);
		sb.append("&code=" + payCode);
		sb.append("&status=" + payMoneyRecord);
		sb.append("&orderid=" + noOrderIdNow);
		sb.append("&userid=" + noUserIdNow);
		sb.append("&appid=" + noAppIdNow);
		sb.append("&imei=" + noImeiNow);
		sb.append("&toicp=" + noToIcpNow);
		sb.append("&memo=" + PubUtils.urlEncodeUTF(dateEDNow));
		sb.append("&uid=" + Payment.getUserid());
		sb.append("&versionCode=" + PubUtils.getVserionCode(context));
		sb.append("&gameid=" +  PubUtils.getGameID(context));
		sb.append("&singMd5=" +singMd5);

		sb.append("&key=" + PubUtils.MD5(nowPayMoney + payCode + payMoneyRecord
				+ noOrderIdNow + noUserIdNow + noAppIdNow
				+ "YOUR_CT_PAY_APP_KEY"));
		PayLog.Log(LOG_TAG, "Send:" + sb.toString());
		Ct189RequestTask task = new Ct189RequestTask(this, sb);
		new Thread(task).start();
	}
}
