/* Stand-in for the TalkingData virtual currency events: logs what it receives. */
package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Only logs calls; TalkingData's SDK records them as analytics charge events.
 */
public class TDGAVirtualCurrency {
    public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
            double virtualCurrencyAmount, String paymentType) {
        Log.i("TalkingData", "onChargeRequest: " + orderId + ", " + iapId + ", " + currencyAmount + ", "
                + currencyType + ", " + virtualCurrencyAmount + ", " + paymentType);
    }

    public static void onChargeSuccess(String orderId) {
        Log.i("TalkingData", "onChargeSuccess: " + orderId);
    }
}
