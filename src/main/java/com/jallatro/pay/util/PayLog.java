/*
 * Writes at info level through android.util.Log, but only while Payment.isDebug() is true;
 * otherwise messages are dropped.
 */
package com.jallatro.pay.util;

import android.util.Log;

import com.jallatro.pay.Payment;

public class PayLog {
	public static void Log(String tag, String msg) {
		if (Payment.isDebug()) {
			Log.i(tag, msg);
		}
	}
}
