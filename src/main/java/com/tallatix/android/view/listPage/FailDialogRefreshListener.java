/*
 * On click, closes the failure dialog and then calls the activity's reloadAfterRecharge.
 */
package com.tallatix.android.view.listPage;

import android.view.View;

import com.tallatix.android.view.dialog.ConfirmDialog;

class FailDialogRefreshListener implements View.OnClickListener {
	final BatchDownloadActivity activity;
	final ConfirmDialog dialog;

	FailDialogRefreshListener(BatchDownloadActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Dismissed first, so the dialog is gone before the reload starts.
		dialog.dismiss();
		activity.reloadAfterRecharge();
	}
}
