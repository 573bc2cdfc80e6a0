/*
 * Base type for each payment channel that Payment holds and calls pay on. The base methods only
 * store request values, and onActivityResult and onDestroy do nothing.
 */
package com.jallatro.pay;

import android.app.Activity;
import android.content.Intent;

public class PayInstance {
    public String codeType;

    public int rmb = 0;

    public String xo = "2";

    public String appid = "2";

    public Activity context;
    public Payment paymentInstance;


    public PayInstance(Activity activity, Payment paymentInstance) {
        this.context = activity;
        this.paymentInstance = paymentInstance;
    }

    /**
     * Restarts the shared Payment's interval clock with the current time.
     */
    public void updatePayTimes() {
        paymentInstance.updatePayTimes(System.currentTimeMillis());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }

    /**
     * Stores the request in public fields; the base version never calls payCallback, so any result
     * comes from a subclass.
     */
    public void pay(int payType, int rmb, String code, String xo,
                    String appid, PayCallback payCallback) {
        this.rmb = rmb;
        this.codeType = code;
        this.xo = xo;
        this.appid = appid;
    }
}
