/*
 * Holds the borrow card's two tiers, special and normal, each with a price in fen and a length in
 * days, plus one int flag per pay method. Only specialMoney has a setter, so it is the one value
 * that can change after the object is filled.
 */
package com.tallatix.android.model.json;

/** The borrow card's tiers (fen) and the pay ways to hide (flag above 0). */
public class BorrowCardBuyBottomDialog {
    /**
     * In fen, so 600 means 6.00 yuan.
     */
    private int specialMoney;
    private int specialDays;
    private int normalMoney;
    private int normalDays;
    private int isShowQQPay;
    private int isShowAliPay;
    private int isShowWechat;

    public int getSpecialMoney() {
        return specialMoney;
    }

    public void setSpecialMoney(int specialMoney) {
        this.specialMoney = specialMoney;
    }

    public int getSpecialDays() {
        return specialDays;
    }

    public int getNormalMoney() {
        return normalMoney;
    }

    public int getNormalDays() {
        return normalDays;
    }

    public int getIsShowQQPay() {
        return isShowQQPay;
    }

    public int getIsShowAliPay() {
        return isShowAliPay;
    }

    public int getIsShowWechat() {
        return isShowWechat;
    }
}
