/*
 * Starts DownloadServer for the selected chapters off the main thread. It copies each selected
 * chapter's number and id into two parallel arrays. It then passes them as intent extras with the
 * book id and the Wi-Fi flag.
 */
package com.tallatix.android.view.listPage;

import android.content.Intent;
import android.os.AsyncTask;

import com.tallatix.android.model.json.result.BatchDownloadListResultInfo;
import com.tallatix.android.service.DownloadServer;

class DownloadTask extends AsyncTask<Void, Void, Void> {
	final BatchDownloadActivity activity;
	final boolean wifiOnly;

	DownloadTask(BatchDownloadActivity activity, boolean wifiOnly) {
		this.activity = activity;
		this.wifiOnly = wifiOnly;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// The arrays share indexes: position i in both belongs to the i-th selected chapter.
		int[] chapterNums = new int[activity.selectedChapters.size()];
		int[] chapterIds = new int[chapterNums.length];
		for (int i = 0; i < chapterNums.length; i++) {
			BatchDownloadListResultInfo chapter = activity.selectedChapters.get(i);
			chapterNums[i] = chapter.getChapterNum();
			chapterIds[i] = chapter.getChapterId();
		}
		Intent intent = new Intent(activity, DownloadServer.class);
		intent.putExtra("bookId", activity.bookId);
		intent.putExtra("chapterNums", chapterNums);
		intent.putExtra("chapterIds", chapterIds);
		intent.putExtra("wifiOnly", wifiOnly);
		// Returns once the service start is requested; the download itself runs in the service.
		activity.startService(intent);
		return null;
	}
}
