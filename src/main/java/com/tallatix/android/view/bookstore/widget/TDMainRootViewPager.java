package com.tallatix.android.view.bookstore.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tallatix.android.common.util.PreferenceUtil;

/**
 * The main screen's pager (0 bookshelf, 1 bookstore, 2 discovery); a start opens the last of 0/1.
 */
public class TDMainRootViewPager extends ViewPager {
    private static final String KEY_DEFAULT_PAGE = "main_default_page";
    private boolean scrollEnabled = true;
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
        return getPage() == 0;
    }

    public boolean isBookStorePage() {
        return getPage() == 1;
    }

    public boolean isDiscoveryPage() {
        return getPage() == 2;
    }

    private int getPage() {
        return currentPage < 0 ? getCurrentItem() : currentPage;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }
}
