package com.tallatix.android.model.json;

/**
 * A redeemed borrow card: the days it added and the days the user's card now has.
 */
public class BorrowCardPayResult {
    private int days;
    private int totalDays;

    public int getDays() {
        return days;
    }

    public int getTotalDays() {
        return totalDays;
    }
}
