/*
 * Holds the login state shared by the package: the activity and "sf_uses" preferences set on the
 * first getInstance, and the user id stored under "suid". The first getInstance starts
 * requestLogin, whose reply flows through HttpPoster and LoginCallback back into these
 * preferences.
 */
package com.jallatro.pay.login;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.jallatro.pay.util.PubUtils;

import java.io.File;
import java.util.HashMap;

public final class LoginSession {
	private static LoginSession instance = null;
	private static String appTag = "xopay";
	static Activity activity;
	static SharedPreferences prefs;
	private static final String SERVER_HOST = System.getProperty("pay.server.host", "203.0.113.10");
	private static final String SERVER_PORT = System.getProperty("pay.server.port", "8080");
	private static final String SERVER_PATH = "GameServer/client/index.jsp";
	private static int MID = 143;

	public static LoginSession getInstance(Activity act) {
		Log.v(appTag, "init..");
		// Only the first call stores act, opens preferences and sends the login request; later
		// calls return the same instance and ignore their argument.
		if (instance == null) {
			instance = new LoginSession();
			activity = act;
			prefs = activity.getSharedPreferences("sf_uses", 0);
			requestLogin();
		}
		return instance;
	}

	public static void requestLogin() {
		HashMap params = new HashMap();
		params.put("mid", MID);
		params.put("gameid", PubUtils.getGameID(activity));
		params.put("MAC", PubUtils.getImei(activity));
		HttpPoster.post(activity, getServerUrl(), params,
				new LoginCallback());
	}

	public static void saveUserId(String userId) {
		// prefs is used without a null check, so getInstance must have run first.
		if (prefs.edit() != null)
			prefs.edit().putString("suid", userId).commit();
	}

	public static String getUserId() {
		String str = null;
		if (prefs != null)
			str = prefs.getString("suid", null);
		return str;
	}

	private static String getServerUrl() {
		// Host and port come from the pay.server.host and pay.server.port system properties, else
		// the defaults above; File.separator is "/" on Android.
		return "http://" + SERVER_HOST + ":" + SERVER_PORT + File.separator
				+ SERVER_PATH;
	}
}
