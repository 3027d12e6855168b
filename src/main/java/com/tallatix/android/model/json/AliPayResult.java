/*
 * A request bean carrying a money amount as a string and an int payType, both set by the caller
 * before the request is built.
 */
package com.tallatix.android.model.json;

/** The request for an Alipay order. */
public class AliPayResult extends BaseBeen {
    private String money;
    private int payType;

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
