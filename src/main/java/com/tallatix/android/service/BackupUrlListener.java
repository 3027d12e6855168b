/*
 * Download listener that handles only failure: it starts one more download through
 * DownloadFileServer, this time from the intent's backup url.
 */
package com.tallatix.android.service;

import android.content.Intent;
import android.text.TextUtils;

import com.tallatix.android.common.net.download.DownloadListener;
import com.tallatix.android.common.net.download.DownloadTask;

/**
 * After a failed download, fetches the same file from the backup url, if there is one.
 */
class BackupUrlListener extends DownloadListener {
    final DownloadFileServer fileServer;
    final Intent intent;

    BackupUrlListener(DownloadFileServer fileServer, Intent intent) {
        this.fileServer = fileServer;
        this.intent = intent;
    }

    @Override
    public void onFailure(DownloadTask task, Throwable ex) {
        String backupUrl = intent.getStringExtra("backupUrl");
        // A missing or empty backup url ends the failure here, and nothing is retried.
        if (!TextUtils.isEmpty(backupUrl)) {
            // The copy leaves the original intent untouched. It also clears backupUrl, so if the
            // backup fails as well, the listener built for the copy finds it empty and stops. That
            // limits the retries to one: url A fails, backup B is tried, and B's failure ends
            // there.
            fileServer.download(new Intent(intent).putExtra("url", backupUrl).putExtra("backupUrl", ""));
        }
    }
}
