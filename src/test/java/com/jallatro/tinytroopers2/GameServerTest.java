package com.jallatro.tinytroopers2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;

import com.jallatro.pay.util.PubUtils;
import com.pxiaoao.GameClient;
import com.pxiaoao.pojo.activity.GameActivity;
import com.unity3d.player.UnityPlayer;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class GameServerTest extends HostTest {
	/**
	 * Month index 2 is March, so every held activity runs from 1 March 2020 08:00 to 31 March
	 * 23:59:59.
	 */
	private static final Date START = new GregorianCalendar(2020, 2, 1, 8, 0).getTime();
	private static final Date END = new GregorianCalendar(2020, 2, 31, 23, 59, 59).getTime();
	/**
	 * Each entry is "type/name": the first two characters are the activity type, and the text
	 * after the slash is the Unity message it is forwarded under.
	 */
	private static final String[] FORWARDED = { "74/setAutoPay", "76/SetSpecialCharge", "77/OnGetEquipmentPrice",
			"80/OnGetChannelTag", "81/OnGetSkinPrice", "82/OnGetAllEquipmentPrice", "83/OnGetZombieUnlockBullet",
			"84/OnUseSdkBuyItem", "85/OnControlGiftShow" };

	static {
		// Type 42 holds the date that getSystemDate later reports, 4 March 2020.
		hold(42, "2020-03-04", "b");
		hold(60, "5", "3");
		hold(64, "2", "200");
		hold(65, "30", "b");
		hold(66, "12", "b");
		hold(69, "h69", "b");
		hold(70, "8", "b");
		hold(73, "h73", "b");
		hold(79, "g79", "b");
		hold(87, "g87", "b");
		for (String f : FORWARDED)
			hold(Integer.parseInt(f.substring(0, 2)), "g" + f.substring(0, 2), "b");
	}

	private static void hold(int type, String g1, String g2) {
		// The last three fields, "20", "1" and "e", are shared by every held activity. They
		// reappear as the relive price 20, the level flag 1 and in the type list.
		GameClient.holdActivity(new GameActivity(type, START, END, g1, g2, "20", "1", "e"));
	}

	/** Sends the commands, runs the looper, and gives what Unity received meanwhile. */
	private static String send(UnityPlayerActivity activity, String... commands) {
		UnityPlayer.received.clear();
		for (String c : commands)
			activity.sendMessageToSvr(Integer.parseInt(c.split(" ", 2)[0]), c.contains(" ") ? c.split(" ", 2)[1] : "");
		idle();
		return String.join("\n", UnityPlayer.received);
	}

	@Test
	public void loginAndCommandsAnsweredFromTheActivities() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// A fixed package signature, so the MD5 key sent to Unity can be computed by the test.
		info.signatures = new Signature[] { new Signature("3082") };
		sim(null);
		UnityPlayerActivity noSim = launch();
		// Without a SIM, command 31 answers "1" and still reports a login success, and command 6
		// answers "0".
		assertEquals("1", noSim.sendMessageToSvr(31, ""));
		assertTrue(await(() -> UnityPlayer.received.contains("MMSDK/onLoginSuc/")));
		assertEquals("0", noSim.sendMessageToSvr(6, ""));
		sim(CHINA_MOBILE);
		UnityPlayerActivity activity = launch();
		assertTrue(await(() -> "2".equals(activity.sendMessageToSvr(6, ""))));
		// The answers 12, 200, 30 and 8 match the values held for types 66 (g1), 64 (g2), 65 (g1)
		// and 70 (g1).
		assertEquals("12 200 30 8", activity.sendMessageToSvr(4, "") + " " + activity.sendMessageToSvr(5, "") + " "
				+ activity.sendMessageToSvr(7, "") + " " + activity.sendMessageToSvr(30, ""));
		assertEquals("MMSDK/onGetGameItemNum/5\nMMSDK/setAutoBuyItemNum/3\nMMSDK/setRelivePrice/20\n"
				+ "MMSDK/setHpRelatedToLevel/1\nAndroidToU3DMsg/Getappmdk5key/" + PubUtils.MD5("3082"), send(activity, "2", "35"));
	}

	@Test
	public void activityListReachesUnityAndSetsTheDate() throws Exception {
		sim(CHINA_MOBILE);
		UnityPlayerActivity activity = launch();
		// Before the looper runs, the date is still 0. Each of the six calls asks for the list, so
		// the same list message arrives six times.
		for (int i = 0; i < 6; i++)
			assertEquals(0, activity.getSystemDate());
		idle();
		// Only types 69 and 73 are listed, each with its g1 and the start date.
		assertEquals(6, Collections.frequency(UnityPlayer.received, "AndroidToU3DMsg/onGetAllActivityList/69|h69|2020-03-01#73|h73|2020-03-01#"));
		assertEquals(new GregorianCalendar(2020, 2, 4).getTimeInMillis(), activity.getSystemDate());
		String types = UnityPlayer.received.stream().filter(m -> m.contains("/OnGetAllActivityType/")).findFirst().get();
		// Each type in the list carries its type, dates, g1, g2 and the three shared fields,
		// joined by "*".
		assertTrue(types, types.contains("$79*2020-03-01*2020-03-31*g79*b*20*1*e$"));
		assertEquals(19, types.split("\\$").length);
		for (String f : FORWARDED)
			assertTrue(f, UnityPlayer.received.contains("AndroidToU3DMsg/" + f.substring(3) + "/g" + f.substring(0, 2)));
		assertTrue(UnityPlayer.received.containsAll(Arrays.asList(
				"AndroidToU3DMsg/OnGetSeventBuyactivityTime/2020-03-01 08:00:00#2020-03-31 23:59:59",
				"AndroidToU3DMsg/OnControlDoubleRewards/g87|2020-03-31 23:59:59")));
	}

	@Test
	public void chargeSubmitAndRanks() throws Exception {
		sim(CHINA_MOBILE);
		UnityPlayerActivity activity = launch();
		send(activity, "31", "28 Bob", "13 600");
		// Built in the same yyyy-MM-dd form, because the 15-day rank starts with the current date.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// After login, naming Bob and charging 600, every rank shows Bob in first place with 600.
		String ranks = send(activity, "8", "9", "10", "11", "12");
		assertTrue(ranks, ranks.startsWith("AndroidToU3DMsg/onGetTopTenDay/1&Bob&600#\nAndroidToU3DMsg/onGetTopTenAll/1&Bob&600#\n"
				+ "AndroidToU3DMsg/onGetSelfRankDay/1&Bob&600\nAndroidToU3DMsg/onGetSelfRankAll/1&Bob&600\n"
				+ "AndroidToU3DMsg/onGetSelf15Rank/" + today + "&1&600#"));
	}

	@Test
	public void zombieNamePointsRanksAndAward() throws Exception {
		sim(CHINA_MOBILE);
		UnityPlayerActivity activity = launch();
		send(activity, "31");
		// Command 28 sets the name and 27 submits 120 points. Commands 21 to 26 ask for the ranks,
		// and "29 7" checks award 7.
		assertEquals("AndroidToU3DMsg/onGetZombieUpdateName/Bob\nAndroidToU3DMsg/onGetZombieSubmitPoint/120\n"
				+ "AndroidToU3DMsg/onGetDaily5Rank/1|Bob|120#\nAndroidToU3DMsg/onGetTotal5Rank/1|Bob|120#\n"
				+ "AndroidToU3DMsg/onGetSelfDailyRank/1|Bob|120\nAndroidToU3DMsg/onGetSelfTotalRank/1|Bob|120\n"
				+ "AndroidToU3DMsg/onGetSelfAyerRank/0|Bob|0|0\n"
				+ "AndroidToU3DMsg/onGetAllZombieScoreRank/0,1,1,0,120,120,0,1|Bob|120#,1|Bob|120#,Bob\n"
				+ "AndroidToU3DMsg/onGetZombieCheckAward/1|7",
				send(activity, "28 Bob", "27 120", "21", "22", "23", "24", "25", "26", "29 7"));
	}

	@Test
	public void bountyMission() throws Exception {
		sim(CHINA_MOBILE);
		UnityPlayerActivity activity = launch();
		send(activity, "31");
		String answers = send(activity, "41", "42", "40", "43");
		// The third and fourth fields of answer 43 are matched as any digits.
		assertTrue(answers, answers.matches("AndroidToU3DMsg/ReceiveServerData/41:0\\|0\n"
				+ "AndroidToU3DMsg/ReceiveServerData/42:0\\|0\\|1\n"
				+ "AndroidToU3DMsg/ReceiveServerData/40:0\\|0\\|0\\|0\\|0\\|0\\|0\\|0\\|0\\|0\\|\\|\\|1\n"
				+ "AndroidToU3DMsg/ReceiveServerData/43:0\\|0\\|\\d+\\|\\d+\\|1"));
	}

	@Test
	public void exchangeCodeGivesItsRewardOnce() throws Exception {
		GameClient.holdExchangeCode("GIFT2020", "钻石x100");
		sim(CHINA_MOBILE);
		UnityPlayerActivity activity = launch();
		activity.sendChangeCode("GIFT2020");
		idle();
		assertEquals(Arrays.asList("MMSDK/onSendPresents/钻石x100", "MMSDK/closeChangeCodeDlg/"), UnityPlayer.received.subList(
				UnityPlayer.received.size() - 2, UnityPlayer.received.size()));
		activity.sendChangeCode("GIFT2020");
		idle();
		assertEquals("兑换码已使用", ShadowToast.getTextOfLatestToast());
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Drops the network, like offline(), so the third try fails before reaching the server.
		shadowOf(cm).setActiveNetworkInfo(null);
		activity.sendChangeCode("GIFT2020");
		idle();
		assertEquals("网络未连接，请打开网络后重试", ShadowToast.getTextOfLatestToast());
	}
}
