/*
 * Handles the login reply: on success it takes the user code from the "user" object, hands it to
 * Payment and stores it as "suid"; on failure it falls back to the stored "suid".
 */
package com.jallatro.pay.login;

import android.util.Log;

import com.jallatro.pay.Payment;
import com.jallatro.pay.util.PubUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCallback {
	/**
	 * Package-private, so only code in this package creates callbacks.
	 */
	LoginCallback() {
	}

	public void onFailure() {
		// getUserId gives null when nothing was stored yet, and Payment then receives null.
		Payment.setUerId(LoginSession.getUserId());
	}

	public void onSuccess(String content) {
		System.out.println(content);
		try {
			JSONObject json = new JSONObject(content);
			// A reply without "user" changes nothing: Payment keeps its id and "suid" is not
			// rewritten.
			if (json.has("user")) {
				UserCode userCode = new UserCode(json.getString("user"));
				Payment.setUerId(userCode.getUserCode());
				String suid = userCode.getUserCode();
				if (LoginSession.prefs.edit() != null)
					LoginSession.prefs.edit().putString("suid", suid).commit();
				Log.v(
						"",
						"server====" + PubUtils.getImei(LoginSession.activity)
								+ ",=" + userCode.getUserCode());
			}
		} catch (JSONException e) {
			Payment.setUerId(LoginSession.getUserId());
			e.printStackTrace();
		}
	}
}
