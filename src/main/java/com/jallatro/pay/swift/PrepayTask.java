/*
 * Runs a background request that posts the current SwiftPay order to a billing server, parses the
 * XML reply into a map, and on the UI thread either starts the H5 payment plugin or shows a
 * failure toast. onPreExecute shows a progress dialog on SwiftPay's static activity,
 * doInBackground builds and posts the form body, and onPostExecute hands the map to handleResult,
 * which dismisses the dialog first. Every order value is read straight from the SwiftPay fields,
 * so SwiftPay.pay must set them before execute is called.
 */
package com.jallatro.pay.swift;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.switfpass.pay.service.GetPrepayIdResult;
import com.switfpass.pay.utils.XmlUtils;
import com.jallatro.pay.Payment;
import com.jallatro.pay.util.PubUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

final class PrepayTask extends AsyncTask {

    /**
     * The SwiftPay whose package-visible fields supply product id, trade number, product name,
     * amount and channel name.
     */
    private SwiftPay swiftPay;
    /**
     * Stays null if showing the dialog threw, which is why handleResult checks it before
     * dismissing.
     */
    private ProgressDialog progressDialog;
    private String tag;

    public PrepayTask(SwiftPay swiftPay) {
        this.swiftPay = swiftPay;
    }

    private PrepayTask(SwiftPay swiftPay, String tag) {
        this.swiftPay = swiftPay;
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((Map) result);
    }

    @Override
    protected void onPreExecute() {
        try {
            // Any exception here is only printed, and the task goes on without a dialog.
            progressDialog = ProgressDialog.show(SwiftPay.activity, "提示", "正在获取预支付订单...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Runs on the worker thread; the map it returns, or null, is what onPostExecute receives.
        return fetchPrepayParams();
    }

    private Map fetchPrepayParams() {
        // Only the product name is URL-encoded; the other values are appended to the body as they
        // are.
        StringBuffer params = new StringBuffer();
        params.append("gameVersion=" + PubUtils.getVserionCode(SwiftPay.activity));
        params.append("&channelId=" + PubUtils.getAppID(SwiftPay.activity));
        params.append("&gameId=" + PubUtils.getGameID(SwiftPay.activity));
        params.append("&productId=" + swiftPay.productId);
        params.append("&imei=" + PubUtils.getImei(SwiftPay.activity));
        params.append("&out_trade_no=" + swiftPay.outTradeNo);

        // UTF-8 is a charset every Java runtime must support, so the catch branch cannot be
        // reached for this name.
        try {
            params.append("&body=" + URLEncoder.encode(swiftPay.productName, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.append("&total_fee=" + swiftPay.rmb);
        String respStr = PubUtils
                .sendPost("http://billing.example/PayServer/swiftpay/swiftpay.do", params.toString());
        GetPrepayIdResult result = new GetPrepayIdResult();
        result.parseFrom(respStr);
        Map map = null;
        // If the reply is not parseable XML, map stays null and handleResult shows the failure
        // toast.
        try {
            map = XmlUtils.parse(respStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    private void handleResult(Map resp) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (resp == null || "".equals(resp)) {
            try {
                Toast.makeText(SwiftPay.activity, "获取prepayid失败.", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (((String) resp.get("status")).equalsIgnoreCase("0")) {
            try {
                Toast.makeText(SwiftPay.activity, "获取请求成功.", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // SwiftPay.onActivityResult sets this back to null once a result intent arrives.
            Payment.wxType = swiftPay.channelName;
            RequestMsg msg = new RequestMsg();
            msg.setMoney(swiftPay.rmb);
            // The server's token_id goes to the plugin with the amount and the same trade number
            // that was posted, as a WAP trade type.
            msg.setTokenId((String) resp.get("token_id"));
            msg.setOutTradeNo(swiftPay.outTradeNo);
            msg.setTradeType(MainApplication.PAY_WX_WAP);
            PayPlugin.unifiedH5Pay(SwiftPay.activity, msg);
        } else {
            try {
                Toast.makeText(SwiftPay.activity, "获取prepayid失败", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
