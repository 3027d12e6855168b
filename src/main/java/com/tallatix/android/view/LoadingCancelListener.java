/*
 * Click handler for a loading-screen dialog button: it cancels the dialog and then calls the
 * loading activity's proceed(), in that order.
 */
package com.tallatix.android.view;

import android.view.View;

import com.tallatix.android.view.dialog.BaseDialog;

class LoadingCancelListener implements View.OnClickListener {
    final LoadingActivity loadingActivity;
    final BaseDialog dialog;

    LoadingCancelListener(LoadingActivity loadingActivity, BaseDialog dialog) {
        this.loadingActivity = loadingActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        loadingActivity.proceed();
    }
}
