/*
 * Base class for the Robolectric host tests. A @Before hook rebuilds the starting state, and
 * static helpers set the SIM, drop the network, launch UnityPlayerActivity and run or poll the
 * main looper. Subclasses set the SIM and pay-server fields before launch() when start-up code
 * must see them.
 */
package com.jallatro.tinytroopers2;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.AutoThink.sdk.sdk_interface.AUTOTHINK;
import com.alipay.sdk.app.PayTask;
import com.ipaynow.wechatpay.plugin.api.WechatPayPlugin;
import com.jallatro.pay.Payment;
import com.jallatro.pay.util.update.UpdateGame;
import com.jallatro.standin.PayServerStandIn;
import com.switfpass.pay.activity.PayPlugin;
import com.unicom.dcLoader.Utils;
import com.unity3d.player.UnityPlayer;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts each test from a fresh program: the singletons that the first start makes are dropped,
 * the stand-ins answer unpaid again, and the pay-server stand-in forgets what it received. Each
 * test class runs in a JVM of its own (surefire), so no other state carries over.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
	/**
	 * The first five digits, country 460 with network 00, 01 or 03, pick the carrier.
	 */
	public static final String CHINA_MOBILE = "460001234567890";
	public static final String UNICOM = "460011234567890";
	public static final String TELECOM = "460031234567890";

	protected PayServerStandIn server;

	@Before
	public void freshProgram() throws Exception {
		server = PayServerStandIn.start();
		server.reset();
		UnityPlayer.received.clear();
		// Without this permission, reading the subscriber id would fail, so carrier checks could
		// not see the SIM.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Each row names a class followed by its static fields. These are set to null so the next
		// launch creates them again.
		String[][] singletons = { { "com.jallatro.pay.Payment", "instance", "weiXinInstance", "swiftInstance", "choosepayCallback" },
				{ "com.jallatro.pay.login.LoginSession", "instance" }, { "com.jallatro.pay.cmcc2.Cmcc2Pay", "instance" },
				{ "com.jallatro.pay.weixin.IPayNowWeiXin", "instance" }, { "com.jallatro.pay.swift.SwiftPay", "instance" },
				{ "com.jallatro.pay.cardpro.CardProPay", "instance", "cardsf" }, { "com.jallatro.pay.cardpro.RechargeCardPay", "instance" },
				{ "com.jallatro.pay.util.update.UpdateGame", "instance" }, { "com.jallatro.tinytroopers2.PayConfig", "instance" },
				{ "com.jallatro.tinytroopers2.savedata", "s_savedata" }, { "com.jallatro.callback.GameBridge", "instance" } };
		for (String[] singleton : singletons) {
			for (int i = 1; i < singleton.length; i++) {
				Field field = Class.forName(singleton[0]).getDeclaredField(singleton[i]);
				field.setAccessible(true);
				// Passing null as the target sets the static field.
				field.set(null, null);
			}
		}
		GameInterface.setPaid(false);
		EgamePay.setPaid(false);
		Utils.setPaid(false);
		PayTask.setPaid(false);
		WechatPayPlugin.setPaid(false);
		PayPlugin.setPaid(false);
		AUTOTHINK.setSignedIn(false);
		Payment.setUerId(null);
		UpdateGame.otherCharge = 0;
		UpdateGame.chinaMobile = 0;
		// buyType is private, so it is set back through reflection to 1, the initial value
		// UpdateGame gives it.
		Field buyType = UpdateGame.class.getDeclaredField("buyType");
		buyType.setAccessible(true);
		buyType.setInt(null, 1);
		// Clearing these times keeps the pay interval and the exit window from refusing a test's
		// first call.
		UnityPlayerNativeActivity.payTime = 0;
		UnityPlayerNativeActivity.iseixtTime = 0;
	}

	/** The SIM's subscriber id sets the carrier; null is no SIM. */
	protected static void sim(String subscriberId) {
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSubscriberId(subscriberId);
		// The SIM state follows the id, so code that checks the SIM state before reading the id
		// sees "no SIM" for null.
		shadowOf(telephony).setSimState(subscriberId == null ? TelephonyManager.SIM_STATE_ABSENT : TelephonyManager.SIM_STATE_READY);
	}

	protected static void offline() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	protected static UnityPlayerActivity launch() {
		// setup runs create, start and resume. The idle call then runs any work they posted to the
		// main looper.
		UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		idle();
		return activity;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for at most five seconds. */
	protected static boolean await(BooleanSupplier condition) throws InterruptedException {
		// Up to 100 rounds of 50 ms, about five seconds. The final value is returned so the caller
		// can assert on it.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		return condition.getAsBoolean();
	}
}
