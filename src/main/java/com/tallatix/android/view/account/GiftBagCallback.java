/*
 * Handles the gift-bag claim: on success it updates the button state and shows the reward, and on
 * error it shows the server's message.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.json.result.CheckInGiftResult;

/** The full-week gift bag is taken. */
class GiftBagCallback extends ApiCallback<CheckInGiftResult> {
    private final CheckInActivity activity;

    GiftBagCallback(CheckInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CheckInGiftResult data) {
        // The button state changes before the dialogs show, so code they trigger already sees 3.
        activity.buttonStatus = 3;
        activity.showGiftGotten();
        // The reward dialog gets the amount and the gift type taken from the answer.
        activity.showRewardDialog(data.getNum(), data.getGiftType());
    }

    @Override
    public void onError(int code, String message) {
        // The server's message is shown as the toast text, and nothing else changes.
        ToastUtil.showToast(message, false);
    }
}
