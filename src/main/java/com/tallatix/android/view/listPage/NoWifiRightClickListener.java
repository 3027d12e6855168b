/*
 * Closes the no-Wi-Fi dialog and calls startDownload with false; the left button passes true.
 */
package com.tallatix.android.view.listPage;

import android.view.View;

class NoWifiRightClickListener implements View.OnClickListener {
	final BatchDownloadActivity activity;

	NoWifiRightClickListener(BatchDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.noWifiDialog.dismiss();
		activity.startDownload(false);
	}
}
