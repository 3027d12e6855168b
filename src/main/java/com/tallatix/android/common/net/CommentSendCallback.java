/*
 * Generic callback for comment requests: the reply data of type T goes to the caller's callback
 * unchanged, while an error only shows the server's message as a toast and never reaches the
 * callback.
 */
package com.tallatix.android.common.net;

import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;

class CommentSendCallback<T> extends ApiCallback<T> {
    final CallBackInterface callback;

    CommentSendCallback(CallBackInterface callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(T data) {
        callback.callBack(data);
    }

    @Override
    public void onError(int code, String message) {
        ToastUtil.showToast(message, false);
    }
}
