package com.tallatix.android.model.json.result;

/**
 * A discount tier: buying at least chapterCount chapters costs discountValue percent.
 */
public class BatchDownloadListResultDiscounts {
    private int chapterCount;
    private int discountValue;

    public int getChapterCount() {
        return chapterCount;
    }

    public int getDiscountValue() {
        return discountValue;
    }
}
