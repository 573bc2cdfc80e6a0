/* Stand-in for the Alipay SDK's PayTask: a blocking pay that answers cancelled unless a test calls setPaid(true). */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
    private static volatile boolean paid = false;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Blocks until the payment ends; call it off the UI thread. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        Log.i("PayTask", "pay from " + activity.getClass().getSimpleName() + ": " + orderInfo);
        // Unlike Alipay, returns at once with no screen.
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
