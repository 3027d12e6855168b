/*
 * Runs start-up completion as a task on the main Looper: init raises the static initializing flag
 * and posts an instance, and run, once the queue reaches it, marks the app initialized, lowers the
 * flag and calls back with the activity.
 */
package com.tallatix.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.CallBackInterface;

/**
 * Marks the app initialized once the main thread is free, then calls back with the screen.
 */
public class AppInitializer implements Runnable {
    private static boolean initializing;

    final Activity activity;
    final CallBackInterface callback;

    AppInitializer(Activity activity, CallBackInterface callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public static void init(Activity activity, CallBackInterface callback) {
        initializing = true;
        new Handler(Looper.getMainLooper()).post(new AppInitializer(activity, callback));
    }

    public static boolean isInitializing() {
        return initializing;
    }

    @Override
    public void run() {
        ApplicationData.isInitialized = true;
        // Cleared before the callback, so code the callback runs already sees isInitializing() as
        // false.
        initializing = false;
        callback.callBack(activity);
    }
}
