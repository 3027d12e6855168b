package com.tallatix.android.model.json;

/**
 * Whether the user menu offers the borrow card, and the tiers it sells.
 */
public class UserCanShowBorrowCardInfo {
    private boolean canShow;
    private BorrowCardBuyBottomDialog buyInfo;

    public boolean isCanShow() {
        return canShow;
    }

    public BorrowCardBuyBottomDialog getBuyInfo() {
        return buyInfo;
    }
}
