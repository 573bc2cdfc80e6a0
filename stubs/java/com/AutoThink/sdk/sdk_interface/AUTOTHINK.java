/* Stand-in for the AutoThink community SDK: answers not signed in unless a test calls setSignedIn(true). */
package com.AutoThink.sdk.sdk_interface;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AUTOTHINK {
    private static volatile boolean signedIn = false;
    private static volatile AUTOTHINK_CALLBACK callback;

    /** For tests only. */
    public static void setSignedIn(boolean isSignedIn) {
        signedIn = isSignedIn;
    }

    public static void addCallback(Context context, AUTOTHINK_CALLBACK cb) {
        callback = cb;
    }

    public static void loginAUTOTHINK(Activity activity, final String appId) {
        Log.i("AUTOTHINK", "login: " + appId);
        final AUTOTHINK_CALLBACK cb = callback;
        if (cb == null) {
            return;
        }
        final boolean ok = signedIn;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    cb.onLoginAUTOTHINKSucceed("{\"appId\":\"" + appId + "\",\"nickname\":\"player\"}");
                } else {
                    cb.onLoginAUTOTHINKFail();
                }
            }
        });
    }

    public static void openAUTOTHINK(Activity activity) {
        Log.i("AUTOTHINK", "open community");
        final AUTOTHINK_CALLBACK cb = callback;
        if (!signedIn && cb != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    cb.onOpenAUTOTHINKWithNoLogin();
                }
            });
        }
    }
}
