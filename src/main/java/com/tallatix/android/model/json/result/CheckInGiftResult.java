/*
 * A check-in gift reply with an int gift type and an amount, both 0 when unset.
 */
package com.tallatix.android.model.json.result;

public class CheckInGiftResult {
    private int giftType;
    private int num;

    public int getGiftType() {
        return giftType;
    }

    public int getNum() {
        return num;
    }
}
