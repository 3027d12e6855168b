/*
 * When the progress dialog is cancelled, calls the activity's dismissLoading.
 */
package com.tallatix.android.view.listPage;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
	final BatchDownloadActivity activity;

	ProgressCancelListener(BatchDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.dismissLoading();
	}
}
