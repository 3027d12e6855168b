package com.tallatix.android.view.bookstore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager, made from a custom tab layout. The selected tab's
 * title takes the text colour for its position (colours repeat) at full size; the others keep
 * the layout's colour, scaled by the text scale. An optional line marks the selected tab.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final TabStrip tabStrip;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private float textScale = 1f;
    private int[] textColors;
    private int normalTextColor;
    private boolean tabSpaceEqual;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new TabStrip(context);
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
        tabStrip.indicatorVisible = visible;
        tabStrip.invalidate();
    }

    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        this.tabSpaceEqual = tabSpaceEqual;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Builds one tab per page from the pager's adapter; call it again after a new adapter is set.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        tabStrip.removeAllViews();
        viewPager.setOnPageChangeListener(new InternalPageChangeListener());
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
            TextView title = (TextView) tab.findViewById(tabViewTextViewId);
            normalTextColor = title.getCurrentTextColor();
            title.setText(adapter.getPageTitle(i));
            if (tabSpaceEqual) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
                tab.setLayoutParams(params);
            }
            tab.setOnClickListener(new TabClickListener(i));
            tabStrip.addView(tab);
        }
        selectTab(viewPager.getCurrentItem());
    }

    void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView title = (TextView) tabStrip.getChildAt(i).findViewById(tabViewTextViewId);
            boolean selected = i == position;
            title.setTextColor(selected && textColors != null ? textColors[i % textColors.length] : normalTextColor);
            title.setScaleX(selected ? 1f : textScale);
            title.setScaleY(selected ? 1f : textScale);
            tabStrip.getChildAt(i).setSelected(selected);
        }
        tabStrip.selected = position;
        tabStrip.invalidate();
        if (position < tabStrip.getChildCount()) {
            smoothScrollTo(tabStrip.getChildAt(position).getLeft(), 0);
        }
    }

    private class TabClickListener implements OnClickListener {
        final int position;

        TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(position);
        }
    }

    private class InternalPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    private static class TabStrip extends LinearLayout {
        final Paint paint = new Paint();
        boolean indicatorVisible = true;
        int selected;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(selected);
            if (indicatorVisible && tab != null) {
                TextView title = (TextView) tab.findViewById(((SlidingTabLayout) getParent()).tabViewTextViewId);
                paint.setColor(title.getCurrentTextColor());
                canvas.drawRect(tab.getLeft(), getHeight() - 6, tab.getRight(), getHeight(), paint);
            }
        }
    }
}
