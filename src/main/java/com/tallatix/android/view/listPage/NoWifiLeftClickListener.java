/*
 * Closes the no-Wi-Fi dialog and calls startDownload with true; the right button passes false.
 */
package com.tallatix.android.view.listPage;

import android.view.View;

class NoWifiLeftClickListener implements View.OnClickListener {
	final BatchDownloadActivity activity;

	NoWifiLeftClickListener(BatchDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.noWifiDialog.dismiss();
		activity.startDownload(true);
	}
}
