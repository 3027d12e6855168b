package com.tallatix.android.view.dialog;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.json.QQPayInfo;
import com.tallatix.pay.PaySdk;

/** Hands the QQ wallet order to the pay SDK; once paid, its card code is redeemed. */
class QQPayCallback extends ApiCallback<QQPayInfo> {
    private final BorrowCardBuyDialog dialog;

    QQPayCallback(BorrowCardBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(QQPayInfo data) {
        if (PaySdk.pay(data.getOrderInfo())) {
            dialog.payBorrowCard(data.getCode());
        } else {
            onError(-1, ToastUtil.getResString(R.string.borrowcard_pay_fail));
        }
    }

    @Override
    public void onError(int code, String message) {
        dialog.handler.obtainMessage(PayHandler.PAY_FAIL, message).sendToTarget();
    }
}
