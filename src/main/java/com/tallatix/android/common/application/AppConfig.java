package com.tallatix.android.common.application;

import org.geometerplus.zlibrary.core.options.ZLBooleanOption;
import org.geometerplus.zlibrary.core.options.ZLIntegerOption;

/**
 * The app's one configuration object.
 */
public class AppConfig {
    /**
     * Reader options, kept as the reading engine's options: whether the reader's dialogs keep the
     * title and status bar, whether the status bar shows, and the keep-screen minutes.
     */
    public final ZLBooleanOption fullTitleOption = new ZLBooleanOption("Options", "fullTitle", false);
    public final ZLBooleanOption statusBarOption = new ZLBooleanOption("Options", "statusBar", false);
    public final ZLIntegerOption keepScreenOnTimeOption = new ZLIntegerOption("Options", "keepScreenOnTime", 5);

    private static final AppConfig instance = new AppConfig();

    public static AppConfig Instance() {
        return instance;
    }
}
