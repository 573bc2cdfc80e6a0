/*
 * Shows a short toast with a fixed text in the owning CardProPay's context; as a Runnable it can
 * be posted to the UI thread, where toasts are shown.
 */
package com.jallatro.pay.cardpro;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
	private final CardProPay owner;
	private final String str;

	ToastRunnable(CardProPay owner, String str) {
		this.owner = owner;
		this.str = str;
	}

	public void run() {
		Toast.makeText(owner.context, str, Toast.LENGTH_SHORT).show();
	}
}
