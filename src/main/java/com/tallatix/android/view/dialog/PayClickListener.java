/*
 * Reads the chosen price and pay way from the borrow-card dialog's radio groups and starts that
 * payment.
 */
package com.tallatix.android.view.dialog;

import android.view.View;

import com.android.cunyexiaoshuo.R;

/** Pays the checked tier's price (fen) with the checked pay way. */
class PayClickListener implements View.OnClickListener {
    private final BorrowCardBuyDialog dialog;

    PayClickListener(BorrowCardBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Any state other than the normal tier being checked, including nothing checked, uses the
        // special price; the number is turned into its decimal string.
        String money = String.valueOf(dialog.moneyGroup.getCheckedRadioButtonId() == R.id.borrowcard_buy_dialog_normal_rb
                ? dialog.buyInfo.getNormalMoney() : dialog.buyInfo.getSpecialMoney());
        // If no pay way is checked, nothing is started.
        switch (dialog.payGroup.getCheckedRadioButtonId()) {
            case R.id.borrowcard_buy_dialog_wechat_rb:
                dialog.submitBorrowCardCode(money);
                break;
            case R.id.borrowcard_buy_dialog_alipay_rb:
                dialog.payAlipay(money);
                break;
            case R.id.borrowcard_buy_dialog_qq_rb:
                dialog.payQQ(money);
                break;
        }
    }
}
