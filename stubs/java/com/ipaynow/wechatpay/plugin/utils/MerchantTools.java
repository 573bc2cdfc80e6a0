/* Stand-in for the IPayNow plugin's merchant tools: UTF-8 URL encoding. */
package com.ipaynow.wechatpay.plugin.utils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class MerchantTools {
    public static String urlEncode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
