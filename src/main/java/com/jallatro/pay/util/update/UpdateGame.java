package com.jallatro.pay.util.update;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.jallatro.pay.util.PayLog;
import com.jallatro.pay.util.PubUtils;

import org.json.JSONObject;

/**
 * The pay switches: otherCharge (1 Alipay, 2 WeiXin, 3 Swift), chinaMobile (>0: China Mobile SIMs
 * pay through the CMCC SDK) and the buy type (1 SMS first, 2 choose, 3 third party). The last saved
 * values are loaded at once and new ones are fetched from the pay server in the background.
 */
public class UpdateGame {
	private static final String TAG = "XOPayment:UpdateGame";
	private static final String SWITCH_URL = "http://pay.example/PayServer/update/paySwitch.do";
	public static UpdateGame instance;
	public static int otherCharge;
	public static int chinaMobile;
	private static int buyType = 1;
	public static SharedPreferences paysdf;

	/**
	 * Saved values are read first, so the getters answer at once when offline or when the fetch
	 * fails. Each construction replaces instance and paysdf.
	 */
	public UpdateGame(final Activity activity) {
		instance = this;
		paysdf = activity.getSharedPreferences("paysdf", Context.MODE_PRIVATE);
		otherCharge = paysdf.getInt("otherCharge", 0);
		chinaMobile = paysdf.getInt("chinaMobile", 0);
		buyType = paysdf.getInt("buyType", 1);
		// With no connection the saved switches stand and nothing is fetched.
		if (!PubUtils.IsHaveInternet(activity)) {
			return;
		}
		final String url = SWITCH_URL + "?gid=" + PubUtils.getGameID(activity) + "&app="
				+ PubUtils.getAppID(activity) + "&version=" + PubUtils.getVserionCode(activity);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String resp = PubUtils.httpGet(url);
				PayLog.Log(TAG, "switch:" + resp);
				try {
					// A reply that is not JSON, or lacks a key, throws before the commit. Fields
					// assigned before the failing key keep their new values in memory only, and
					// nothing is saved.
					JSONObject js = new JSONObject(resp);
					otherCharge = js.getInt("otherCharge");
					chinaMobile = js.getInt("chinaMobile");
					buyType = js.getInt("buyType");
					paysdf.edit().putInt("otherCharge", otherCharge).putInt("chinaMobile", chinaMobile)
							.putInt("buyType", buyType).commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * This stays 1 until a constructor has loaded the saved value or the fetched one.
	 */
	public static int getBuyType() {
		return buyType;
	}
}
