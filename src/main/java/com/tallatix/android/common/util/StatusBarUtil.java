/*
 * Switches the status bar's icons and text between dark and light by toggling one system UI flag
 * on the window's decor view.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/** The status bar's text: mode 1 dark, otherwise light. */
public class StatusBarUtil {
    public static void setTextMode(Activity activity, int mode) {
        // The light-status-bar flag exists only from Android M, so older versions are left
        // unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Reads the current flags first so the other system UI flags survive; only the
        // light-status-bar bit is set or cleared.
        int flags = decor.getSystemUiVisibility();
        if (mode == 1) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
