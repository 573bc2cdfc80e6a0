/*
 * Forwards the URL and body to PubUtils.sendPost and returns its reply.
 */
package com.jallatro.pay.weixin;

import com.jallatro.pay.util.PubUtils;

final class HttpUtil {

    static String post(String url, String body) {
        return PubUtils.sendPost(url, body);
    }
}
