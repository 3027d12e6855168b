package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng analytics SDK (not the real SDK): keeps the page and event reports in
 * memory instead of sending them.
 */
public class MobclickAgent {
    public static final List<String> reports = new ArrayList<>();

    public static void onResume(Context context) {
        reports.add("resume:" + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        reports.add("pause:" + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String event) {
        reports.add("event:" + event);
    }
}
