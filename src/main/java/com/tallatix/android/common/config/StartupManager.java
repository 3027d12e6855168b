/*
 * Single-instance enum that stores the start date in preferences and fires the startup analytics
 * event.
 */
package com.tallatix.android.common.config;

import android.text.TextUtils;

import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.common.util.StatisticsUtil;
import com.tallatix.android.common.util.ToastUtil;

/** Reports the start to analytics; with onceADay only a day's first, unless forced. */
public enum StartupManager {
    INSTANCE;

    public void check(boolean force, boolean onceADay) {
        String today = ToastUtil.getCurrentDate();
        // Skips only when not forced, onceADay is set and the stored startup_date equals today's
        // string; force=false with onceADay=false always reports.
        if (!force && onceADay && TextUtils.equals(today, PreferenceUtil.getString("startup_date"))) {
            return;
        }
        PreferenceUtil.saveString("startup_date", today);
        StatisticsUtil.onEvent("startup");
    }
}
