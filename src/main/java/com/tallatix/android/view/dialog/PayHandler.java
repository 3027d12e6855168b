/*
 * Runs on the main looper and shows the text of each payment message as a toast. It closes the
 * dialog only on success, so a failure leaves it open to try again.
 */
package com.tallatix.android.view.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tallatix.android.common.util.ToastUtil;

/** Shows a payment's result (obj); success closes the dialog. */
class PayHandler extends Handler {
    static final int PAY_FAIL = 0;
    static final int PAY_SUCCESS = 1;
    private final BorrowCardBuyDialog dialog;

    PayHandler(BorrowCardBuyDialog dialog) {
        super(Looper.getMainLooper());
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        ToastUtil.showToast((String) msg.obj, false);
        if (msg.what == PAY_SUCCESS) {
            dialog.dismiss();
        }
    }
}
