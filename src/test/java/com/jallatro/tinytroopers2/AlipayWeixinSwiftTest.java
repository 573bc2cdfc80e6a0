package com.jallatro.tinytroopers2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.alipay.sdk.app.PayTask;
import com.ipaynow.wechatpay.plugin.api.WechatPayPlugin;
import com.jallatro.pay.Payment;
import com.jallatro.pay.util.update.UpdateGame;
import com.switfpass.pay.activity.PayPlugin;
import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class AlipayWeixinSwiftTest extends HostTest {
	@Test
	public void alipayTellsUnityAndRecordsCancelledThenPaid() throws Exception {
		UnityPlayerActivity activity = launch();
		activity.showPaySDK4Alipay("MMSDK", "onPay", "1", 5000, "diamond_50");
		assertTrue(await(() -> UnityPlayer.received.contains("MMSDK/onPay/1|支付取消")));
		assertEquals("-2 alipay diamond_50 5000 钻石x500", record(records(1).get(0)));
		// Clears the pay times before the second pay, because payIntervalsRefuseRepeatedRequests
		// shows that back-to-back pays are refused.
		Payment.instance.updatePayTimes(0);
		PayTask.setPaid(true);
		activity.showPaySDK4Alipay("MMSDK", "onPay", "1", 5000, "diamond_50");
		assertTrue(await(() -> UnityPlayer.received.contains("MMSDK/onPay/0|支付成功")));
		// records(2) waits for the second row, and index 1 is the paid one, after the cancelled
		// row at index 0.
		assertEquals("2 alipay diamond_50 5000 钻石x500", record(records(2).get(1)));
	}

	@Test
	public void weixinSignsTheProductAndTheResultComesBackThroughTheActivity() throws Exception {
		UnityPlayerActivity activity = launch();
		activity.showPaySDKWeixin("MMSDK", "onPay", "1", 5000, "diamond_50");
		assertTrue(await(() -> UnityPlayer.received.contains("MMSDK/onPay/1|支付取消")));
		// The product is signed through the pay server: the paydata posted to the sign service
		// carries the amount, a fixed detail text and the product name.
		String paydata = server.received("ipaynowSignService.do").get(0).get("paydata");
		assertTrue(paydata, paydata.contains("mhtOrderAmt=5000&mhtOrderDetail=游戏微信支付&mhtOrderName=钻石x500"));
		assertTrue(ShadowLog.getLogsForTag("WechatPayPlugin").get(0).msg.contains("&mhtSignType=MD5&mhtSignature="));
		assertEquals("-2 weixin diamond_50 5000 钻石x500", record(records(1).get(0)));
		Payment.instance.updatePayTimes(0);
		WechatPayPlugin.setPaid(true);
		activity.showPaySDKWeixin("MMSDK", "onPay", "1", 5000, "diamond_50");
		assertTrue(await(() -> UnityPlayer.received.contains("MMSDK/onPay/0|支付成功")));
		assertEquals("2 weixin diamond_50 5000 钻石x500", record(records(2).get(1)));
	}

	@Test
	public void swiftFromThePaySwitchPaysThroughTheH5Plugin() throws Exception {
		sim(CHINA_MOBILE);
		// The pay switch answers otherCharge 3, which picks Swift. The test then waits for
		// UpdateGame's background fetch to store that value before it pays.
		server.otherCharge = 3;
		UnityPlayerActivity activity = launch();
		assertTrue(await(() -> UpdateGame.otherCharge == 3));
		PayPlugin.setPaid(true);
		activity.showPaySDK("MMSDK", "onPay", "1", 3000, "diamond_30", "", false);
		assertTrue(await(() -> UnityPlayer.received.contains("MMSDK/onPay/0|支付成功")));
		Map<String, String> prepay = server.received("swiftpay.do").get(0);
		assertEquals("diamond_30 3000 钻石x300", prepay.get("productId") + " " + prepay.get("total_fee") + " " + prepay.get("body"));
		Map<String, String> record = records(1).get(0);
		assertEquals("2 swift diamond_30 3000 钻石x300", record(record));
		// The out_trade_no sent for the prepay is the same order id the record reports.
		assertEquals(prepay.get("out_trade_no"), record.get("orderid"));
	}

	@Test
	public void noNetworkOrNoPrepayIdStopsBeforeThePlugin() throws Exception {
		sim(CHINA_MOBILE);
		// A non-success status from swiftpay.do means no prepay id, so the pay stops with a toast
		// before the plugin runs.
		server.swiftStatus = "1";
		UnityPlayerActivity activity = launch();
		// Sets Swift directly instead of waiting for the pay switch fetch.
		UpdateGame.otherCharge = 3;
		activity.showPaySDK("MMSDK", "onPay", "1", 3000, "diamond_30", "", false);
		assertTrue(await(() -> "获取prepayid失败".equals(ShadowToast.getTextOfLatestToast())));
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		Payment.instance.updatePayTimes(0);
		activity.showPaySDKWeixin("MMSDK", "onPay", "1", 5000, "diamond_50");
		idle();
		assertEquals("网络状态", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertTrue(server.received("ipaynowSignService.do").isEmpty());
		assertTrue(ShadowLog.getLogsForTag("PayPlugin").isEmpty());
	}

	@Test
	public void payIntervalsRefuseRepeatedRequests() throws Exception {
		UnityPlayerActivity activity = launch();
		PayTask.setPaid(true);
		activity.showPaySDK4Alipay("MMSDK", "onPay", "1", 5000, "diamond_50");
		// The second request comes within a second of the first and is refused at once with code
		// 3. Its message therefore reaches Unity before the success of the first pay, which waits
		// on the SDK.
		activity.showPaySDK4Alipay("MMSDK", "onPay", "1", 10000, "diamond_100");
		assertTrue(await(() -> UnityPlayer.received.size() == 2));
		assertEquals("[MMSDK/onPay/3|计费失败,时间间隔小于1秒！, MMSDK/onPay/0|支付成功]", UnityPlayer.received.toString());
		// A third request after that gets a different refusal: a "too frequent" toast and an
		// onPayCancel message, the third item Unity receives.
		activity.showPaySDK4Alipay("MMSDK", "onPay", "1", 10000, "diamond_100");
		idle();
		assertEquals("亲，您的操作太频繁啦~~~", ShadowToast.getTextOfLatestToast());
		assertEquals("MMSDK/onPayCancel/", UnityPlayer.received.get(2));
	}

	/**
	 * Fails the test if the pay server has not received exactly count record.do posts within
	 * await's five seconds.
	 */
	private List<Map<String, String>> records(int count) throws InterruptedException {
		assertTrue(await(() -> server.received("record.do").size() == count));
		return server.received("record.do");
	}

	private static String record(Map<String, String> r) {
		return r.get("status") + " " + r.get("channel") + " " + r.get("code") + " " + r.get("money") + " " + r.get("pname");
	}
}
