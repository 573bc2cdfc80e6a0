/* Stand-in for the IPayNow WeChat pay plugin: answers cancelled unless a test calls setPaid(true). */
package com.ipaynow.wechatpay.plugin.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;

public class WechatPayPlugin {
    private static final WechatPayPlugin instance = new WechatPayPlugin();
    private static volatile boolean paid = false;

    private Activity activity;
    private Activity callResultActivity;

    public static WechatPayPlugin getInstance() {
        return instance;
    }

    /** For tests only. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public WechatPayPlugin init(Activity activity) {
        this.activity = activity;
        return this;
    }

    public WechatPayPlugin setCallResultActivity(Activity activity) {
        this.callResultActivity = activity;
        return this;
    }

    /** The result reaches the call-result activity's onActivityResult(0, 1, data), as the plugin's result screen delivers it. */
    public void pay(String payData) {
        Log.i("WechatPayPlugin", "pay: " + payData);
        final Activity target = callResultActivity != null ? callResultActivity : activity;
        final Intent data = new Intent();
        if (paid) {
            data.putExtra("respCode", "00");
            data.putExtra("respMsg", "支付成功");
        } else {
            data.putExtra("respCode", "02");
            data.putExtra("respMsg", "用户取消");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(target, 0, 1, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    public void onActivityDestroy() {
        activity = null;
        callResultActivity = null;
    }
}
