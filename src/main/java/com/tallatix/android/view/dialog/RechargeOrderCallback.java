/*
 * Pays the created order through the pay SDK, closes the recharge dialog, then reports the result
 * to the dialog's listener. An order error only shows a toast and leaves the dialog open.
 */
package com.tallatix.android.view.dialog;

import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.json.AliPayInfo;
import com.tallatix.pay.PaySdk;

class RechargeOrderCallback extends ApiCallback<AliPayInfo> {
    final RechargeDialog dialog;

    RechargeOrderCallback(RechargeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(AliPayInfo data) {
        boolean paid = PaySdk.pay(data.getOrderInfo());
        dialog.dismiss();
        dialog.listener.callBack(paid);
    }

    @Override
    public void onError(int code, String message) {
        ToastUtil.showToast(message, false);
    }
}
