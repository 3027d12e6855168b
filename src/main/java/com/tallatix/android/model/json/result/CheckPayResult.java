package com.tallatix.android.model.json.result;

/**
 * The server's price of a batch and the balance; paid false means the price sent was wrong.
 */
public class CheckPayResult {
    private int sum;
    private int discountValue;
    private int discountTadou;
    private boolean paid;
    private int tadouBalance;
    private int couponBalance;

    public int getSum() {
        return sum;
    }

    public int getDiscountValue() {
        return discountValue;
    }

    public int getDiscountTadou() {
        return discountTadou;
    }

    public boolean isPaid() {
        return paid;
    }

    public int getTadouBalance() {
        return tadouBalance;
    }

    public int getCouponBalance() {
        return couponBalance;
    }
}
