/*
 * Forwards a named event to the Umeng analytics agent using the application-wide context, so
 * callers need no context of their own.
 */
package com.tallatix.android.common.util;

import com.tallatix.android.common.application.ApplicationData;
import com.umeng.analytics.MobclickAgent;

public class StatisticsUtil {
    public static void onEvent(String event) {
        MobclickAgent.onEvent(ApplicationData.context, event);
    }
}
