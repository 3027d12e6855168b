/*
 * Handles the check-in week answer by storing it on the activity, applying it and showing the
 * operation entries.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.model.json.result.CheckInResult;

/** Shows the server's week and keeps it. */
class CheckInDataCallback extends ApiCallback<CheckInResult> {
    private final CheckInActivity activity;

    CheckInDataCallback(CheckInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CheckInResult data) {
        // Stored first, so the activity already holds the new week when applyResult and
        // showOperation run.
        activity.checkInResult = data;
        activity.applyResult(data);
        // Passes on whatever the result holds for the operation entries.
        activity.showOperation(data.getSignInOperate());
    }
}
