/* Stand-in for the pxiaoao game-server client: its network check. */
package com.pxiaoao.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class PubUtil {

	/** True when the device has an active network that is connected. */
	public static boolean IsHaveInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
