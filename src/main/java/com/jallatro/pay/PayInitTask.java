/*
 * Builds a Payment's channel objects after its carrier code and close flags are set; Payment.init
 * posts it to a Handler, so it runs on a later pass of that thread's looper.
 */
package com.jallatro.pay;

final class PayInitTask implements Runnable {
    private Payment payment;

    PayInitTask(Payment payment) {
        this.payment = payment;
    }

    public final void run() {
        System.out.println("XOPaymentinit instance imsi :" + payment.imsi
                + ",simcardReady" + payment.simCardReady + ",cmcc="
                + Payment.closeCmcc);

        // Carrier codes 1, 2 and 3 pick one carrier channel; any other code, or a closed carrier,
        // falls to Alipay as the main payInstance.
        if (payment.imsi == 1) {
            payment.initCmcc();
        } else if (payment.imsi == 2 && !Payment.closeUnicomWo) {
            payment.initUnionComWO();
        } else if (payment.imsi == 3 && !Payment.closeCT) {
            payment.initCt189();
        } else if (!Payment.closeAlipay) {
            payment.initAlipayForSDK();
        }

        if (!Payment.closeAlipay) {
            payment.initAlipay();
        }

        if (!Payment.closeWeiXin) {
            payment.initWeiXin();
            payment.initSwift();

        }

        // These calls ignore the close flags; each of these init methods returns early once its
        // instance exists, so they only fill gaps.
        payment.initWeiXin();
        payment.initAlipay();

        payment.initSwift();

        payment.initCard();
    }
}
