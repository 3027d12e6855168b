/*
 * Writes errors to the Android log under tag ErrorLogger; upload only adds an [upload] marker to
 * the line.
 */
package com.tallatix.android.common.manager;

import android.util.Log;

public enum ErrorLogger {
    INSTANCE;

    public void log(String code, String message, boolean upload) {
        Log.e("ErrorLogger", code + (upload ? " [upload] " : " ") + message);
    }
}
