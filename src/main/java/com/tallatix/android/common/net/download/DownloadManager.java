package com.tallatix.android.common.net.download;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Runs file downloads over HTTP, one call each, and tells their listeners on the main thread.
 * A failed first try is tried once more, unless onRetry removed the task.
 */
public class DownloadManager {
    private static DownloadManager instance;

    private final OkHttpClient client = new OkHttpClient();
    private final HashMap<DownloadTask, Call> running = new HashMap<>();

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void addTask(DownloadTask task, DownloadListener listener) {
        start(task, listener, false);
    }

    private void start(DownloadTask task, DownloadListener listener, boolean retried) {
        Call call = client.newCall(new Request.Builder().url(task.getUrl()).build());
        running.put(task, call);
        if (retried) {
            listener.onRestarted(task);
        } else {
            listener.onStarted(task);
        }
        new DownloadAsyncTask(this, task, listener, call, retried).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    void onError(DownloadTask task, DownloadListener listener, boolean retried, IOException error) {
        Call call = running.get(task);
        if (call == null) {
            return;
        }
        if (call.isCanceled()) {
            running.remove(task);
            listener.onCancel(task);
        } else if (retried) {
            listener.onFailure(task, error);
        } else {
            listener.onRetry(task);
            if (running.containsKey(task)) {
                start(task, listener, true);
            }
        }
    }

    public boolean isRunning() {
        return !running.isEmpty();
    }

    public void removeTask(DownloadTask task) {
        running.remove(task);
    }

    public void cancelAll() {
        for (Call call : running.values()) {
            call.cancel();
        }
    }
}
