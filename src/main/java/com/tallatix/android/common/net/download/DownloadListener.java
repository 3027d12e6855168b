/*
 * Gives every download event an empty body, so a listener overrides only the events it needs.
 */
package com.tallatix.android.common.net.download;

/**
 * The events of one download, on the main thread.
 */
public abstract class DownloadListener {

    public void onStarted(DownloadTask task) {
    }

    public void onRestarted(DownloadTask task) {
    }

    /**
     * DownloadManager always passes false for isUploading, and total is -1 when the server sent no
     * length.
     */
    public void onProgress(DownloadTask task, long current, long total, boolean isUploading) {
    }

    public void onRetry(DownloadTask task) {
    }

    public void onSuccess(DownloadTask task, byte[] data) {
    }

    public void onFailure(DownloadTask task, Throwable ex) {
    }

    public void onCancel(DownloadTask task) {
    }
}
