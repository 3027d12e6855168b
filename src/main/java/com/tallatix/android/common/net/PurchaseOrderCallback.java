/*
 * Second step of purchase: takes the created order, runs the pay SDK on its order info and, only
 * if that returns true, asks the server to redeem the order's code. An order error or a false pay
 * result reports failAction; the final outcome is left to PurchaseRedeemCallback.
 */
package com.tallatix.android.common.net;

import com.tallatix.android.common.net.api.service.PayApi;
import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.common.network.api.ApiClientBuilder;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.AliPayInfo;
import com.tallatix.android.model.json.BorrowCardPayResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.pay.PaySdk;

import network.HttpRequest;

/**
 * Hands the server's order to the pay SDK; once paid, the server redeems the order's card code.
 */
class PurchaseOrderCallback extends ApiCallback<AliPayInfo> {
    private final BaseActivity activity;
    private final String successAction;
    private final String failAction;
    private final CallBackInterface callback;

    PurchaseOrderCallback(BaseActivity activity, String successAction, String failAction,
                          CallBackInterface callback) {
        this.activity = activity;
        this.successAction = successAction;
        this.failAction = failAction;
        this.callback = callback;
    }

    @Override
    public void onSuccess(AliPayInfo data) {
        // A false result ends the flow with failAction, and no redeem request is sent.
        if (!PaySdk.pay(data.getOrderInfo())) {
            callback.callBack(failAction);
            return;
        }
        HttpRequest<RetrofitResult<BorrowCardPayResult>> request = new ApiClientBuilder().setParams(null)
                .create(PayApi.class).payByBorrowCard(data.getCode());
        // Registered with the same activity as the order request.
        activity.addCall(request);
        request.enqueue(new PurchaseRedeemCallback(successAction, failAction, callback));
    }

    @Override
    public void onError(int code, String message) {
        // Error code and message are dropped; the caller only learns failAction.
        callback.callBack(failAction);
    }
}
