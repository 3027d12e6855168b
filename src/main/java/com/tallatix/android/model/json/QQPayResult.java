package com.tallatix.android.model.json;

/** The request for a QQ wallet order. */
public class QQPayResult extends BaseBeen {
    private String money;

    public void setMoney(String money) {
        this.money = money;
    }
}
