/*
 * Remembers which main page to open next: the owner passes the shown page to updateCurrentItem,
 * then updatePageState writes it to preferences only when it is 0 or 1, so the discovery page (2)
 * is not saved. getDefaultItem reads the value back and falls back to 0.
 */
package com.tallatix.android.view.bookstore.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tallatix.android.common.util.PreferenceUtil;

/**
 * The main screen's pager (0 bookshelf, 1 bookstore, 2 discovery); a start opens the last of 0/1.
 */
public class TDMainRootViewPager extends InterceptLayoutViewPager {
    private static final String KEY_DEFAULT_PAGE = "themainposition";
    /**
     * Starts at -1, so updatePageState saves nothing until updateCurrentItem has been called.
     */
    private int currentPage = -1;

    public TDMainRootViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getDefaultItem() {
        return PreferenceUtil.getInt(KEY_DEFAULT_PAGE, 0);
    }

    public void updateCurrentItem(int item) {
        currentPage = item;
    }

    public void updatePageState() {
        if (currentPage == 0 || currentPage == 1) {
            PreferenceUtil.putInt(KEY_DEFAULT_PAGE, currentPage);
        }
    }

    public boolean isBookShelfPage() {
        return getCurrentItem() == 0;
    }

    public boolean isBookStorePage() {
        return getCurrentItem() == 1;
    }

    public boolean isDiscoveryPage() {
        return getCurrentItem() == 2;
    }
}
