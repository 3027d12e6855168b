/*
 * Takes a server order and pays it through the pay SDK; when paid, it redeems the returned code
 * through the dialog. Every failure reaches the dialog's handler as a fail message. It is generic
 * in the order type, so another pay way whose order has the same fields can reuse it.
 */
package com.tallatix.android.view.dialog;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.json.AliPayInfo;
import com.tallatix.pay.PaySdk;

/** Hands the server's order to the pay SDK; once paid, its card code is redeemed. */
class AliPayCallback<T extends AliPayInfo> extends ApiCallback<T> {
    private final BorrowCardBuyDialog dialog;

    AliPayCallback(BorrowCardBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(T data) {
        if (PaySdk.pay(data.getOrderInfo())) {
            dialog.payBorrowCard(data.getCode());
        } else {
            // An unpaid order goes through onError with code -1, so both kinds of failure end the
            // same way.
            onError(-1, ToastUtil.getResString(R.string.borrowcard_pay_fail));
        }
    }

    @Override
    public void onError(int code, String message) {
        dialog.handler.obtainMessage(PayHandler.PAY_FAIL, message).sendToTarget();
    }
}
