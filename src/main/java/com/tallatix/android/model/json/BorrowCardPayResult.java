package com.tallatix.android.model.json;

/** A redeemed borrow card: the days the user's card now has. */
public class BorrowCardPayResult {
    private int totalDays;

    public int getTotalDays() {
        return totalDays;
    }
}
