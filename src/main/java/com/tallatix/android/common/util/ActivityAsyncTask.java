/*
 * Runs doInBackground on AsyncTask's thread pool. Back on the main thread, it passes the result to
 * onSuccess, or passes any Exception that was thrown to onFailure. Each start builds a new
 * AsyncTask, so one object can be started more than once.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.os.AsyncTask;

/** Work off the main thread whose result comes back on it. */
public abstract class ActivityAsyncTask {
    public ActivityAsyncTask(Activity activity) {
    }

    public abstract Object doInBackground() throws Exception;

    public abstract void onSuccess(Object content);

    public void onFailure(Exception error) {
        // The default only logs the message through ToastUtil.log; override it to show anything to
        // the user.
        ToastUtil.log("ActivityAsyncTask", error.getMessage());
    }

    public void start() {
        new AsyncTask<Void, Void, Object>() {
            private Exception error;

            @Override
            protected Object doInBackground(Void... params) {
                try {
                    return ActivityAsyncTask.this.doInBackground();
                } catch (Exception e) {
                    error = e;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                // A null result with no error still reaches onSuccess, so onSuccess must accept
                // null content.
                if (error != null) {
                    onFailure(error);
                } else {
                    onSuccess(result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
