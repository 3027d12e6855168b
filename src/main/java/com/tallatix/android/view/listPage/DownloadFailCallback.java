/*
 * Listens for finished batch downloads and shows a toast with the failure count when the batch
 * belongs to this activity's book and any chapter failed; two failures put 2 into the message.
 */
package com.tallatix.android.view.listPage;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.util.ToastUtil;

import z.ext.listener.ListenerRegistry;

class DownloadFailCallback implements ListenerRegistry.Listener {
	final BatchDownloadActivity activity;

	DownloadFailCallback(BatchDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBatchFinished(String bookId, int savedCount, int failedCount) {
		// Batches for other books are ignored, as are batches with no failures.
		if (activity.bookId.equals(bookId) && failedCount > 0) {
			ToastUtil.showToast(activity.getString(R.string.batch_download_failed, failedCount), false);
		}
	}
}
