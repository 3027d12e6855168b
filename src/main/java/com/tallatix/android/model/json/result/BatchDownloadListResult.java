/*
 * The batch download screen's payload: the book name, borrow flags, the chapters with price and
 * status, discount tiers by chapter count, the tadou and coupon balances, and VIP fields.
 * userLevel is an Integer, so it is null when absent, unlike the int fields, which read 0.
 */
package com.tallatix.android.model.json.result;

import java.util.List;

/**
 * A book's batch download list.
 */
public class BatchDownloadListResult {
    private String bookName;
    private int canBorrow;
    private int isBorrowed;
    /**
     * chapters and discounts stay null when absent. BatchDownloadListResultInfo compares by
     * chapterNum, so chapters can be sorted with Collections.sort.
     */
    private List<BatchDownloadListResultInfo> chapters;
    private List<BatchDownloadListResultDiscounts> discounts;
    /**
     * Balances are plain ints, so a missing value reads as 0 rather than as unknown.
     */
    private int tadouBalance;
    private int couponBalance;
    private int vipBookFlag;
    private int vipThresholdA;
    private int vipThresholdB;
    private int vipThresholdC;
    private Integer userLevel;
    private boolean salePrice;

    public String getBookName() {
        return bookName;
    }

    public int getCanBorrow() {
        return canBorrow;
    }

    public int getIsBorrowed() {
        return isBorrowed;
    }

    public List<BatchDownloadListResultInfo> getChapters() {
        return chapters;
    }

    public List<BatchDownloadListResultDiscounts> getDiscounts() {
        return discounts;
    }

    public int getTadouBalance() {
        return tadouBalance;
    }

    public int getCouponBalance() {
        return couponBalance;
    }

    public int getVipBookFlag() {
        return vipBookFlag;
    }

    public int getVipThresholdA() {
        return vipThresholdA;
    }

    public int getVipThresholdB() {
        return vipThresholdB;
    }

    public int getVipThresholdC() {
        return vipThresholdC;
    }

    public Integer getUserLevel() {
        return userLevel;
    }

    public boolean isSalePrice() {
        return salePrice;
    }
}
