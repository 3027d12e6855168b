/*
 * Last step of purchase: maps the redeem reply to the action strings, so the caller's callback
 * gets successAction on a successful reply and failAction on error.
 */
package com.tallatix.android.common.net;

import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.BorrowCardPayResult;

/**
 * Tells the purchase's caller whether the server redeemed the paid order's card code.
 */
class PurchaseRedeemCallback extends ApiCallback<BorrowCardPayResult> {
    private final String successAction;
    private final String failAction;
    private final CallBackInterface callback;

    PurchaseRedeemCallback(String successAction, String failAction, CallBackInterface callback) {
        this.successAction = successAction;
        this.failAction = failAction;
        this.callback = callback;
    }

    @Override
    public void onSuccess(BorrowCardPayResult data) {
        // The BorrowCardPayResult content is not inspected; success of the request alone counts,
        // and error details are dropped.
        callback.callBack(successAction);
    }

    @Override
    public void onError(int code, String message) {
        callback.callBack(failAction);
    }
}
