/*
 * Keeps a process-wide list of activities so they can all be finished at once or switched to day
 * mode together.
 */
package com.tallatix.android.common.manager;

import android.app.Activity;

import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.TDMainActivity;

import java.util.ArrayList;
import java.util.List;

/** The app's open screens. */
public class ReaderCacheManager {
    private static final ReaderCacheManager instance = new ReaderCacheManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ReaderCacheManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        // Iterates over a copy, so removeActivity calls made while finishing cannot disturb the
        // loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    public void switchToDayMode() {
        // Saves the preference first, then refreshes each BaseActivity except TDMainActivity;
        // other activity types are left untouched.
        PreferenceUtil.setNightMode(false);
        for (Activity activity : activities) {
            if (activity instanceof BaseActivity && !(activity instanceof TDMainActivity)) {
                ((BaseActivity) activity).updateDayNight();
            }
        }
    }
}
