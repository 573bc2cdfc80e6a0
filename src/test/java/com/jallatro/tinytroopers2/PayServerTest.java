package com.jallatro.tinytroopers2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.jallatro.pay.Payment;
import com.jallatro.pay.util.update.UpdateGame;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PayServerTest extends HostTest {
	@Test
	public void loginGivesTheUserCodeOfTheMacAndOfflineTheSavedOne() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		launch();
		assertTrue(await(() -> Payment.getUserid() != null));
		Map<String, String> login = server.received("index.jsp").get(0);
		assertEquals("143", login.get("mid"));
		assertEquals("1043", login.get("gameid"));
		assertEquals("860000000000001", login.get("MAC"));
		String code = Payment.getUserid();
		// The code is kept under suid in the sf_uses preferences, and the offline start below must
		// report that same code.
		assertEquals(code, app.getSharedPreferences("sf_uses", 0).getString("suid", null));

		freshProgram();
		offline();
		launch();
		assertEquals(code, Payment.getUserid());
	}

	@Test
	public void payConfigComesFromTheServerWithASimIsChooseWithoutAndSavedOffline() throws Exception {
		sim(UNICOM);
		server.game = 3;
		UnityPlayerActivity activity = launch();
		assertTrue(await(() -> activity.getPayConfig() == 3));
		Map<String, String> query = server.received("changeRecharge").get(0);
		assertEquals("com.jallatro.tinytroopers2", query.get("pname"));
		assertEquals("204", query.get("version"));
		assertEquals("1043", query.get("gid"));
		assertEquals("9001", query.get("app"));
		assertEquals("2", query.get("ope"));

		freshProgram();
		sim(null);
		// Without a SIM the config is config_choose straight after launch, and no changeRecharge
		// request is made.
		assertEquals(PayConfig.config_choose, launch().getPayConfig());
		assertTrue(server.received("changeRecharge").isEmpty());

		freshProgram();
		sim(UNICOM);
		offline();
		UnityPlayerActivity offlineStart = launch();
		assertTrue(await(() -> offlineStart.getPayConfig() == 3));
	}

	@Test
	public void paySwitchesAreFetchedKeptAndReadAtTheNextStart() throws Exception {
		server.otherCharge = 2;
		server.chinaMobile = 1;
		server.buyType = 3;
		launch();
		assertTrue(await(() -> UpdateGame.getBuyType() == 3 && UpdateGame.otherCharge == 2 && UpdateGame.chinaMobile == 1));

		freshProgram();
		offline();
		launch();
		assertEquals(3, UpdateGame.getBuyType());
		assertEquals(2, UpdateGame.otherCharge);
		assertEquals(1, UpdateGame.chinaMobile);
	}

	@Test
	public void aCarrierPurchaseSendsItsRecords() throws Exception {
		sim(TELECOM);
		UnityPlayerActivity activity = launch();
		activity.showPaySDK_SMS("Shop", "onPay", "7", 600, "diamond_6");
		assertTrue(await(() -> UnityPlayer.received.contains("Shop/onPay/1|订购取消")));
		Map<String, String> channel = server.await("telecomSPay.do", 5000);
		Map<String, String> record = server.await("record.do", 5000);
		// Both requests carry one order id, made of the third showPaySDK_SMS argument and an
		// underscore. Their statuses differ: -1 on the Telecom channel request and -2 on
		// record.do.
		assertTrue(channel.get("orderid").startsWith("7_"));
		assertEquals("600", channel.get("amount"));
		assertEquals("-1", channel.get("status"));
		assertEquals(channel.get("orderid"), record.get("orderid"));
		assertEquals("600", record.get("money"));
		assertEquals("-2", record.get("status"));
		assertEquals("ct", record.get("channel"));
	}
}
