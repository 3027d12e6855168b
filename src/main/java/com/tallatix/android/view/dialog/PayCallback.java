/*
 * Turns a purchase result into a handler message. Only a value equal to successAction shows the
 * success text and closes the dialog; anything else, null included, shows the fail text.
 */
package com.tallatix.android.view.dialog;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;

/** Shows the purchase's success or fail action. */
class PayCallback implements CallBackInterface {
    private final BorrowCardBuyDialog dialog;

    PayCallback(BorrowCardBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Object callBack(Object message) {
        if (BorrowCardBuyDialog.successAction.equals(message)) {
            dialog.handler.obtainMessage(PayHandler.PAY_SUCCESS,
                    ToastUtil.getResString(R.string.borrowcard_pay_success)).sendToTarget();
        } else {
            dialog.handler.obtainMessage(PayHandler.PAY_FAIL,
                    ToastUtil.getResString(R.string.borrowcard_pay_fail)).sendToTarget();
        }
        return null;
    }
}
