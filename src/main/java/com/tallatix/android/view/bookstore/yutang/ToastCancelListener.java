/*
 * Closes the given dialog on click and does nothing more; only the dialog is kept, not the
 * activity.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.view.View;

import com.tallatix.android.view.dialog.BaseDialog;

class ToastCancelListener implements View.OnClickListener {
    final BaseDialog dialog;

    ToastCancelListener(YuTangActivity yuTangActivity, BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
