/*
 * Handles the card dialog's cancel button. It dismisses the card dialog and the progress dialog,
 * then reports result 1 with the card number, password and amount. These are read from the fields
 * after dismissing, and the amount is turned to an int by RechargeCardPay.parseInt.
 */
package com.jallatro.pay.cardpro;

import android.view.View;

/**
 * 取消按钮：关闭输入框和等待框，告诉调用方取消支付。
 */
final class CardCloseListener implements View.OnClickListener {
	private final CardProPay owner;

	CardCloseListener(CardProPay owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		CardDialog dialog = owner.cardDialog;
		dialog.dismiss();
		owner.paymentInstance.closeProgressDialog();
		String money = dialog.cardMoney.getText().toString();
		CardProPay.payCallback.payCardResult(dialog.cardCode.getText().toString(),
				dialog.cardPW.getText().toString(), RechargeCardPay.getInstance().parseInt(money), 1, "取消支付");
	}
}
