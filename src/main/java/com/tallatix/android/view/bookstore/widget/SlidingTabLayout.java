/*
 * Builds a horizontal strip of tab views from a ViewPager's adapter, and keeps the selected tab
 * styled and scrolled into view. setViewPager must come after setCustomTabView, because it
 * inflates that layout and looks up that text view. The scale, colour and indicator setters only
 * take effect at the next selection. The layout registers itself as the pager's page listener and
 * passes every event on to the listener from setOnPageChangeListener. On a selection it restyles
 * the tabs first.
 */
package com.tallatix.android.view.bookstore.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager; the selected title takes its colour at full size,
 * underlined while the indicator is visible.
 */
public class SlidingTabLayout extends HorizontalScrollView implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private final LinearLayout tabStrip;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private float textScale = 1f;
    private int[] textColors;
    private int normalTextColor;
    private boolean indicatorVisible = true;
    private boolean tabSpaceEqual;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport lets equal-width tabs stretch across the whole view when the strip
        // is narrower than the view.
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setTextScale(float textScale) {
        this.textScale = textScale;
    }

    public void setTextColors(int[] textColors) {
        this.textColors = textColors;
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorVisible = visible;
    }

    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        this.tabSpaceEqual = tabSpaceEqual;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Builds one tab per page of the pager's adapter.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        tabStrip.removeAllViews();
        viewPager.setOnPageChangeListener(this);
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
            TextView title = (TextView) tab.findViewById(tabViewTextViewId);
            // The normal colour is taken from the freshly inflated title before any recolouring,
            // so it is the layout's own colour.
            normalTextColor = title.getCurrentTextColor();
            title.setText(adapter.getPageTitle(i));
            if (tabSpaceEqual) {
                // Zero width with weight 1 gives each tab the same share of the row.
                tab.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
            tab.setOnClickListener(this);
            tabStrip.addView(tab);
        }
        // Styles the tabs for the pager's current page right away.
        selectTab(viewPager.getCurrentItem());
    }

    @Override
    public void onClick(View tab) {
        // A tap selects the tab's page; the pager's selection callback then restyles the tabs.
        viewPager.setCurrentItem(tabStrip.indexOfChild(tab));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        pageChangeListener.onPageSelected(position);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView title = (TextView) tabStrip.getChildAt(i).findViewById(tabViewTextViewId);
            boolean selected = i == position;
            // Colours repeat by index: with 3 colours, the tab at index 4 takes colours[1].
            title.setTextColor(selected && textColors != null ? textColors[i % textColors.length] : normalTextColor);
            // Unselected titles shrink by textScale, while the selected one stays at full size.
            title.setScaleX(selected ? 1f : textScale);
            title.setScaleY(selected ? 1f : textScale);
            title.getPaint().setUnderlineText(selected && indicatorVisible);
        }
        // The guard skips scrolling when the position has no tab, as with an empty adapter.
        if (position < tabStrip.getChildCount()) {
            // Scrolls so the selected tab's left edge lines up with the left of the view.
            smoothScrollTo(tabStrip.getChildAt(position).getLeft(), 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        pageChangeListener.onPageScrollStateChanged(state);
    }
}
