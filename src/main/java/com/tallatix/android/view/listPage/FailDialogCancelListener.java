/*
 * Closes the given ConfirmDialog when clicked and does nothing else.
 */
package com.tallatix.android.view.listPage;

import android.view.View;

import com.tallatix.android.view.dialog.ConfirmDialog;

class FailDialogCancelListener implements View.OnClickListener {
	final ConfirmDialog dialog;

	FailDialogCancelListener(BatchDownloadActivity activity, ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
