package com.jallatro.tinytroopers2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.jallatro.pay.Payment;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class CommunityExitEventsInfoLifeCycleTest extends HostTest {
	@Test
	public void legalPagesOpenAndCommunityLoginFails() throws Exception {
		UnityPlayerActivity activity = launch();
		activity.Disclaimer("");
		activity.Jiazhang("");
		activity.RealName("");
		activity.CommunityLogin();
		idle();
		// getNextStartedActivity hands back the newest start first, so the intents come out in the
		// reverse of the calls.
		assertEquals(com.autothink.comfirm.AUTOTHINK.ACTION_COMFIRM, shadowOf(activity).getNextStartedActivity().getAction());
		assertEquals("http://support.example/jiazhang.jsp", shadowOf(activity).getNextStartedActivity().getDataString());
		Intent disclaimer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, disclaimer.getAction());
		assertEquals("http://support.example/disclaimer.jsp", disclaimer.getDataString());
		// AUTOTHINK was reset to signed out, so the community login fails with a toast.
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void communityOpensUnlessTheAppIdIsClosed() throws Exception {
		UnityPlayerActivity activity = launch();
		assertEquals(0, activity.GetCommunityState(""));
		activity.ShowCommunity("");
		assertEquals(1, ShadowLog.getLogsForTag("AUTOTHINK").size());

		Payment.appid = "9069";
		activity.InitCommunityState();
		// App id 9069 makes InitCommunityState report the community closed (-1). The log count
		// below stays at 1, which shows ShowCommunity did nothing.
		assertEquals(-1, activity.GetCommunityState(""));
		activity.ShowCommunity("");
		assertEquals(1, ShadowLog.getLogsForTag("AUTOTHINK").size());
	}

	@Test
	public void exitDialogCancelsAndOpensOnceIn2Seconds() throws Exception {
		sim(UNICOM);
		UnityPlayerActivity activity = launch();
		// Counts the billing-interface logs from launch, so only the ones added by exitGame are
		// measured.
		int inits = ShadowLog.getLogsForTag("GameInterface").size();
		activity.exitGame("");
		activity.exitGame("");
		idle();
		// Two exit calls inside the two-second window initialise billing once and show one dialog.
		assertEquals(inits + 1, ShadowLog.getLogsForTag("GameInterface").size());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The negative button closes the dialog without finishing the activity.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		// on China Mobile the billing interface is not initialised again
		sim(CHINA_MOBILE);
		// Clears the exit time, so this call is not swallowed by the two-second window.
		UnityPlayerNativeActivity.iseixtTime = 0;
		activity.exitGame("");
		idle();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		// On China Mobile, a second dialog opens, but the GameInterface log count stays at inits +
		// 1.
		assertEquals(inits + 1, ShadowLog.getLogsForTag("GameInterface").size());
	}

	@Test
	public void eventsReachStatsWithTheIdsFromInit() throws Exception {
		UnityPlayerActivity activity = launch();
		activity.setEvent("cat", "act", "label", "value", 3);
		activity.onExitEvent();
		activity.onEvent("d1", "w1", "a1", "qd1");
		activity.onEvent("1043", "2.0", "9001", "order1", "diamond_50");
		idle();
		assertTrue(ShadowLog.getLogsForTag("StatService").stream().anyMatch(log -> log.msg.equals("onEvent: label, value, 3")));
		assertTrue(await(() -> {
			String all = server.received("/PayServer/stat/event.do").toString();
			return all.contains("type=login_1") && all.contains("type=tuichu") && all.contains("qd=qd1")
					&& all.contains("orderid=order1") && all.contains("paycode=diamond_50");
		}));
		// Every stat event sent carries the game id 1043 and app id 9001.
		for (Map<String, String> event : server.received("/PayServer/stat/event.do")) {
			assertEquals("1043", event.get("gid"));
			assertEquals("9001", event.get("app"));
		}
	}

	@Test
	public void infoForUnity() throws Exception {
		sim(TELECOM);
		server.game = 3;
		UnityPlayerActivity activity = launch();
		assertEquals(204, activity.getVserionCode(""));
		assertEquals("2.0.4", activity.getVserionName(""));
		// The SIM is read again at each call: Telecom gives 3, Unicom 2 and no SIM 0.
		assertEquals(3, activity.getImsi(""));
		sim(UNICOM);
		assertEquals(2, activity.getImsi(""));
		sim(null);
		assertEquals(0, activity.getImsi(""));
		assertEquals("9001", activity.getAppid(""));
		assertEquals("com.jallatro.tinytroopers2", activity.getGamePackageName(""));
		assertTrue(await(() -> activity.getPayConfig() == 3));
		activity.pushToast("你好");
		idle();
		assertEquals("你好", ShadowToast.getTextOfLatestToast());
		activity.OpenNetSet();
		// OpenNetSet opens the Wi-Fi settings.
		assertEquals("android.settings.WIFI_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void lifeCycleAndInputReachUnity() throws Exception {
		// Builds the controller directly instead of launch(), so the test can later pause, stop
		// and destroy the activity.
		ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		UnityPlayerActivity activity = controller.get();
		UnityPlayer player = activity.mUnityPlayer;
		long now = SystemClock.uptimeMillis();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// This KeyEvent constructor makes an ACTION_MULTIPLE (2) event with KEYCODE_UNKNOWN (0),
		// which gives "key:0:2". The back key is code 4, with action 0 on down and 1 on up.
		activity.dispatchKeyEvent(new KeyEvent(now, "ab", 0, 0));
		activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		activity.onGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0));
		activity.onWindowFocusChanged(false);
		activity.onConfigurationChanged(new Configuration());
		controller.pause().stop().destroy();
		// Motion actions appear as numbers: ACTION_DOWN is 0 and ACTION_HOVER_MOVE is 7. Between
		// resume and quit, each call passes through to UnityPlayer in order.
		assertEquals("[resume, injectEvent:key:4:0, injectEvent:key:4:1, injectEvent:key:0:2, injectEvent:motion:0, "
				+ "injectEvent:motion:7, windowFocusChanged:false, configurationChanged, pause, quit]", player.calls.toString());
		assertEquals(2, ShadowLog.getLogsForTag("StatService").size());
		assertEquals(3, ShadowLog.getLogsForTag("TalkingData").size());
	}
}
