/*
 * A single, lazily created instance keeps one query-string prefix that init builds from the game
 * id, app id, md5 and the device IMEI, each URL-encoded. Each postMsg overload URL-encodes its own
 * fields. post joins the prefix and those fields with '&' and sends the result as a form POST on a
 * new thread, then logs the server's answer. If postMsg runs before init, the prefix is empty and
 * the body starts with '&'.
 */
package com.jallatro.client;

import android.content.Context;

import com.jallatro.pay.util.PayLog;
import com.jallatro.pay.util.PubUtils;

/**
 * Posts game events, with the ids given to init, to the pay server's stats endpoint in the
 * background.
 */
public class MessageManager {
	private static final String TAG = "XOPayment:MessageManager";
	private static final String STAT_URL = "http://pay.example/PayServer/stat/event.do";
	private static MessageManager instance;
	private String ids = "";

	public static MessageManager getInstance() {
		if (instance == null) {
			instance = new MessageManager();
		}
		return instance;
	}

	public void init(Context context, int gameId, String appId, String md5) {
		// Example: gameId 7 and appId "a b" give "gid=7&app=a+b&md5=...&imei=...", because
		// URLEncoder turns spaces into '+'.
		ids = "gid=" + gameId + "&app=" + PubUtils.urlEncodeUTF(appId) + "&md5=" + PubUtils.urlEncodeUTF(md5)
				+ "&imei=" + PubUtils.urlEncodeUTF(PubUtils.getImei(context));
	}

	public void postMsg(String type, String msg) {
		post("type=" + PubUtils.urlEncodeUTF(type) + "&msg=" + PubUtils.urlEncodeUTF(msg));
	}

	public void postMsg(String d, String w, String a, String qd) {
		post("d=" + PubUtils.urlEncodeUTF(d) + "&w=" + PubUtils.urlEncodeUTF(w) + "&a="
				+ PubUtils.urlEncodeUTF(a) + "&qd=" + PubUtils.urlEncodeUTF(qd));
	}

	public void postMsg(String gameid, String sdkver, String appid, String orderId, String paycode) {
		post("gameid=" + PubUtils.urlEncodeUTF(gameid) + "&sdkver=" + PubUtils.urlEncodeUTF(sdkver)
				+ "&appid=" + PubUtils.urlEncodeUTF(appid) + "&orderid=" + PubUtils.urlEncodeUTF(orderId)
				+ "&paycode=" + PubUtils.urlEncodeUTF(paycode));
	}

	private void post(String event) {
		// The prefix is captured in a final local, so the background thread sends the prefix as it
		// was when the event was posted, even if init runs again later.
		final String params = ids + "&" + event;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// sendPost returns null when the server can't be reached, so the log then shows
				// "event:null"; the event is not sent again.
				PayLog.Log(TAG, "event:" + PubUtils.sendPost(STAT_URL, params));
			}
		}).start();
	}
}
