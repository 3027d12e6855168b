package com.tallatix.android.model.json;

/** A QQ wallet order: what the pay SDK is handed, and the card code redeemed once paid. */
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
