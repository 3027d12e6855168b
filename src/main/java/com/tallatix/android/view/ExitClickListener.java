/*
 * Exit tap handler for a confirm dialog: it dismisses the dialog, then finishes LoadingActivity.
 */
package com.tallatix.android.view;

import android.view.View;

import com.tallatix.android.view.dialog.ConfirmDialog;

class ExitClickListener implements View.OnClickListener {
    final LoadingActivity loadingActivity;
    final ConfirmDialog dialog;

    ExitClickListener(LoadingActivity loadingActivity, ConfirmDialog dialog) {
        this.loadingActivity = loadingActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the activity finishes.
        dialog.dismiss();
        loadingActivity.finish();
    }
}
