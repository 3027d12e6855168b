/*
 * The Application subclass that publishes itself and its application Context in static fields
 * during onCreate, and owns the settings, the user manager, a process-wide scratch map and a map
 * of callbacks keyed by long.
 */
package com.tallatix.android.common.application;

import android.app.Application;
import android.content.Context;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.model.CallBackInterface;

import java.util.HashMap;
import java.util.Map;

public class ApplicationData extends Application {
    public static ApplicationData instance;
    public static Context context;
    public static boolean isInitialized;

    private static final Map<String, Object> tempCache = new HashMap<>();

    public final Map<Long, CallBackInterface> callbackMap = new HashMap<>();
    private final AppSettings settings = new AppSettings();
    private UserManager userManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Other classes, such as NetConfig and the database helpers, read these statics, so they
        // hold values only after onCreate has run.
        instance = this;
        context = getApplicationContext();
        userManager = new UserManager();
    }

    public AppSettings getSettings() {
        return settings;
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public static Map<String, Object> getTempCache() {
        return tempCache;
    }

    public boolean isPayAllowed() {
        return getResources().getBoolean(R.bool.pay_allowed);
    }
}
