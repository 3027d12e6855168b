/*
 * Runnable for the main screen's start-up that asks for the enable-notifications prompt when
 * notifications are off.
 */
package com.tallatix.android.view;

import android.support.v4.app.NotificationManagerCompat;

import com.tallatix.android.common.util.PreferenceUtil;

class InitTask implements Runnable {
    final TDMainActivity activity;

    InitTask(TDMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // with notifications off, the main screen offers to turn them on (once)
        if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()
                && !PreferenceUtil.getBoolean("is_open_push_dialog_shown", false)) {
            // This only raises the show request. The shown flag read above is a different key, and
            // it is not written here.
            PreferenceUtil.putBoolean("is_show_open_push_dialog", true);
        }
    }
}
