/* Stand-in for the China Mobile game billing SDK: answers cancelled unless a test calls setPaid(true). */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class GameInterface {
    public static final int BILLING_SUCCESS = 1;
    public static final int BILLING_FAILED = 2;
    public static final int BILLING_CANCELLED = 3;

    private static volatile boolean paid = false;

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    /** For tests only. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void initializeApp(Activity activity) {
        Log.i("GameInterface", "initializeApp: " + activity.getPackageName());
    }

    /** obj is the result's message text. */
    public static void doBilling(Context context, boolean useSms, boolean isRepeated,
            final String billingIndex, String cpParam, final IPayCallback callback) {
        Log.i("GameInterface", "doBilling: " + billingIndex + ", cpParam=" + cpParam);
        // context, useSms and isRepeated are ignored, and BILLING_FAILED is never given; only the
        // paid flag as read at this call decides.
        final boolean ok = paid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onResult(BILLING_SUCCESS, billingIndex, "购买道具：[" + billingIndex + "] 成功！");
                } else {
                    callback.onResult(BILLING_CANCELLED, billingIndex, "购买道具：[" + billingIndex + "] 取消！");
                }
            }
        });
    }

    public static void exit(Context context, final GameExitCallback callback) {
        new AlertDialog.Builder(context)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirmExit();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancelExit();
                    }
                })
                .show();
    }
}
