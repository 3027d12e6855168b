/*
 * Links child views to pager pages by index. setViewPager registers the strip as the pager's
 * listener, makes each child clickable and marks the current tab. A tap sets the pager to the
 * tapped child's index, and each page selection marks the matching tab. Every pager callback is
 * passed on to the listener set by setOnPageChangeListener.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The main screen's tabs: child i is page i's tab; a tap selects its page.
 */
public class TaduTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;

    public TaduTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(this);
        // Only children present now get click listeners, so the tabs must be in place before this
        // call.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
        selectTab(pager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegate = listener;
    }

    @Override
    public void onClick(View v) {
        // The tab's child index is its page index; the pager then reports onPageSelected, which
        // updates the tab marks.
        pager.setCurrentItem(indexOfChild(v));
    }

    private void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (delegate != null) {
            delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        if (delegate != null) {
            delegate.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (delegate != null) {
            delegate.onPageScrollStateChanged(state);
        }
    }
}
