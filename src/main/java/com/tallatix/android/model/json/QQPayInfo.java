package com.tallatix.android.model.json;

/**
 * A QQ wallet order made by the server: what the pay SDK is handed, and the card code it redeems once paid.
 */
public class QQPayInfo {
    private String orderInfo;
    private String code;

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getCode() {
        return code;
    }
}
