package com.tallatix.android.model.json;

/**
 * An order made by the server: what the pay SDK is handed, and the card code it redeems once paid.
 */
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
