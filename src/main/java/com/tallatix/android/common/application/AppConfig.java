/*
 * Holds one shared set of reader options, each a ZL option in the Options group with its own
 * default, reached through Instance().
 */
package com.tallatix.android.common.application;

import org.geometerplus.zlibrary.core.options.ZLBooleanOption;
import org.geometerplus.zlibrary.core.options.ZLIntegerOption;

public class AppConfig {
    /** Reader options, kept as the reading engine's options. */
    public final ZLBooleanOption fullTitleOption = new ZLBooleanOption("Options", "fullTitle", false);
    public final ZLBooleanOption statusBarOption = new ZLBooleanOption("Options", "statusBar", false);
    public final ZLIntegerOption keepScreenOnTimeOption = new ZLIntegerOption("Options", "keepScreenOnTime", 5);

    /**
     * Built eagerly when the class loads, so Instance() never returns null and never makes a
     * second set.
     */
    private static final AppConfig instance = new AppConfig();

    public static AppConfig Instance() {
        return instance;
    }
}
