package com.tallatix.android.common.config;

import com.tallatix.android.common.util.PreferenceUtil;

/** The new-user guide: its pictures under assetPath plus the version. */
public class GuideConfig {
    public static final String assetPath = "guide/";

    public static void setVersion(String version) {
        PreferenceUtil.saveString("guide_version", version);
    }
}
