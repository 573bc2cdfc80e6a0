/*
 * Builds and shows a dialog that can't be cancelled and gives the product name and price in yuan.
 * It offers a WeiXin button, an Alipay button or both, plus a cancel button. The constructor folds
 * the three click flags into two. A payment button hands the stored amount, code, xo and callback
 * to Payment with payType 1, and cancel only calls Payment.chooseResult. As a Runnable that shows
 * a dialog, it has to run on the UI thread.
 */
package com.jallatro.pay;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Locale;

/**
 * Lets the player pick WeiXin or Alipay, as the flags offer them; the both flag offers both.
 */
final class ChoosePayDialogTask implements Runnable {
    private Payment payment;
    private String xo;
    private String code;
    private int rmb;
    private boolean weixin;
    private boolean alipay;
    private PayCallback callback;

    ChoosePayDialogTask(Payment payment, String xo, String code, int rmb, boolean isClickweixin,
                        boolean isClickalipay, boolean isClickaliandWeixin, PayCallback callback) {
        this.payment = payment;
        this.xo = xo;
        this.code = code;
        this.rmb = rmb;
        this.weixin = isClickweixin || isClickaliandWeixin;
        this.alipay = isClickalipay || isClickaliandWeixin;
        this.callback = callback;
    }

    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(payment.activity);
        builder.setTitle("选择支付方式");
        // rmb is in fen, so 1234 shows as "￥12.34"; Locale.US keeps the decimal separator a dot.
        builder.setMessage(payment.productName + " ￥" + String.format(Locale.US, "%.2f", rmb / 100.0));
        // Back and outside touches don't close the dialog, so the player leaves it only through
        // one of its buttons.
        builder.setCancelable(false);
        // If neither flag is set, only the cancel button appears.
        if (weixin) {
            builder.setPositiveButton("微信支付", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    payment.payByWeiXin(1, rmb, code, xo, callback);
                }
            });
        }
        if (alipay) {
            builder.setNeutralButton("支付宝", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    payment.payByAlipay(1, rmb, code, xo, callback);
                }
            });
        }
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Payment.chooseResult();
            }
        });
        builder.create().show();
    }
}
