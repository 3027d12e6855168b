/*
 * Turns the buy-book reply into Handler messages: what 1 carries the CheckPayResult, what 0 the
 * error message text.
 */
package com.tallatix.android.common.net;

import android.os.Handler;

import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.model.json.result.CheckPayResult;

class BuyBookCallback extends ApiCallback<CheckPayResult> {
    final Handler handler;

    BuyBookCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(CheckPayResult result) {
        // Delivered on the Looper the handler was created with.
        handler.obtainMessage(1, result).sendToTarget();
    }

    @Override
    public void onError(int code, String message) {
        handler.obtainMessage(0, message).sendToTarget();
    }
}
