package com.tallatix.android.model.json.result;

/**
 * The full-week gift bag: num rewards of giftType.
 */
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
