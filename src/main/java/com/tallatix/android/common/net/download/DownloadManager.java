/*
 * Keeps one shared OkHttpClient and a map from each active DownloadTask to its OkHttp Call. start
 * builds the call, records it, fires onStarted or onRestarted, then runs a blocking fetch on the
 * AsyncTask thread pool. The background step buffers the whole body in memory while posting
 * progress, then writes it to the task's file. onPostExecute, on the main thread, sorts the
 * outcome into success, cancel, retry or failure. removeTask and cancelAll work through the map,
 * so they only reach calls still recorded there.
 */
package com.tallatix.android.common.net.download;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs file downloads over HTTP and tells their listeners on the main thread. A failed first try
 * is tried once more, unless onRetry removed the task.
 */
public class DownloadManager {
    /**
     * Created lazily by the synchronized getInstance, so threads racing on the first call still
     * share one object.
     */
    private static DownloadManager instance;

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Keyed by task identity, because DownloadTask does not override equals or hashCode. A retry
     * replaces the entry with the new Call, and cancelAll cancels calls without removing them.
     */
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

    private void start(final DownloadTask task, final DownloadListener listener, final boolean retried) {
        final Call call = client.newCall(new Request.Builder().url(task.getUrl()).build());
        // Recorded before the fetch starts, so cancelAll can reach the call while it is still
        // running.
        running.put(task, call);
        if (retried) {
            listener.onRestarted(task);
        } else {
            listener.onStarted(task);
        }
        // one try: reads the answer with progress and saves the file
        new AsyncTask<Void, Long, byte[]>() {
            // Set on the pool thread and read in onPostExecute; null means both the fetch and the
            // file write finished.
            IOException error;

            @Override
            protected byte[] doInBackground(Void... params) {
                try {
                    Response response = call.execute();
                    try {
                        if (!response.isSuccessful()) {
                            // A non-2xx answer takes the same path as a network error, so it also
                            // gets one retry.
                            throw new IOException("HTTP " + response.code());
                        }
                        // OkHttp gives -1 when the server sends no length, and that -1 is passed
                        // on as total.
                        long total = response.body().contentLength();
                        InputStream in = response.body().byteStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            // Reports the running byte count, at most 8192 more per read. For
                            // example, reads of 8192, 8192 and 3616 bytes report 8192, 16384 and
                            // 20000 of 20000.
                            publishProgress((long) out.size(), total);
                        }
                        // Missing parent folders are created first. The file is written only after
                        // the whole body is read, so a failed read writes nothing.
                        task.getFile().getParentFile().mkdirs();
                        FileOutputStream file = new FileOutputStream(task.getFile());
                        out.writeTo(file);
                        file.close();
                        return out.toByteArray();
                    } finally {
                        // Closes the response on every path, including the HTTP error throw.
                        response.close();
                    }
                } catch (IOException e) {
                    error = e;
                    return null;
                }
            }

            @Override
            protected void onProgressUpdate(Long... values) {
                listener.onProgress(task, values[0], values[1], false);
            }

            @Override
            protected void onPostExecute(byte[] data) {
                if (error == null) {
                    running.remove(task);
                    listener.onSuccess(task, data);
                } else if (call.isCanceled()) {
                    running.remove(task);
                    listener.onCancel(task);
                } else if (retried) {
                    // The second try's failure is final; there is no third attempt.
                    listener.onFailure(task, error);
                } else {
                    // onRetry runs before the map check, so a listener that calls removeTask
                    // inside it stops the second try.
                    listener.onRetry(task);
                    if (running.containsKey(task)) {
                        start(task, listener, true);
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public boolean isRunning() {
        // True while any task is recorded; entries leave on success, on cancel, or through
        // removeTask.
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
