/* Stand-in for the SwiftPass pay SDK's H5 pay screen: answers cancelled unless a test calls setPaid(true). */
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.switfpass.pay.bean.RequestMsg;

import java.lang.reflect.Method;

public class PayPlugin {
    private static volatile boolean paid = false;

    /** For tests only. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** The result reaches the activity's onActivityResult(0, RESULT_OK, data) with extra "resultCode". */
    public static void unifiedH5Pay(final Activity activity, RequestMsg msg) {
        Log.i("PayPlugin", "unifiedH5Pay: " + msg);
        final Intent data = new Intent();
        data.putExtra("resultCode", paid ? "success" : "cancel");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, 0, Activity.RESULT_OK, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
