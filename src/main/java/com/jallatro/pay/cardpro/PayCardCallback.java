/*
 * The game implements this; CardStatusCallback.report calls it on the UI thread with the saved
 * order number.
 */
package com.jallatro.pay.cardpro;

/**
 * 启动时查询到的未完成充值卡订单的结果。resultCode: 0 支付成功, 2 支付失败。
 */
public interface PayCardCallback {
	void payCardResult(String orderNum, int resultCode, String message);
}
