/*
 * Unicom channel that looks up a product's billing code and name from Payment.config, builds a
 * trade number and hands the code to the Unicom SDK along with a PayResultHandler bound to this
 * instance. That handler later reads outTradeNo, productName and inherited fields from here and
 * calls sendPayRecord. sendPayRecord builds a GET URL holding amount, status, ids, a signature and
 * an MD5 key, then sends it on a new thread through PayRequest. If either config lookup returns
 * null, pay reports code 2 with an empty trade number and the SDK is not called.
 */
package com.jallatro.pay.unicom;

import android.app.Activity;

import com.unicom.dcLoader.Utils;
import com.jallatro.pay.PayCallback;
import com.jallatro.pay.PayInstance;
import com.jallatro.pay.Payment;
import com.jallatro.pay.util.CheckMd5;
import com.jallatro.pay.util.PayLog;
import com.jallatro.pay.util.PubUtils;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class UnicomWoPay extends PayInstance {

    private static final String TAG = "XOPayment:UnicomWoPay";

    private static final String CHANNEL = "wo";

    String outTradeNo;

    String productName;

    public UnicomWoPay(Activity context, Payment paymentInstance) {
        super(context, paymentInstance);
        logInit();
    }

    /**
     * Channel name, an underscore and a 14-digit timestamp, so "wo" gives 17 characters before
     * strLen2 receives the limit 24.
     */
    private static String buildTradeNo(String channelName) {
        @SuppressWarnings("SpellCheckingInspection")
        Format formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        return PubUtils.strLen2(channelName + "_" + formatter.format(new Date()), 24);
    }

    private static void logInit() {
        PayLog.Log(TAG, "init...");
    }

    @Override
    public void pay(int payType, int rmb, String productId, String xo, String subChannelName, PayCallback callback) {
        super.pay(payType, rmb, productId, xo, subChannelName, callback);
        PayLog.Log(TAG, "pay：rmb=" + rmb + ",xo=" + xo);
        String productNum = Payment.config.getUnicomWoProductNum(rmb, productId);
        productName = Payment.config.getUnicomWoProductName(rmb, productId);
        @SuppressWarnings("SpellCheckingInspection")
        Format formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        // Same layout with xo as the prefix: an xo of 3 characters gives 18 characters before
        // strLen2 receives the limit 24.
        outTradeNo = PubUtils.strLen2(xo + "_" + formatter.format(new Date()), 24);
        // The dialog is closed here because no PayResultHandler, which would otherwise close it,
        // is created on this path.
        if ((productNum == null) || (productName == null)) {
            paymentInstance.closeProgressDialog();
            String errStr = "计费代码获取失败！";
            callback.payResult(payType, 2, errStr, "", "wo");
        } else {
            // A new handler per call carries this payType and callback, so each SDK result goes to
            // the caller that started it.
            Utils.getInstances().pay(context, productNum, new PayResultHandler(this, payType, callback));
        }
    }

    public void sendPayRecord(String outTradeNo, String tradeNo, int result, String rmb, String imei, String error,
            String userId, String appId, String parentsAppId) {
        StringBuffer buffer =
                new StringBuffer("http://billing.example/PayServer/unicomSinglePay/unicomSPay.do");
        // With an underscore, e.g. "12_34", "12" replaces userId and "34" replaces parentsAppId; a
        // value with no underscore leaves both as passed.
        if ((Payment.subChannleId != null) && (!Payment.subChannleId.equals(""))) {
            String[] subChannleIdArr = Payment.subChannleId.split("_");
            if (subChannleIdArr.length > 1) {
                userId = subChannleIdArr[0];
                parentsAppId = subChannleIdArr[1];
            }
        }

        String signature = new CheckMd5().getSignature(context);
        buffer.append("?amount=" + rmb);
        buffer.append("&code=" + tradeNo);
        buffer.append("&status=" + result);
        buffer.append("&orderid=" + outTradeNo);
        buffer.append("&userid=" + userId);
        buffer.append("&appid=" + appId);
        buffer.append("&imei=" + imei);
        buffer.append("&toicp=" + parentsAppId);
        // Only the memo is URL-encoded; every other value is appended as it is.
        buffer.append("&memo=" + PubUtils.urlEncodeUTF(error));

        buffer.append("&singMd5=" + signature);
        buffer.append("&uid=" + Payment.getUserid());
        buffer.append("&versionCode=" + PubUtils.getVserionCode(context));
        buffer.append("&gameid=" + PubUtils.getGameID(context));

        // The key covers amount, code, status, order id, user id and app id joined with no
        // separators, using userId after any subChannleId override, so this order must match
        // whatever checks it.
        buffer.append("&key=" + PubUtils.MD5(rmb + tradeNo + result + outTradeNo + userId + appId + "YOUR_SIGN_KEY"));

        PayLog.Log(TAG, "Send:" + buffer.toString());

        // Runs on a plain new thread so the caller, which may be the SDK's result callback, is not
        // blocked; nothing comes back to this method.
        PayRequest task = new PayRequest(this, buffer);
        new Thread(task).start();
    }
}
