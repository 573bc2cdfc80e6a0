/* Stand-in for the Unicom billing SDK: answers cancelled unless a test calls setPaid(true). */
package com.unicom.dcLoader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Utils {
    /** PayResult flags: 1 paid, 2 failed, 3 cancelled. */
    public static final int SUCCESS = 1;
    public static final int FAILED = 2;
    public static final int CANCEL = 3;

    private static final Utils instance = new Utils();
    private static volatile boolean paid = false;

    public interface UnipayPayResultListener {
        void PayResult(String code, int flag, int flag2, String error);
    }

    public static Utils getInstances() {
        return instance;
    }

    /** For tests only. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void pay(Context context, final String productNum, final UnipayPayResultListener listener) {
        Log.i("Unipay", "pay: " + productNum);
        final boolean ok = paid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.PayResult(productNum, SUCCESS, 0, "");
                } else {
                    listener.PayResult(productNum, CANCEL, 0, "用户取消");
                }
            }
        });
    }
}
