/*
 * After uploaded preferences succeed, refreshes the main screen's user info; failures use
 * ApiCallback's handling.
 */
package com.tallatix.android.view;

import com.tallatix.android.common.network.api.ApiCallback;

class UploadPrefsCallback extends ApiCallback<Object> {
    final TDMainActivity activity;

    UploadPrefsCallback(TDMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        activity.refreshUserInfo();
    }
}
