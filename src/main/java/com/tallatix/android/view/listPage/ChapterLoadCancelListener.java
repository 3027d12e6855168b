/*
 * Cancels a ChapterLoadTask when its dialog is cancelled, passing true so the task's running
 * thread may be interrupted.
 */
package com.tallatix.android.view.listPage;

import android.content.DialogInterface;

class ChapterLoadCancelListener implements DialogInterface.OnCancelListener {
	final BatchDownloadActivity.ChapterLoadTask task;

	ChapterLoadCancelListener(BatchDownloadActivity.ChapterLoadTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}
}
