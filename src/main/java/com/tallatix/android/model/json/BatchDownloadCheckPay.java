package com.tallatix.android.model.json;

/**
 * The chapters of a batch to check or to pay, and their price.
 */
public class BatchDownloadCheckPay extends BaseBeen {
    private String book_id;
    private String chapterIds;
    private int payment;

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public void setChapterIds(String chapterIds) {
        this.chapterIds = chapterIds;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }
}
