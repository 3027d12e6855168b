/*
 * Allows a pull only when the content is at its top and cannot scroll any further up.
 */
package com.tallatix.android.view.customControls.pulltorefresh;

import android.view.View;

public class PtrContentChecker {
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }
}
