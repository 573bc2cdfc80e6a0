package com.jallatro.tinytroopers2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jallatro.pay.Payment;
import com.jallatro.pay.util.update.UpdateGame;
import com.unicom.dcLoader.Utils;
import com.unity3d.player.UnityPlayer;

import cn.egame.terminal.paysdk.EgamePay;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class PurchaseTest extends HostTest {
	@Test
	public void smsPaysThroughTheCarriersBilling() throws Exception {
		// Rows are SIM, expected record channel and expected cancel text. With no SIM the purchase
		// falls to alipay, whose cancel text differs from the carriers' one.
		String[][] carriers = { { CHINA_MOBILE, "cmcc2", "订购取消" }, { UNICOM, "wo", "订购取消" }, { TELECOM, "ct", "订购取消" },
				{ null, "alipay", "支付取消" } };
		for (String[] carrier : carriers) {
			freshProgram();
			sim(carrier[0]);
			launch().showPaySDK_SMS("Shop", "onPay", "7", 600, "diamond_6");
			assertEquals("Shop/onPay/1|" + carrier[2], unity(1));
			assertEquals(carrier[1], server.await("record.do", 5000).get("channel"));
		}
		freshProgram();
		sim(TELECOM);
		// With the Telecom stub set to pay, the reply becomes code 0 and a TalkingData log line
		// reports the charge for the item.
		EgamePay.setPaid(true);
		launch().showPaySDK_SMS("Shop", "onPay", "7", 600, "diamond_6");
		assertEquals("Shop/onPay/0|订购成功", unity(1));
		assertTrue(ShadowLog.getLogsForTag("TalkingData").stream().anyMatch(l -> l.msg.startsWith("onChargeSuccess: diamond_6")));
		freshProgram();
		sim(UNICOM);
		launch().showPaySDK_SMS("Shop", "onPay", "7", 600, "diamond_7");
		// With item diamond_7 the reply is code 2 with the billing-code failure text instead of a
		// carrier cancel.
		assertEquals("Shop/onPay/2|计费代码获取失败！", unity(1));
	}

	@Test
	public void activityResultBeforeAnyPaymentIsIgnored() throws Exception {
		sim(CHINA_MOBILE);
		UnityPlayerActivity activity = launch();
		// A result delivered before any purchase must reach Unity as nothing. The first Unity
		// message is still the cancel of the purchase started next.
		Payment.getInstance(activity, 0).onActivityResult(0, 1, null);
		activity.showPaySDK_SMS("Shop", "onPay", "7", 600, "diamond_6");
		assertEquals("Shop/onPay/1|订购取消", unity(1));
	}

	@Test
	public void repeatsWithinTheIntervalsAreRefused() throws Exception {
		sim(UNICOM);
		Utils.setPaid(true);
		UnityPlayerActivity activity = launch();
		activity.showPaySDK_SMS("Shop", "onPay", "7", 600, "diamond_6");
		activity.showPaySDK_SMS("Shop", "onPay", "7", 600, "diamond_6");
		activity.showPaySDK_SMS("Shop", "onPay", "7", 3000, "diamond_30");
		// Unicom is set to pay, yet the first call's success arrives third. Both later calls
		// within the one-second interval are refused first with code 3, including the one with
		// another item and 3000 fen.
		assertEquals("Shop/onPay/0|订购成功", unity(3));
		assertEquals("[Shop/onPay/3|计费失败,时间间隔小于1秒！, Shop/onPay/3|计费失败,时间间隔小于1秒！]",
				UnityPlayer.received.subList(0, 2).toString());
		// showPaySDK refuses a repeat differently: Unity gets MMSDK/onPayCancel with the item id,
		// and a too-frequent toast is shown.
		activity.showPaySDK("Shop", "onPay", "7", 3000, "diamond_30", "", false);
		assertEquals("MMSDK/onPayCancel/diamond_30", unity(4));
		assertEquals("亲，您的操作太频繁啦~~~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otherChargeRoutesToAlipayIPayNowOrSwift() throws Exception {
		String[] channels = { "alipay", "weixin", "swift" };
		// Routes 1, 2 and 3 send the record as alipay, weixin and swift even with a China Mobile
		// SIM, each ending with the payment-cancel text.
		for (int route = 1; route <= 3; route++) {
			freshProgram();
			server.otherCharge = route;
			sim(CHINA_MOBILE);
			UnityPlayerActivity activity = launch();
			int expected = route;
			// The purchase waits until two paySwitch.do requests have arrived and otherCharge
			// holds the route, so it never runs before the switch is taken.
			assertTrue(await(() -> server.received("paySwitch.do").size() == 2 && UpdateGame.otherCharge == expected));
			activity.showPaySDK_SMS("Shop", "onPay", "7", 600, "diamond_6");
			assertEquals("Shop/onPay/1|支付取消", unity(1));
			assertEquals(channels[route - 1], server.await("record.do", 5000).get("channel"));
		}
	}

	@Test
	public void chooserPaysByTheChosenChannelUnlessSkipped() throws Exception {
		sim(UNICOM);
		UnityPlayerActivity activity = launch();
		activity.showPayChooseSDK("Shop", "onPay", "7", 5000, "diamond_50");
		idle();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("钻石x500 ￥50.00", shadowOf(chooser).getMessage().toString());
		chooser.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("Shop/onPay/2|失败", unity(1));
		activity.showPayChooseSDK("Shop", "onPay", "7", 5000, "diamond_50");
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertEquals("Shop/onPay/1|支付取消", unity(2));
		assertEquals("alipay", server.await("record.do", 5000).get("channel"));
		// no chooser under 100 fen or without the WeChat instance: the SIM's channel answers at once
		freshProgram();
		sim(null);
		launch().showPayChooseSDK("Shop", "onPay", "7", 50, "diamond_6");
		assertEquals("Shop/onPay/1|支付取消", unity(1));
		freshProgram();
		sim(UNICOM);
		activity = launch();
		// The purchase then goes to Unicom's carrier billing and answers with the order-cancel
		// text, not the payment-cancel one.
		Payment.weiXinInstance = null;
		activity.showPayChooseSDK("Shop", "onPay", "7", 5000, "diamond_50");
		assertEquals("Shop/onPay/1|订购取消", unity(1));
	}

	@Test
	public void showPaySdkTakesSmsOrTheChooser() throws Exception {
		// Rows are SIM, buy type, amount in fen, item and expected reply. Only the Unicom, buy
		// type 1, 3000-fen row ends in a carrier cancel. The rows for 5000 fen, no SIM, or buy
		// type 2 or 3 expect code 2 with 失败, the reply the chooser's negative button gave in the
		// test above.
		Object[][] cases = { { UNICOM, 1, 3000, "diamond_30", "1|订购取消" }, { UNICOM, 1, 5000, "diamond_50", "2|失败" },
				{ null, 1, 600, "diamond_6", "2|失败" }, { UNICOM, 2, 600, "diamond_6", "2|失败" }, { UNICOM, 3, 600, "diamond_6", "2|失败" } };
		for (Object[] c : cases) {
			freshProgram();
			sim((String) c[0]);
			server.buyType = (int) c[1];
			UnityPlayerActivity activity = launch();
			assertTrue(await(() -> server.received("paySwitch.do").size() == 2 && UpdateGame.getBuyType() == (int) c[1]));
			activity.showPaySDK("Shop", "onPay", "7", (int) c[2], (String) c[3], "", false);
			idle();
			AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
			// The SMS row shows no chooser, so the button is pressed only on a dialog that is
			// still showing.
			if (chooser != null && chooser.isShowing())
				chooser.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			assertEquals("Shop/onPay/" + c[4], unity(1));
		}
	}

	@Test
	public void pickerOffersTheAvailableMethodsAndRemembersTheChoice() throws Exception {
		sim(UNICOM);
		UnityPlayerActivity activity = launch();
		activity.showPaySDK("Shop", "onPay", "7", 600, "diamond_6", "首充双倍", true);
		idle();
		Dialog picker = ShadowDialog.getLatestDialog();
		assertEquals("首充双倍", ((TextView) picker.findViewById(R.id.payActiveTip)).getText().toString());
		assertEquals(View.VISIBLE, picker.findViewById(R.id.btn_SMS).getVisibility());
		// Choosing btn_message and then pressing pay_help pays through the weixin channel. The
		// choice is still checked when the picker opens the next time.
		picker.findViewById(R.id.btn_message).performClick();
		picker.findViewById(R.id.pay_help).performClick();
		assertEquals("Shop/onPay/1|支付取消", unity(1));
		assertEquals("weixin", server.await("record.do", 5000).get("channel"));
		activity.showPaySDK("Shop", "onPay", "7", 5000, "diamond_50", "", true);
		idle();
		Dialog next = ShadowDialog.getLatestDialog();
		// At 5000 fen the SMS button is hidden, while at 600 it was shown, matching the Unicom
		// rows above where 3000 fen went by SMS and 5000 did not.
		assertEquals(View.GONE, next.findViewById(R.id.btn_SMS).getVisibility());
		assertTrue(((RadioButton) next.findViewById(R.id.btn_message)).isChecked());
		next.findViewById(R.id.btn_cancel).performClick();
		assertEquals("MMSDK/onPayCancel/diamond_50", unity(2));
		assertFalse(picker.isShowing() || next.isShowing());
	}

	/** The n-th message Unity received, once it has arrived. */
	private static String unity(int n) throws InterruptedException {
		await(() -> UnityPlayer.received.size() >= n);
		// If the wait gives up, null is returned instead of reading past the list, so the caller's
		// assertEquals fails with a plain mismatch. n counts from 1.
		return UnityPlayer.received.size() >= n ? UnityPlayer.received.get(n - 1) : null;
	}
}
