/* Stand-in for the Baidu mobile statistics SDK: logs what it receives. */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
    public static void onEvent(Context context, String eventId, String label, int acc) {
        // Only logs; Baidu uploads events.
        Log.i("StatService", "onEvent: " + eventId + ", " + label + ", " + acc);
    }

    public static void onPause(Context context) {
        Log.i("StatService", "onPause: " + context.getClass().getName());
    }

    public static void onResume(Context context) {
        Log.i("StatService", "onResume: " + context.getClass().getName());
    }
}
