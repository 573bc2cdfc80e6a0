/* Stand-in for the IPayNow plugin's pre-sign message: the order fields joined as key=value&... */
package com.ipaynow.wechatpay.plugin.utils;

public class PreSignMessageUtil {
    public String appId;
    public String mhtCharset;
    public String mhtCurrencyType;
    public String mhtOrderAmt;
    public String mhtOrderDetail;
    public String mhtOrderName;
    public String mhtOrderNo;
    public String mhtOrderStartTime;
    public String mhtOrderTimeOut;
    public String mhtOrderType;
    public String mhtReserved;
    public String notifyUrl;
    public String payChannelType;

    /** The set fields in key order, as key=value joined by '&'. */
    public String generatePreSignMessage() {
        String[][] pairs = {
                {"appId", appId}, {"mhtCharset", mhtCharset}, {"mhtCurrencyType", mhtCurrencyType},
                {"mhtOrderAmt", mhtOrderAmt}, {"mhtOrderDetail", mhtOrderDetail}, {"mhtOrderName", mhtOrderName},
                {"mhtOrderNo", mhtOrderNo}, {"mhtOrderStartTime", mhtOrderStartTime},
                {"mhtOrderTimeOut", mhtOrderTimeOut}, {"mhtOrderType", mhtOrderType},
                {"mhtReserved", mhtReserved}, {"notifyUrl", notifyUrl}, {"payChannelType", payChannelType}};
        StringBuilder sb = new StringBuilder();
        for (String[] pair : pairs) {
            if (pair[1] == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(pair[0]).append('=').append(pair[1]);
        }
        return sb.toString();
    }
}
