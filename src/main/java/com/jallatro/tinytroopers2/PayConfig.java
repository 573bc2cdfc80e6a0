/*
 * Chooses the game's payment mode: SMS first (1), a user choice (2) or third-party (3). init
 * either sets choice mode directly when paymessage is 0 or starts a background thread. That thread
 * builds a query from app and device identifiers plus the supported payment flags and fetches it.
 * The reply's game field becomes m_payConfig and is persisted through savedata; without a network,
 * sendUrl loads the persisted value instead. The context passed to getInstance is kept in a static
 * field that the thread reads.
 */
package com.jallatro.tinytroopers2;

import android.content.Context;

import com.pxiaoao.util.PubUtil;
import com.jallatro.pay.Payment;
import com.jallatro.pay.util.PubUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

class PayConfig {
	public final static int config_message = 1;// 优先短信支付
	public final static int config_choose = 2;// 不优先短信支付
	public final static int config_other = 3;// 第三方支付
	public static int config_default = config_message;// 默认支付方式优先短信支付
	/**
	 * Host and port come from the pay.server.host and pay.server.port system properties when they
	 * are set.
	 */
	protected static String PayConfigUrl = "http://" + System.getProperty("pay.server.host", "203.0.113.10") + ":"
			+ System.getProperty("pay.server.port", "8080") + "/app/changeRecharge";
	/**
	 * Copies config_default at construction, so a later change to config_default does not reach it
	 * unless init assigns it again.
	 */
	private int m_payConfig = config_default;
	static Context m_context;
	private static PayConfig instance;

	private PayConfig(Context context) {
		PayConfig.m_context = context;
	}

	public static boolean checkNet() {
		return PubUtil.IsHaveInternet(UnityPlayerNativeActivity.mContext);
	}

	public static PayConfig getInstance(Context context) {
		// Only the first call's context is kept; later arguments are ignored.
		if (instance == null)
			instance = new PayConfig(context);
		return instance;
	}

	public static String getPaySupport() {
		// Six comma-joined flags, sent as the support parameter.
		return Payment.ydMGSupport + "," + Payment.ydMMSupport + "," + Payment.ltSupport + ","
				+ Payment.dxSupport + "," + Payment.otherAlipaySupport + "," + Payment.otherWXSupport;
	}

	/**
	 * 解析返回的数据，取得支付方式的配置
	 * 
	 * @param jsonObject
	 */
	public void exceJson(JSONObject jsonObject) {
		// If any of the five keys is missing, getInt throws; the catch prints it and m_payConfig
		// stays unchanged.
		try {
			JSONObject js = jsonObject;
			@SuppressWarnings("unused")
			int chinaMobile = js.getInt("chinaMobile");
			@SuppressWarnings("unused")
			int unicom = js.getInt("unicom");
			@SuppressWarnings("unused")
			int teilcom = js.getInt("telicom");
			@SuppressWarnings("unused")
			int other = js.getInt("otherChargeType");
			int game = js.getInt("game");
			// The server's integer is taken as the mode and persisted at once.
			m_payConfig = game;
			setIntValue();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getIntValue() {
		m_payConfig = savedata.getInstance().getValue(savedata.pay_config, config_default);
	}

	public int getPayConfig() {
		return m_payConfig;
	}

	public void init(int paymessage, String channel) {
		// Channel 9071 also changes the static default, which getIntValue then uses as its
		// fallback.
		if ("9071".equals(channel)) {
			config_default = config_choose;
			m_payConfig = config_default;
		}
		if (paymessage == 0) {
			// Skips the fetch entirely, and this value is not persisted.
			m_payConfig = config_choose;
		} else {
			if (!thread.isAlive())
				thread.start();
		}
	}

	/**
	 * 获取支付方式配置
	 */
	@SuppressWarnings("deprecation")
	public void sendUrl(String url) {
		// Offline, the last persisted mode is used.
		if (!checkNet()) {
			getIntValue();
		} else {
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
			try {
				HttpGet httpGet = new HttpGet(url);
				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null) {
					String resp = EntityUtils.toString(httpEntity);
					JSONObject jsonObject = new JSONObject(resp);
					exceJson(jsonObject);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs even when parsing fails, releasing the client's connections.
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

	public void setIntValue() {
		savedata.getInstance().setValue(savedata.pay_config, m_payConfig);
	}

	Thread thread = new Thread(new Runnable() {
		@Override
		public void run() {
			try {
				// Appends pname, version, gid, app, ope, imei, support and uid parameters to the
				// static URL before fetching it.
				PayConfigUrl += "?pname=" + m_context.getPackageName() + "&version=" + PubUtils.getVserionCode(m_context)
						+ "&gid=" + PubUtils.getGameID(m_context) + "&app=" + PubUtils.getAppID(m_context) + "&ope="
						+ PubUtils.getIMSI(m_context) + "&imei=" + PubUtils.getImei(m_context) + "&support="
						+ getPaySupport() + "&uid=" + Payment.getUserid();
				sendUrl(PayConfigUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	});

}
