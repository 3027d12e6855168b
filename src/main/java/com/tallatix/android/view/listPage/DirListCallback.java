/*
 * Hands the chapters from a catalogue reply to MyDirMarkActivity.showChapters; only success is
 * handled here.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.model.json.result.BatchDownloadListResult;

class DirListCallback extends ApiCallback<BatchDownloadListResult> {
    final MyDirMarkActivity activity;

    DirListCallback(MyDirMarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BatchDownloadListResult data) {
        activity.showChapters(data.getChapters());
    }
}
