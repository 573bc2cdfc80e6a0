package com.jallatro.pay;

/**
 * Result of a purchase. resultCode: 0 paid, 1 cancelled, 2 failed, 3 refused by the pay interval.
 */
public interface PayCallback {
    /**
     * channel is the route's tag, such as "alipay", "cmcc2" or "ct".
     */
    void payResult(int payType, int resultCode, String message, String orderId, String channel);

    void payCardResult(String cardNumber, String cardPassword, int amount, int resultCode, String message);
}
