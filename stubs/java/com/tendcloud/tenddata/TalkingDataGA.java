/* Stand-in for the TalkingData game analytics SDK: logs what it receives. */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.util.Log;

public class TalkingDataGA {
    public static void onKill() {
        Log.i("TalkingData", "onKill");
    }

    public static void onPause(Activity activity) {
        Log.i("TalkingData", "onPause: " + activity.getClass().getName());
    }

    public static void onResume(Activity activity) {
        Log.i("TalkingData", "onResume: " + activity.getClass().getName());
    }
}
