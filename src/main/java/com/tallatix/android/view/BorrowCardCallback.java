/*
 * Puts the fetched borrow-card info into the main screen's userInfoView. Only success is
 * overridden, so failures fall to ApiCallback's own handling.
 */
package com.tallatix.android.view;

import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.model.json.UserCanShowBorrowCardInfo;

class BorrowCardCallback extends ApiCallback<UserCanShowBorrowCardInfo> {
    final TDMainActivity activity;

    BorrowCardCallback(TDMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserCanShowBorrowCardInfo info) {
        activity.userInfoView.setBorrowCardInfo(info);
    }
}
