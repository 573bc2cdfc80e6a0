/* Stand-in for the AutoThink confirm SDK: opens links and the real-name screen through plain intents. */
package com.autothink.comfirm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AUTOTHINK {
    public static final String ACTION_COMFIRM = "com.autothink.comfirm.COMFIRM";

    public static void OpenUrlInView(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** The real-name screen; its stand-in is an intent with ACTION_COMFIRM. */
    public static void EnterComfirmActvity(Context context) {
        start(context, new Intent(ACTION_COMFIRM));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
