/*
 * Starts UnityPlayerActivity under Robolectric with a China Mobile SIM and checks the application
 * class and the game id 1043. It also reads Payment's CMCCpayInstance field by reflection to check
 * that it is a Cmcc2Pay. Finally it checks the calls the Unity player saw over the activity's life
 * cycle.
 */
package com.jallatro.tinytroopers2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jallatro.pay.Payment;
import com.jallatro.pay.cmcc2.Cmcc2Pay;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends HostTest {
	@Test
	public void startsWithTheConfigAndTheCarriersChannel() throws Exception {
		sim(CHINA_MOBILE);
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		idle();
		assertEquals("1043", Payment.getGameID());
		Field cmcc = Payment.class.getDeclaredField("CMCCpayInstance");
		cmcc.setAccessible(true);
		assertTrue(cmcc.get(Payment.instance) instanceof Cmcc2Pay);
		UnityPlayer player = controller.get().mUnityPlayer;
		// setup() gives the player its resume. Pause, stop and destroy add only pause and quit, so
		// the list holds exactly three calls.
		controller.pause().stop().destroy();
		assertEquals("[resume, pause, quit]", player.calls.toString());
	}
}
