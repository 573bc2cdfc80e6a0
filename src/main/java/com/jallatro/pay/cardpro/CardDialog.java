/*
 * Builds the recharge-card dialog in code, with no layout resource: a vertical column of three
 * text fields above a row of two buttons. The click listeners come from the caller, and the fields
 * are public so those listeners can read what the player typed.
 */
package com.jallatro.pay.cardpro;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 充值卡输入框：卡号、密码、金额，取消和确定按钮。
 */
public class CardDialog extends Dialog {
	public EditText cardCode;
	public EditText cardPW;
	public EditText cardMoney;
	public Button closeButton;
	public Button okButton;

	public CardDialog(Context context, int theme, View.OnClickListener close, View.OnClickListener ok) {
		super(context, theme);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The padding is in pixels, not dp, so it looks smaller on denser screens.
		layout.setPadding(30, 30, 30, 30);

		cardCode = new EditText(context);
		cardCode.setHint("请输入充值卡号");
		layout.addView(cardCode);
		cardPW = new EditText(context);
		cardPW.setHint("请输入充值卡密码");
		layout.addView(cardPW);
		cardMoney = new EditText(context);
		cardMoney.setHint("金额");
		// Only the amount field is limited to the number keypad; card number and password accept
		// any text.
		cardMoney.setInputType(InputType.TYPE_CLASS_NUMBER);
		layout.addView(cardMoney);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		closeButton = new Button(context);
		closeButton.setText("取消");
		closeButton.setOnClickListener(close);
		// Width 0 with weight 1 on each button splits the row into equal halves, whatever the
		// labels are.
		buttons.addView(closeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		okButton = new Button(context);
		okButton.setText("确定");
		okButton.setOnClickListener(ok);
		buttons.addView(okButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons);

		setContentView(layout);
	}
}
