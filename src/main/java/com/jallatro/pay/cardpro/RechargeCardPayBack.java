/*
 * Status codes used by the send, query and poll tasks; 0 to 2 are read from server answers, and
 * the poll task produces -1 when its period runs out.
 */
package com.jallatro.pay.cardpro;

/**
 * 充值卡订单状态回调。status: 0 等待中, 1 支付成功, 2 支付失败, -1 轮询超时。
 */
public interface RechargeCardPayBack {
	int STATUS_WAITING = 0;
	int STATUS_PAID = 1;
	int STATUS_FAILED = 2;
	int STATUS_TIMEOUT = -1;

	void onStatus(int status, String answer);
}
