package com.tallatix.android.model.json;

/** A server order: what the pay SDK is handed, and the card code redeemed once paid. */
public class AliPayInfo {
    private String orderInfo;
    private String code;

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getCode() {
        return code;
    }
}
