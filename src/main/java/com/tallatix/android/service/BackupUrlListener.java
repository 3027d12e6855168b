package com.tallatix.android.service;

import android.text.TextUtils;

import com.tallatix.android.common.net.download.DownloadListener;
import com.tallatix.android.common.net.download.DownloadTask;

/**
 * After a failed download, fetches the same file from the backup url, if there is one.
 */
class BackupUrlListener extends DownloadListener {
    final DownloadFileServer fileServer;
    final String path;
    final boolean showNotification;
    final boolean showProgress;
    final String backupUrl;

    BackupUrlListener(DownloadFileServer fileServer, String path, boolean showNotification, boolean showProgress, String backupUrl) {
        this.fileServer = fileServer;
        this.path = path;
        this.showNotification = showNotification;
        this.showProgress = showProgress;
        this.backupUrl = backupUrl;
    }

    @Override
    public void onFailure(DownloadTask task, Throwable ex) {
        if (!TextUtils.isEmpty(backupUrl)) {
            fileServer.download(backupUrl, path, showNotification, showProgress, null);
        }
    }
}
