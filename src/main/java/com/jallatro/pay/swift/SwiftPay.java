/*
 * Singleton payment channel that starts a prepay request for an item and turns the returned
 * activity result into a game callback and a PubUtils report. getInstance replaces the static
 * activity on every call, which PrepayTask uses for its dialog, toasts and device data, but builds
 * the instance only once, so later Payment arguments are not used. pay stores the order values,
 * looks up the product name, builds a trade number and starts PrepayTask; onActivityResult then
 * reports success or cancel with the stored payType, trade number and product.
 */
package com.jallatro.pay.swift;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jallatro.pay.PayCallback;
import com.jallatro.pay.PayInstance;
import com.jallatro.pay.Payment;
import com.jallatro.pay.util.PubUtils;

public final class SwiftPay extends PayInstance {
    private static SwiftPay instance;
    /**
     * Static and package-visible so PrepayTask can reach it without holding a reference of its
     * own.
     */
    static Activity activity;
    private int money;
    String productId;
    private PayCallback callback;
    String productName;
    private int payType;
    String outTradeNo;

    /**
     * pay does not overwrite this with its channelName argument, so callbacks, reports and
     * Payment.wxType always get "swift".
     */
    String channelName = "swift";

    private SwiftPay(Activity activity, Payment paymentInstance) {
        super(activity, paymentInstance);
    }

    public static SwiftPay getInstance(Activity activity, Payment paymentInstance) {
        // Assigned before the null check so the newest caller's activity is stored even when the
        // instance already exists.
        SwiftPay.activity = activity;
        if (instance == null) {
            instance = new SwiftPay(activity, paymentInstance);
        }
        return instance;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An intent with no data is ignored: no callback fires and super.onActivityResult is not
        // called.
        if (data != null) {
            Payment.wxType = null;
            Bundle bundle = data.getExtras();
            String payResult = bundle.getString("resultCode");
            // 处理回调结果
            if (!TextUtils.isEmpty(payResult) && payResult.equalsIgnoreCase("success")) {
                callback.payResult(payType, 0, "支付成功", outTradeNo, channelName);
                PubUtils.Send(context, productId, 2, money, PubUtils.getImei(context), "支付成功", productName, outTradeNo,
                        channelName);
            } else {
                callback.payResult(payType, 1, "支付取消", outTradeNo, channelName);
                PubUtils.Send(context, productId, -2, money, PubUtils.getImei(context), "支付成功", productName, outTradeNo,
                        channelName);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void pay(int payType, int money, String productId, String channelName, String subChannelName,
            final PayCallback callback) {
        this.callback = callback;
        this.payType = payType;
        this.money = money;
        this.productId = productId;
        super.pay(this.payType, money, productId, channelName, subChannelName, this.callback);
        productName = Payment.config.getWeiXinProductName(this.money, this.productId);
        // App id, an underscore, then the current milliseconds, e.g. app id 1001 at 123456789 ms
        // gives "1001_123456789".
        outTradeNo = PubUtils.getAppID(activity) + "_" + System.currentTimeMillis();
        // A new task per call, since an AsyncTask instance can be executed only once.
        new PrepayTask(this).execute();
    }

}
