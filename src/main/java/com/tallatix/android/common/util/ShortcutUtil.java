/*
 * Checks whether a pinned launcher shortcut with the given label exists; before Android O, or when
 * no ShortcutManager is available, the answer is false.
 */
package com.tallatix.android.common.util;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.text.TextUtils;

public class ShortcutUtil {
    /**
     * ToastUtil.createShortcut pins its shortcut under this id.
     */
    static final String SHORTCUT_ID = "launcher";

    public static boolean hasShortcut(Context context, String name) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) {
            return false;
        }
        for (ShortcutInfo info : manager.getPinnedShortcuts()) {
            // Matches on the short label rather than the id, so a shortcut pinned by
            // createShortcut is found by the app name.
            if (TextUtils.equals(name, info.getShortLabel())) {
                return true;
            }
        }
        return false;
    }
}
