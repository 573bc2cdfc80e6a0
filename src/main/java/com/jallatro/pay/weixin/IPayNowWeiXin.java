/*
 * Starts a WeChat payment through a plugin and reports the result to a PayCallback. pay records
 * the order, builds an order id and calls goToPay, which shows a spinner, fills the pre-sign
 * message and starts GetMessage. GetMessage asks the sign service for a signature off the UI
 * thread and hands message plus signature to the plugin. The plugin's reply returns through
 * onActivityResult, which maps the response code to a callback result and a PubUtils.Send report.
 * These steps share state through static fields and the single instance.
 */
package com.jallatro.pay.weixin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.ipaynow.wechatpay.plugin.api.WechatPayPlugin;
import com.ipaynow.wechatpay.plugin.utils.MerchantTools;
import com.ipaynow.wechatpay.plugin.utils.PreSignMessageUtil;
import com.jallatro.pay.PayCallback;
import com.jallatro.pay.Payment;
import com.jallatro.pay.PayInstance;
import com.jallatro.pay.util.PubUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IPayNowWeiXin extends PayInstance {
	private static final String GETORDERMESSAGE_URL = "http://pay.gamepay.example/PayServer/NowWXpay/ipaynowSignService.do";
	public static IPayNowWeiXin instance;
	static WechatPayPlugin weChatPlugin;
	static Activity act = null;
	static ProgressDialog progressDialog = null;
	static String preSignStr = null;
	String orderID;
	private String pName;
	PayCallback payCallback;
	/**
	 * Reused across payments: each pay overwrites order number, name, amount, channel and reserved
	 * fields, while fields set only in prePayMessage keep their construction-time values.
	 */
	private PreSignMessageUtil preSign = new PreSignMessageUtil();
	private String buyType = "weixin";
	int payNumber;
	int payRMB;
	String payCodeType;
	String payXo;

	public static IPayNowWeiXin getInstance(Activity mActivity, Payment payment) {
		// act is set before construction because prePayMessage and the plugin init read it; it is
		// updated on every call, even when the instance already exists.
		act = mActivity;
		if (instance == null)
			instance = new IPayNowWeiXin(mActivity, payment);
		return instance;
	}

	public IPayNowWeiXin(Activity mActivity, Payment payment) {
		super(mActivity, payment);
		prePayMessage();

		weChatPlugin = WechatPayPlugin.getInstance().init(mActivity);
	}

	private void goToPay(String payType, String goodsName, String goodsAmmount) {
		ConnectivityManager connectivityManager = (ConnectivityManager) act
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager
				.getActiveNetworkInfo();
		// With no connected network a dialog is shown and the payment does not start, so no
		// callback result comes for this call.
		if ((networkInfo == null) || (!networkInfo.isConnected())) {
			AlertDialog.Builder builder = new AlertDialog.Builder(act);
			builder.setTitle("网络状态");
			builder.setMessage("没有可用网络,是否进入设置面板");
			builder.setPositiveButton("是",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
						}
					});
			builder.setNegativeButton("否",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			return;
		}
		progressDialog = new ProgressDialog(act);
		progressDialog.setTitle("进度提示");
		progressDialog.setMessage("支付安全环境扫描");
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();

		this.preSign.payChannelType = payType;
		this.preSign.mhtOrderName = goodsName;
		this.preSign.mhtOrderAmt = goodsAmmount;
		// Rebuilt here from the current payXo and payCodeType, joined by underscores with game id,
		// version code, getImei value and a millisecond timestamp, replacing the construction-time
		// value built while those fields were unset.
		preSign.mhtReserved = PubUtils.getGameID(act) + "_"
				+ PubUtils.getVserionCode(act) + "_" + payXo + "_"
				+ PubUtils.getImei(act) + "_" + payCodeType + "_"
				+ System.currentTimeMillis();

		preSignStr = this.preSign.generatePreSignMessage();
		GetMessage getMessage = new GetMessage();
		// Stays set while the plugin runs and is cleared in onActivityResult.
		Payment.wxType = buyType;
		// The message is URL-encoded and sent as the single form field paydata.
		getMessage.execute(new String[] { "paydata="
				+ MerchantTools.urlEncode(preSignStr) });
	}

	/**
	 * Static nested task, so it reaches payment state only through the static fields goToPay fills
	 * before execute.
	 */
	public static class GetMessage extends AsyncTask<String, Integer, String> {
		protected String doInBackground(String[] params) {
			String sign = HttpUtil.post(GETORDERMESSAGE_URL, params[0]);
			// The sign service's reply is appended after "&", and the combined string is what the
			// plugin receives.
			return preSignStr + "&" + sign;
		}

		protected void onPostExecute(String payData) {
			super.onPostExecute(payData);
			progressDialog.dismiss();
			weChatPlugin.setCallResultActivity(act).pay(payData);
		}
	}

	private void prePayMessage() {
		preSign.appId = "YOUR_APP_ID";
		preSign.mhtOrderName = "支付样例-手机版";
		preSign.mhtOrderType = "01";
		preSign.mhtCurrencyType = "156";
		preSign.mhtOrderAmt = "10";
		preSign.mhtOrderDetail = "游戏微信支付";
		preSign.mhtOrderTimeOut = "3600";
		// Set only here, at construction, in yyyyMMddHHmmss form.
		preSign.mhtOrderStartTime = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.CHINA).format(new Date());
		preSign.notifyUrl = "http://pay.gamepay.example/PayServer/NowWXpay/nowpayweixinv1.do";
		preSign.mhtCharset = "UTF-8";
		preSign.mhtReserved = PubUtils.getGameID(act) + "_"
				+ PubUtils.getVserionCode(act) + "_" + payXo + "_"
				+ PubUtils.getImei(act) + "_" + payCodeType + "_"
				+ System.currentTimeMillis();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A null intent leaves wxType set and reports nothing.
		if (intent != null) {
			Payment.wxType = null;
			String respCode = intent.getExtras().getString("respCode");
			String respMsg = intent.getExtras().getString("respMsg");
			// Codes map to callback results: "00" gives 0, "02" gives 1, "01" and "03" give 2 with
			// respMsg appended; only the first three also call PubUtils.Send, with 2, -2 and -1.
			// Any other code reports nothing.
			if (respCode.equals("00")) {
				payCallback.payResult(payNumber, 0, "支付成功", orderID, buyType);
				PubUtils.Send(context, payCodeType, 2, payRMB,
						PubUtils.getImei(context), "支付成功", pName, orderID,
						buyType);
			}
			if (respCode.equals("02")) {
				payCallback.payResult(payNumber, 1, "支付取消", orderID, buyType);
				PubUtils.Send(context, payCodeType, -2, payRMB,
						PubUtils.getImei(context), "支付成功", pName, orderID,
						buyType);
			}
			if (respCode.equals("01")) {
				payCallback.payResult(payNumber, 2, "支付失败：" + respMsg, orderID,
						buyType);
				PubUtils.Send(context, payCodeType, -1, payRMB,
						PubUtils.getImei(context), "支付成功", pName, orderID,
						buyType);
			}
			if (respCode.equals("03"))
				payCallback.payResult(payNumber, 2, "支付失败：" + respMsg, orderID,
						buyType);
		}
	}

	@Override
	public void onDestroy() {
		weChatPlugin.onActivityDestroy();
	}

	@Override
	public void pay(int payType, int payRMB, String payCodeType, String payXo,
			String payLevel, PayCallback result) {
		this.payCallback = result;
		this.payNumber = payType;
		this.payRMB = payRMB;
		this.payCodeType = payCodeType;
		this.payXo = payXo;
		// super.pay receives the values just stored, so the base class sees the same order data.
		super.pay(payNumber, payRMB, payCodeType, payXo, payLevel, payCallback);
		pName = Payment.config.getWeiXinProductName(this.payRMB, payCodeType);
		String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
				.format(new Date());
		// The order id is the app id, an underscore and the 14-digit local time from the line
		// above.
		orderID = PubUtils.getAppID(act) + "_" + time;
		this.preSign.mhtOrderNo = orderID;
		// The amount is payRMB as a decimal string, so payRMB 600 is sent as "600".
		goToPay("13", pName, this.payRMB + "");
	}
}
