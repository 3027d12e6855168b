package org.geometerplus.zlibrary.core.options;

import android.content.Context;
import android.content.SharedPreferences;

import com.tallatix.android.common.application.ApplicationData;

/** Stand-in for the FBReader engine's options (not the real engine), kept in preferences. */
public abstract class ZLOption {
    protected final String key;

    protected ZLOption(String group, String name) {
        key = group + ":" + name;
    }

    protected static SharedPreferences prefs() {
        return ApplicationData.context.getSharedPreferences("fbreader_options", Context.MODE_PRIVATE);
    }
}
