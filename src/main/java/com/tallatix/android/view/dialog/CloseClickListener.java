/*
 * Closes the borrow-card dialog when clicked.
 */
package com.tallatix.android.view.dialog;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    private final BorrowCardBuyDialog dialog;

    CloseClickListener(BorrowCardBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
