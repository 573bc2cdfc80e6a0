/* Stand-in for the China Telecom Egame pay SDK: answers cancelled unless a test calls setPaid(true). */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public class EgamePay {
    private static volatile boolean paid = false;

    /** For tests only. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void init(Context context) {
        Log.i("EgamePay", "init: " + context.getPackageName());
    }

    public static void pay(Activity activity, final HashMap<String, String> params, final EgamePayListener listener) {
        Log.i("EgamePay", "pay: " + params);
        // payFailed is never called; the paid flag as read at this call decides.
        final boolean ok = paid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.paySuccess(params);
                } else {
                    listener.payCancel(params);
                }
            }
        });
    }
}
