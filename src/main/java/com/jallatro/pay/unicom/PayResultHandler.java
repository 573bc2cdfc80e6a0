/*
 * Receives the Unicom SDK's purchase result for one UnicomWoPay order and passes it on to the game
 * callback, the owner's server record and a PubUtils report. Trade number, amount, product name
 * and xo are all read from the owner at result time, so the owner's pay must have set them before
 * the SDK answers. The flag argument picks the outcome: 1 success, 2 failure, 3 cancel, anything
 * else an unknown error.
 */
package com.jallatro.pay.unicom;

import com.unicom.dcLoader.Utils;
import com.jallatro.pay.PayCallback;
import com.jallatro.pay.util.PayLog;
import com.jallatro.pay.util.PubUtils;
import com.jallatro.pay.util.RechargeTypePay;
import com.jallatro.pay.util.update.UpdateGame;

final class PayResultHandler implements Utils.UnipayPayResultListener {

    private PayCallback callback;

    /**
     * Echoed back unchanged in every callback this handler makes.
     */
    private int payType;

    private UnicomWoPay owner;

    public PayResultHandler(UnicomWoPay owner, int payType, PayCallback callback) {
        this.owner = owner;
        this.payType = payType;
        this.callback = callback;
    }

    public void PayResult(String code, int flag, int flag2, String error) {
        // Closed before the switch so the dialog goes away whatever flag is reported.
        owner.paymentInstance.closeProgressDialog();
        PayLog.Log("XOPayment:UnicomWoPay", "UnipayPayResultListener:" + code + ":flag=" + flag
                + ",flag2=" + flag2 + ":error:" + error);

        switch (flag) {
            case 1: {
                // Only success saves a buy record (keyed by UpdateGame.paysdf, the amount and the
                // IMSI) and starts a recharge-status query.
                PubUtils.setSaveBuyRecording(owner.context, UpdateGame.paysdf, owner.rmb, PubUtils.getIMSINUM(owner.context));
                callback.payResult(payType, 0, "订购成功", owner.outTradeNo, "wo");
                // The memo is error followed by flag2, e.g. "ok" and 5 give "ok5"; xo is passed as
                // user id, app id and parent app id, though sendPayRecord may replace user id and
                // parent id from Payment.subChannleId.
                owner.sendPayRecord(owner.outTradeNo, code, 2, owner.rmb + "",
                        PubUtils.getImei(owner.context), error + flag2, owner.xo + "", owner.xo + "",
                        owner.xo + "");
                PubUtils.Send(owner.context, code, 2, owner.rmb, PubUtils.getImei(owner.context), "订购成功",
                        owner.productName, owner.outTradeNo, "wo");
                // Follow-up query with status 2, the same trade number and the same callback.
                RechargeTypePay.getInstance().queryRechargeTypeStatus(owner.context, payType, null,
                        2, owner.outTradeNo, callback);
                break;
            }
            case 2: {
                // Failure maps to callback code 2, record status -2 and report status -1; the
                // cancel branch below swaps these to 1, -1 and -2.
                callback.payResult(payType, 2, "订购失败", owner.outTradeNo, "wo");
                owner.sendPayRecord(owner.outTradeNo, code, -2, owner.rmb + "",
                        PubUtils.getImei(owner.context), error + flag2, owner.xo + "", owner.xo + "",
                        owner.xo + "");
                PubUtils.Send(owner.context, code, -1, owner.rmb, PubUtils.getImei(owner.context), "订购失败",
                        owner.productName, owner.outTradeNo, "wo");
                break;
            }
            case 3: {
                callback.payResult(payType, 1, "订购取消", owner.outTradeNo, "wo");
                owner.sendPayRecord(owner.outTradeNo, code, -1, owner.rmb + "",
                        PubUtils.getImei(owner.context), error + flag2, owner.xo + "", owner.xo + "",
                        owner.xo + "");
                PubUtils.Send(owner.context, code, -2, owner.rmb, PubUtils.getImei(owner.context), "订购取消",
                        owner.productName, owner.outTradeNo, "wo");

                break;
            }
            // Unknown flags reach the callback with code 2 and the record with -3, but send no
            // PubUtils report.
            default: {
                callback.payResult(payType, 2, "未知错误", owner.outTradeNo, "wo");
                owner.sendPayRecord(owner.outTradeNo, code, -3, owner.rmb + "",
                        PubUtils.getImei(owner.context), error + flag2, owner.xo + "", owner.xo + "",
                        owner.xo + "");
            }
        }

    }
}
