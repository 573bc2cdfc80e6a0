/* The start: launches UnityPlayerActivity with MyApplication under Robolectric (the Android host) and prints what Unity and the pay-server stand-in received. */
package com.jallatro.standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.jallatro.tinytroopers2.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class Start {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Run.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Run {
		@Test
		public void start() throws Exception {
			PayServerStandIn server = PayServerStandIn.start();
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
			// the device: a stand-in phone with an IMEI and no SIM
			shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
					.setDeviceId("860000000000001");
			ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
			server.await("index.jsp", 5000);
			server.await("paySwitch.do", 5000);
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("UnityPlayerActivity started, user id " + com.jallatro.pay.Payment.getUserid());
			controller.pause().stop().destroy();
			ViewGroup content = controller.get().findViewById(android.R.id.content);
			System.out.println("Unity engine calls: " + ((UnityPlayer) content.getChildAt(0)).calls);
			System.out.println("Unity received: " + UnityPlayer.received);
			System.out.println("Pay server received:");
			for (Object request : server.received) {
				System.out.println("  " + request);
			}
		}
	}
}
