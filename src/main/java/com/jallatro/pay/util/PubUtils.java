/*
 * Static helpers for the pay channels. They read manifest meta-data, IMEI and IMSI, map an IMSI
 * prefix to a carrier, hash, URL-encode, keep per-SIM spending totals and make HTTP calls. Send
 * builds a form body for one pay record and posts it on a new thread through sendPost. sendPost
 * and httpGet share request, which returns the body text or null, so callers treat null as
 * unreachable. Many helpers catch exceptions and return "", 0, false or null instead of throwing.
 */
package com.jallatro.pay.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.jallatro.pay.Payment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;

/**
 * Device, package and network helpers shared by the pay channels. Every server call goes through
 * request, on HttpURLConnection, so the JVM's proxy settings apply to it.
 */
public class PubUtils {
	private static final String TAG = "XOPayment:PubUtils";
	private static final String RECORD_URL = "http://pay.example/PayServer/payrecord/record.do";

	public static boolean IsHaveInternet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is null when there is no network, which gives false.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String MD5(String str) {
		try {
			// The input is hashed as UTF-8 bytes, and MD5 always yields 16 bytes, so the result
			// has 32 hex characters.
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0..255, and %02x pads it to two digits, so
				// 10 prints as "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 后台发送支付记录
	 */
	public static void Send(final Context context, String code, int status, int money, String imei,
			String message, String productName, String orderId, String channel) {
		// Text fields are URL-encoded, with null sent as an empty value; status, money, the gameid
		// and appid meta-data and the uid are appended as they are.
		final String params = "code=" + urlEncodeUTF(code) + "&status=" + status + "&money=" + money
				+ "&imei=" + urlEncodeUTF(imei) + "&message=" + urlEncodeUTF(message) + "&pname="
				+ urlEncodeUTF(productName) + "&orderid=" + urlEncodeUTF(orderId) + "&channel="
				+ urlEncodeUTF(channel) + "&gameid=" + getGameID(context) + "&appid=" + getAppID(context)
				+ "&uid=" + Payment.getUserid();
		// The record is sent on its own thread, so callers running on the UI thread, such as the
		// Alipay result handler, don't wait on the network; the answer is only logged.
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayLog.Log(TAG, "Send record:" + sendPost(RECORD_URL, params));
			}
		}).start();
	}

	public static String getAppID(Context context) {
		return metaData(context, "appid");
	}

	public static String getGameID(Context context) {
		return metaData(context, "gameid");
	}

	/**
	 * A manifest meta-data value as text, "" when absent.
	 */
	static String metaData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle data = info.metaData;
			// data.get returns whatever type was stored, so a numeric meta-data value such as 123
			// comes back as "123".
			if (data != null && data.get(name) != null) {
				return String.valueOf(data.get(name));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 运营商: 1 移动, 2 联通, 3 电信, 0 无卡或其他
	 */
	public static int getIMSI(Context context) {
		String imsi = getIMSINUM(context);
		// Compares the first five digits of the IMSI, the 460 country code plus a network code.
		// Example: "46001..." gives 2. An empty IMSI matches nothing and gives 0.
		if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")
				|| imsi.startsWith("46008")) {
			return 1;
		} else if (imsi.startsWith("46001") || imsi.startsWith("46006") || imsi.startsWith("46009")) {
			return 2;
		} else if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
			return 3;
		}
		return 0;
	}

	public static String getIMSINUM(Context context) {
		try {
			String imsi = telephony(context).getSubscriberId();
			// A null subscriber id, as with no SIM, becomes "", so callers can use startsWith and
			// use it as a preferences key without a null check.
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			// A missing phone-state permission throws SecurityException, which also ends up here.
			return "";
		}
	}

	public static String getImei(Context context) {
		try {
			String imei = telephony(context).getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static int getIdentifier(Context context, String name, String type) {
		// Returns 0 when no resource of that name and type exists in this package.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getVserionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static int parseInt(String str) {
		try {
			// null, empty or non-numeric text, and values outside int range all give 0, which
			// can't be told apart from a real 0.
			return Integer.parseInt(str);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 累计该SIM卡的消费金额
	 */
	public static void setSaveBuyRecording(Context context, SharedPreferences sf, int rmb, String imsi) {
		// Example: a saved 600 for this IMSI plus rmb 200 stores 800; commit writes synchronously
		// before returning.
		sf.edit().putInt(imsi, sf.getInt(imsi, 0) + rmb).commit();
	}

	public static boolean simCardReady(Context context) {
		try {
			return telephony(context).getSimState() == TelephonyManager.SIM_STATE_READY;
		} catch (Exception e) {
			return false;
		}
	}

	public static String strLen(String str, int len) {
		// Example: "abcdef" with len 4 gives "abcd"; a shorter string is returned unchanged, and a
		// null string throws.
		return str.length() > len ? str.substring(0, len) : str;
	}

	public static String strLen2(String str, int len) {
		return strLen(str, len);
	}

	public static String toHexString(int value) {
		return Integer.toHexString(value);
	}

	public static String urlEncodeUTF(String str) {
		try {
			// null becomes "", and spaces become '+' (form encoding), which suits both GET queries
			// and POST form bodies.
			return URLEncoder.encode(str == null ? "" : str, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static String sendPost(String url, String params) {
		return request(url, params);
	}

	public static String httpGet(String url) {
		return request(url, null);
	}

	/**
	 * GET, or POST of a form body when body is given; the answer, or null when unreachable.
	 */
	private static String request(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// 10 s to connect and 10 s per read, so a stalled server ends in null instead of
			// holding the worker thread indefinitely.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// A body switches the request to POST; headers have to be set before getOutputStream,
			// which starts sending the request.
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// getInputStream throws for HTTP status 400 and above, so those responses also come
			// back as null.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			for (int n; (n = in.read(b)) != -1; ) {
				buf.write(b, 0, n);
			}
			in.close();
			// The whole body is decoded as UTF-8, whatever charset the server declares.
			return buf.toString("UTF-8");
		} catch (Exception e) {
			// the query is left out of the log: it may hold a card password
			PayLog.Log(TAG, "request fail:" + url.split("\\?")[0] + ":" + e);
			return null;
		} finally {
			// disconnect runs on every path, the null return included.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
