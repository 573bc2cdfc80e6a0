/*
 * Starts an Alipay payment for one product and reports the outcome both to the game's callback and
 * to the pay-record server. pay runs the base class's pay first. It then builds a quoted order
 * string with a fresh order id and runs the blocking Alipay PayTask on a new thread. Back on the
 * UI thread, it closes the progress dialog, reads the status with resultStatus and reports it.
 * context and paymentInstance are inherited from PayInstance.
 */
package com.jallatro.pay.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.jallatro.pay.PayCallback;
import com.jallatro.pay.PayInstance;
import com.jallatro.pay.Payment;
import com.jallatro.pay.util.PayLog;
import com.jallatro.pay.util.PubUtils;

import java.util.Locale;

public final class Alipay extends PayInstance {

    private static final String TAG = "XOPayment:Alipay";

    private static final String CHANNEL = "alipay";

    public Alipay(Activity activity, Payment paymentInstance) {
        super(activity, paymentInstance);
        PayLog.Log(TAG, "init...");
    }

    @Override
    public void pay(final int payType, final int rmb, final String code, String xo, String appid,
            final PayCallback callback) {
        super.pay(payType, rmb, code, xo, appid, callback);
        // This is the name column of Const's product table, matched by code and amount; an unknown
        // pair gives null, which falls back to the generic label.
        String name = Payment.config.getWeiXinProductName(rmb, code);
        if (name == null || name.equals("")) {
            name = "道具";
        }
        final String productName = name;
        // Example: appid "12", xo "A7" and a clock reading t give "12_A7_t"; the timestamp keeps
        // the ids of repeated purchases of the same item distinct.
        final String orderId = appid + "_" + xo + "_" + System.currentTimeMillis();
        // total_fee is in yuan with two decimals, so rmb 600 fen becomes "6.00".
        final String orderInfo = "out_trade_no=\"" + orderId + "\"&subject=\"" + productName
                + "\"&body=\"" + productName + "\"&total_fee=\""
                + String.format(Locale.US, "%.2f", rmb / 100.0) + "\"";
        PayLog.Log(TAG, "pay：" + orderInfo);
        new Thread(new Runnable() {
            public void run() {
                // PayTask.pay blocks until the Alipay flow ends, which is why it runs on this
                // worker thread and not the UI thread.
                final String result = new PayTask(context).pay(orderInfo, true);
                // The progress dialog and the game callback are touched only on the UI thread.
                context.runOnUiThread(new Runnable() {
                    public void run() {
                        PayLog.Log(TAG, "result:" + result);
                        paymentInstance.closeProgressDialog();
                        String status = resultStatus(result);
                        String imei = PubUtils.getImei(context);
                        // 9000 reports paid (0), 6001 cancelled (1), and anything else, including
                        // a null status from an unparsable answer, failed (2). Each outcome is
                        // also recorded through PubUtils.Send with its own status: 2, -2 or -1.
                        if ("9000".equals(status)) {
                            callback.payResult(payType, 0, "支付成功", orderId, CHANNEL);
                            PubUtils.Send(context, code, 2, rmb, imei, "支付成功", productName, orderId, CHANNEL);
                        } else if ("6001".equals(status)) {
                            callback.payResult(payType, 1, "支付取消", orderId, CHANNEL);
                            PubUtils.Send(context, code, -2, rmb, imei, "支付取消", productName, orderId, CHANNEL);
                        } else {
                            callback.payResult(payType, 2, "支付失败", orderId, CHANNEL);
                            PubUtils.Send(context, code, -1, rmb, imei, "支付失败", productName, orderId, CHANNEL);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the number in "resultStatus={9000};memo={...};result={...}", null when absent.
     */
    static String resultStatus(String result) {
        String key = "resultStatus={";
        // A null result counts as not found, so the caller treats it as a failure.
        int start = result == null ? -1 : result.indexOf(key);
        if (start < 0) {
            return null;
        }
        // Example: "resultStatus={6001};memo={}" finds the key at 0 and the first '}' at 18, then
        // returns the text from 14 to 18, "6001".
        int end = result.indexOf("}", start);
        return end < 0 ? null : result.substring(start + key.length(), end);
    }
}
