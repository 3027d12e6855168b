/*
 * Forwards every DownloadListener event, with its arguments unchanged, to the listener given at
 * construction. A subclass can therefore override one event, do its own work, and call super so
 * the event is still passed on.
 */
package com.tallatix.android.common.net.download;

/**
 * Hands each event of a download on to its listener.
 */
public class DownloadCallback extends DownloadListener {
    /**
     * Must not be null, since every event calls it directly.
     */
    final DownloadListener listener;

    public DownloadCallback(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStarted(DownloadTask task) {
        listener.onStarted(task);
    }

    @Override
    public void onRestarted(DownloadTask task) {
        listener.onRestarted(task);
    }

    @Override
    public void onProgress(DownloadTask task, long current, long total, boolean isUploading) {
        listener.onProgress(task, current, total, isUploading);
    }

    @Override
    public void onRetry(DownloadTask task) {
        listener.onRetry(task);
    }

    @Override
    public void onSuccess(DownloadTask task, byte[] data) {
        listener.onSuccess(task, data);
    }

    @Override
    public void onFailure(DownloadTask task, Throwable ex) {
        listener.onFailure(task, ex);
    }

    @Override
    public void onCancel(DownloadTask task) {
        listener.onCancel(task);
    }
}
