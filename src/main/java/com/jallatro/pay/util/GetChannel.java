package com.jallatro.pay.util;

import android.app.Activity;

/**
 * The sub-channel, "userid_toicp" in the manifest's meta-data; may be empty.
 */
public class GetChannel {
	public String GetChannelCode(Activity activity) {
		// "" when the key is missing or meta-data cannot be read.
		return PubUtils.metaData(activity, "userid_toicp");
	}
}
