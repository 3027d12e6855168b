/*
 * Extends the shared download callback so that a file download started through DownloadFileServer
 * reports back to it. Each event runs the base handler first. This class then adds a toast on
 * start, hands the saved file path to the server on success, and asks the server to update its
 * notification by code or by percentage. Two flags fixed at construction decide whether any
 * notification work happens and whether progress codes are sent. A failure removes the task from
 * the DownloadManager singleton, and a retry becomes a failure when progress is shown and a backup
 * URL exists.
 */
package com.tallatix.android.service;

import android.text.TextUtils;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.net.download.DownloadCallback;
import com.tallatix.android.common.net.download.DownloadListener;
import com.tallatix.android.common.net.download.DownloadManager;
import com.tallatix.android.common.net.download.DownloadTask;
import com.tallatix.android.common.util.ToastUtil;

class DownloadFileCallback extends DownloadCallback {

    final DownloadFileServer fileServer;
    final boolean showNotification;
    final boolean showProgress;
    /**
     * Only checked for emptiness in onRetry; a null or empty value lets the base retry run.
     */
    final String backupUrl;

    DownloadFileCallback(DownloadFileServer fileServer, DownloadListener listener, boolean showNotification, boolean showProgress, String backupUrl) {
        super(listener);
        this.fileServer = fileServer;
        this.showNotification = showNotification;
        this.showProgress = showProgress;
        this.backupUrl = backupUrl;
    }

    @Override
    public void onStarted(DownloadTask task) {
        super.onStarted(task);
        ToastUtil.showToast(R.string.start_download_prompt, false);
    }

    @Override
    public void onRestarted(DownloadTask task) {
        super.onRestarted(task);
        ToastUtil.showToast(R.string.start_download_prompt, false);
    }

    @Override
    public void onSuccess(DownloadTask task, byte[] data) {
        super.onSuccess(task, data);
        // The path goes to the server before any notification update, so the server gets it even
        // when notifications are off.
        fileServer.onFileDownloaded(task.getFile().getAbsolutePath());
        if (showNotification) {
            fileServer.updateNotification(task.getId(), 4128);
            if (showProgress) {
                fileServer.updateNotification(task.getId(), 4144);
            }
            // The extra code is sent only once the manager no longer reports itself as running.
            if (!DownloadManager.getInstance().isRunning()) {
                fileServer.updateNotification(task.getId(), 4176);
            }
        }
    }

    @Override
    public void onFailure(DownloadTask task, Throwable ex) {
        super.onFailure(task, ex);
        ToastUtil.log("tadu:DownloadFileServer", ex == null ? null : ex.getMessage());
        // The task is removed before the notification updates, whether or not notifications are
        // shown.
        DownloadManager.getInstance().removeTask(task);
        if (showNotification) {
            fileServer.updateNotification(task.getId(), 4128);
            if (showProgress) {
                fileServer.updateNotification(task.getId(), 4160);
            }
        }
    }

    @Override
    public void onRetry(DownloadTask task) {
        // The base retry is skipped only when both progress display and a non-empty backup URL are
        // present; otherwise super.onRetry runs.
        if (showProgress && !TextUtils.isEmpty(backupUrl)) {
            // backup url
            onFailure(task, null);
        } else {
            super.onRetry(task);
        }
    }

    @Override
    public void onCancel(DownloadTask task) {
        super.onCancel(task);
        if (showNotification) {
            fileServer.updateNotification(task.getId(), 4128);
        }
    }

    @Override
    public void onProgress(DownloadTask task, long current, long total, boolean isUploading) {
        super.onProgress(task, current, total, isUploading);
        // Percent updates need both flags, so a callback built with notifications off never sends
        // progress.
        if (showProgress && showNotification && total > 0) {
            // The product is long arithmetic, so large sizes do not overflow int; for example, 512
            // of 2048 bytes gives 25. An unknown total (0 or -1) shows no percent.
            int percent = (int) (100 * current / total);
            fileServer.updateProgress(task.getId(), percent);
        }
    }

}
