package com.jallatro.pay.weixin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
	private PreSignMessageUtil preSign = new PreSignMessageUtil();
	private String buyType = "weixin";
	int payNumber;
	int payRMB;
	String payCodeType;
	String payXo;

	public static IPayNowWeiXin getInstance(Activity mActivity, Payment payment) {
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
		ConnectivityManager localConnectivityManager = (ConnectivityManager) act
				.getSystemService("connectivity");
		NetworkInfo localNetworkInfo = localConnectivityManager
				.getActiveNetworkInfo();
		if ((localNetworkInfo == null) || (!localNetworkInfo.isConnected())) {
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(act);
			localBuilder.setTitle("网络状态");
			localBuilder.setMessage("没有可用网络,是否进入设置面板");
			localBuilder.setPositiveButton("是",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface paramDialogInterface,
								int paramInt) {
						}
					});
			localBuilder.setNegativeButton("否",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface paramDialogInterface,
								int paramInt) {
							paramDialogInterface.dismiss();
						}
					});
			localBuilder.create().show();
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
		preSign.mhtReserved = PubUtils.getGameID(act) + "_"
				+ PubUtils.getVserionCode(act) + "_" + payXo + "_"
				+ PubUtils.getImei(act) + "_" + payCodeType + "_"
				+ System.currentTimeMillis();

		preSignStr = this.preSign.generatePreSignMessage();
		GetMessage localGetMessage = new GetMessage();
		Payment.wxType = buyType;
		localGetMessage.execute(new String[] { "paydata="
				+ MerchantTools.urlEncode(preSignStr) });
	}

	public static class GetMessage extends AsyncTask<String, Integer, String> {
		protected String doInBackground(String[] paramArrayOfString) {
			String str = HttpUtil.post(
					"http://pay.gamepay.example/PayServer/NowWXpay/ipaynowSignService.do",
					paramArrayOfString[0]);
			return preSignStr + "&" + str;
		}

		protected void onPostExecute(String paramString) {
			super.onPostExecute(paramString);
			progressDialog.dismiss();
			weChatPlugin.setCallResultActivity(act).pay(paramString);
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
		if (intent != null) {
			Payment.wxType = null;
			String str1 = intent.getExtras().getString("respCode");
			String str2 = intent.getExtras().getString("respMsg");
			if (str1.equals("00")) {
				payCallback.payResult(payNumber, 0, "支付成功", orderID, buyType);
				PubUtils.Send(context, payCodeType, 2, payRMB,
						PubUtils.getImei(context), "支付成功", pName, orderID,
						buyType);
			}
			if (str1.equals("02")) {
				payCallback.payResult(payNumber, 1, "支付取消", orderID, buyType);
				PubUtils.Send(context, payCodeType, -2, payRMB,
						PubUtils.getImei(context), "支付成功", pName, orderID,
						buyType);
			}
			if (str1.equals("01")) {
				payCallback.payResult(payNumber, 2, "支付失败：" + str2, orderID,
						buyType);
				PubUtils.Send(context, payCodeType, -1, payRMB,
						PubUtils.getImei(context), "支付成功", pName, orderID,
						buyType);
			}
			if (str1.equals("03"))
				payCallback.payResult(payNumber, 2, "支付失败：" + str2, orderID,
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
		super.pay(payNumber, payRMB, payCodeType, payXo, payLevel, payCallback);
		pName = Payment.config.getWeiXinProductName(this.payRMB, payCodeType);
		String str = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
				.format(new Date());
		orderID = PubUtils.getAppID(act) + "_" + str;
		this.preSign.mhtOrderNo = orderID;
		goToPay("13", pName, this.payRMB + "");
	}
}
