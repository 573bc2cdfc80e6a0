/*
 * Takes only the first signing certificate, turns it into hex text with toCharsString and hashes
 * that text with PubUtils.MD5, which gives 32 lowercase hex characters. Any exception, such as the
 * package not being found, gives null.
 */
package com.jallatro.pay.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * MD5 of the app's signing certificate, null when there is none.
 */
public class CheckMd5 {
	public String getSignature(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (info.signatures == null || info.signatures.length == 0) {
				return null;
			}
			return PubUtils.MD5(info.signatures[0].toCharsString());
		} catch (Exception e) {
			return null;
		}
	}
}
