package com.tallatix.android.common.net.download;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

/**
 * One try of a download: reads the answer with progress, saves the file, then reports back.
 */
class DownloadAsyncTask extends AsyncTask<Void, Long, byte[]> {
    final DownloadManager manager;
    final DownloadTask task;
    final DownloadListener listener;
    final Call call;
    final boolean retried;
    private IOException error;

    DownloadAsyncTask(DownloadManager manager, DownloadTask task, DownloadListener listener, Call call, boolean retried) {
        this.manager = manager;
        this.task = task;
        this.listener = listener;
        this.call = call;
        this.retried = retried;
    }

    @Override
    protected byte[] doInBackground(Void... params) {
        try {
            Response response = call.execute();
            try {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + task.getUrl());
                }
                long total = response.body().contentLength();
                InputStream in = response.body().byteStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    publishProgress((long) out.size(), total);
                }
                byte[] data = out.toByteArray();
                task.getFile().getParentFile().mkdirs();
                FileOutputStream file = new FileOutputStream(task.getFile());
                file.write(data);
                file.close();
                return data;
            } finally {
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
            manager.removeTask(task);
            listener.onSuccess(task, data);
        } else {
            manager.onError(task, listener, retried, error);
        }
    }
}
