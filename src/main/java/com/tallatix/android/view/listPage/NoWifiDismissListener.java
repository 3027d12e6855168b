/*
 * Clears the activity's noWifiDialogShown flag whenever the no-Wi-Fi dialog closes, whatever
 * closed it.
 */
package com.tallatix.android.view.listPage;

import android.content.DialogInterface;

class NoWifiDismissListener implements DialogInterface.OnDismissListener {
	final BatchDownloadActivity activity;

	NoWifiDismissListener(BatchDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.noWifiDialogShown = false;
	}
}
