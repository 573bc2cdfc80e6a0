/*
 * Drives the card pay through its dialog and checks what reaches the pay server, the card_pay
 * preferences and the PayCallback. The callback turns every result into a line in results, so each
 * test asserts on plain strings. pay opens the dialog through Payment.payByCardPay and fills its
 * fields. Later polls and start-up queries report back through the same callback or through the
 * listener passed to queryCardInitOrderId.
 */
package com.jallatro.tinytroopers2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.jallatro.pay.PayCallback;
import com.jallatro.pay.Payment;
import com.jallatro.pay.cardpro.CardDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class CardPayTest extends HostTest {
	/**
	 * This list is thread-safe because results are added while the test thread reads them in
	 * await.
	 */
	private final List<String> results = new CopyOnWriteArrayList<>();
	private final PayCallback callback = new PayCallback() {
		public void payResult(int payType, int resultCode, String message, String orderId, String channel) {
			results.add("payResult " + resultCode + " " + message);
		}

		public void payCardResult(String cardNumber, String cardPassword, int amount, int resultCode, String message) {
			results.add(cardNumber + "/" + cardPassword + "/" + amount + "/" + resultCode + "/" + message);
		}
	};

	/** Starts a card pay and fills the dialog; OK is pressed when all three are given. */
	private CardDialog pay(String code, String cardNo, String cardPwd, String money) {
		Payment.instance.payByCardPay(0, 5000, code, "", callback);
		CardDialog dialog = (CardDialog) ShadowDialog.getLatestDialog();
		dialog.cardCode.setText(cardNo);
		dialog.cardPW.setText(cardPwd);
		dialog.cardMoney.setText(money);
		// A null money leaves the dialog open with OK unpressed, so the test can fill it and press
		// OK itself.
		if (money != null)
			dialog.okButton.performClick();
		return dialog;
	}

	private static SharedPreferences cardPrefs(UnityPlayerActivity activity) {
		return activity.getSharedPreferences("card_pay", Context.MODE_PRIVATE);
	}

	@Test
	public void cardPayIsSentRememberedPolledAndReportedPaid() throws Exception {
		UnityPlayerActivity activity = launch();
		server.cardStatus = "1";
		pay("diamond_50", "1234567890", "secret42", "50");
		Map<String, String> charge = server.await("yeecardcharge.do", 5000);
		assertEquals("secret42", charge.get("cardpwd"));
		assertEquals("diamond_50", charge.get("payCode"));
		String order = charge.get("ordernum");
		// While the order is open, its number is kept in cardNum behind a "Y" marker.
		assertTrue(await(() -> cardPrefs(activity).getString("cardNum", "").contains("Y" + order)));
		String log = ShadowLog.getLogsForTag("XOPayment:cardPay").toString();
		// The card password goes to the server but is masked as *** in the log.
		assertTrue(log.contains("cardpwd=***") && !log.contains("secret42"));
		// the first poll comes after RechargeCardPay's 10 s period
		assertEquals(order, server.await("yeecardquery.do", 15000).get("ordernum"));
		assertTrue(await(() -> !results.isEmpty()));
		assertEquals("1234567890/secret42/50/0/充值卡支付成功", results.get(0));
		// Once the paid result is reported, the order is removed from cardNum.
		assertFalse(cardPrefs(activity).getString("cardNum", "").contains(order));
	}

	@Test
	public void startUpQueryReportsAndForgetsEachRememberedOrder() throws Exception {
		UnityPlayerActivity activity = launch();
		// Two remembered orders, each starting with "Y". Splitting on that marker gives
		// "1_1043Zdiamond_50" and "2_1043Zdiamond_100", and each is queried and reported whole
		// with code 2.
		cardPrefs(activity).edit().putString("cardNum", "Y1_1043Zdiamond_50Y2_1043Zdiamond_100").commit();
		List<String> found = new CopyOnWriteArrayList<>();
		Payment.instance.queryCardInitOrderId(activity, (orderNum, resultCode, message) -> found.add(orderNum + " " + resultCode));
		assertTrue(await(() -> found.size() == 2));
		assertTrue(found.contains("1_1043Zdiamond_50 2") && found.contains("2_1043Zdiamond_100 2"));
		assertEquals(2, server.received("yeecardquery.do").size());
		// Once both orders are reported, cardNum is left as an empty string and not removed, so
		// the default null is not returned.
		assertEquals("", cardPrefs(activity).getString("cardNum", null));
	}

	@Test
	public void dialogChecksEachFieldAndTheAmountThenCancels() throws Exception {
		launch();
		// Each case fills one more field, and each toast names the first field still missing. The
		// last case has every field, but the dialog refuses an amount of 30 for this pay of 5000.
		String[][] cases = { { "", "", "" }, { "1234", "", "" }, { "1234", "pw", "" }, { "1234", "pw", "30" } };
		String[] toasts = { "卡号不能为空或输入有误!", "卡密不能为空或输入有误!", "金额不能为空或输入有误!", "支付失败，请选择充值卡对应的金额！" };
		CardDialog dialog = pay("diamond_50", "", "", null);
		for (int i = 0; i < cases.length; i++) {
			dialog.cardCode.setText(cases[i][0]);
			dialog.cardPW.setText(cases[i][1]);
			dialog.cardMoney.setText(cases[i][2]);
			dialog.okButton.performClick();
			idle();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		assertTrue(dialog.isShowing());
		dialog.closeButton.performClick();
		assertFalse(dialog.isShowing());
		// Closing the dialog reports the values last typed, with code 1, and nothing is charged.
		assertEquals("[1234/pw/30/1/取消支付]", results.toString());
		assertTrue(server.received("yeecardcharge.do").isEmpty());
	}

	@Test
	public void aSecondPayWithinThreeSecondsIsRefusedAndARefusedCardFails() throws Exception {
		UnityPlayerActivity activity = launch();
		CardDialog dialog = pay("diamond_6", "1234", "pw", null);
		// A second pay while the first dialog is open is refused at once: code 1, the message
		// "cardPay", empty card fields and an amount of 0.
		Payment.instance.payByCardPay(0, 600, "diamond_6", "", callback);
		assertEquals("[//0/1/cardPay]", results.toString());
		// The amount 0 passes the dialog and is charged. With cardStatus left at its reset value,
		// the pay is reported failed with code 2 and no order is remembered.
		dialog.cardMoney.setText("0");
		dialog.okButton.performClick();
		assertNotNull(server.await("yeecardcharge.do", 5000));
		assertTrue(await(() -> results.size() == 2));
		assertEquals("1234/pw/0/2/充值卡支付失败", results.get(1));
		assertEquals("", cardPrefs(activity).getString("cardNum", ""));
	}
}
