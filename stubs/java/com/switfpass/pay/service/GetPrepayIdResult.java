/* Stand-in for the SwiftPass pay SDK's prepay answer: status and token read from the server's XML. */
package com.switfpass.pay.service;

import com.switfpass.pay.utils.XmlUtils;

import java.util.Map;

public class GetPrepayIdResult {
    public String status;
    public String tokenId;
    public String message;

    /** Leaves the fields null when the answer is missing or not XML. */
    public void parseFrom(String xml) {
        if (xml == null) {
            return;
        }
        try {
            Map<String, String> map = XmlUtils.parse(xml);
            status = map.get("status");
            tokenId = map.get("token_id");
            message = map.get("message");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
