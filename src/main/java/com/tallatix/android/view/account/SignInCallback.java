/*
 * Network callback for a sign-in request. On success it hands its type back to the activity's
 * onSignSuccess, so the screen can tell the two kinds of day apart. On error it only shows the
 * server message.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.common.util.ToastUtil;

/** Signing a day: type 0 today, type 1 a make-up day. */
class SignInCallback extends ApiCallback<Object> {
    private final CheckInActivity activity;
    private final int type;

    SignInCallback(CheckInActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onSuccess(Object data) {
        activity.onSignSuccess(type);
    }

    @Override
    public void onError(int code, String message) {
        ToastUtil.showToast(message, false);
    }
}
