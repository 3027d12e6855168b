/*
 * Reports the result of redeeming a card to the borrow-card dialog's handler. Success carries the
 * total-days text and closes the dialog; an error carries the server's message.
 */
package com.tallatix.android.view.dialog;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.json.BorrowCardPayResult;

class BorrowCardPayCallback extends ApiCallback<BorrowCardPayResult> {
    private final BorrowCardBuyDialog dialog;

    BorrowCardPayCallback(BorrowCardBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(BorrowCardPayResult data) {
        // Posted to the handler rather than shown directly, so it runs on the main looper whatever
        // thread the callback arrives on.
        dialog.handler.obtainMessage(PayHandler.PAY_SUCCESS, ToastUtil.formatString(R.string.borrowcard_pay_days,
                new Object[]{data.getTotalDays()})).sendToTarget();
    }

    @Override
    public void onError(int code, String message) {
        dialog.handler.obtainMessage(PayHandler.PAY_FAIL, message).sendToTarget();
    }
}
