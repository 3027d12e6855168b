package com.tallatix.android.common.manager;

import android.util.Log;

/**
 * Writes caught errors to the log with their code; upload marks the ones meant for the server.
 */
public enum ErrorLogger {
    INSTANCE;

    public void log(String code, String message, boolean upload) {
        Log.e("ErrorLogger", code + (upload ? " [upload] " : " ") + message);
    }
}
