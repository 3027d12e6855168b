package com.tallatix.android.view.customControls.pulltorefresh;

import android.view.View;

public class PtrContentChecker {
    /**
     * The content can be pulled down when it is scrolled to its top.
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }
}
