/*
 * Each click passes the owner's stored payNumber, rmb, codeType, xo and appid, plus the static
 * payCallback, to payNew, so each further click submits again.
 */
package com.jallatro.pay.cardpro;

import android.view.View;

/**
 * 支付按钮：用 pay 保存的参数提交充值卡。
 */
final class CardOkListener implements View.OnClickListener {
	private final CardProPay owner;

	CardOkListener(CardProPay owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		owner.payNew(owner.payNumber, owner.rmb, owner.codeType, owner.xo, owner.appid, CardProPay.payCallback);
	}
}
