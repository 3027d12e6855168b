/*
 * Scrolls the whole layout to hide the header before the inner content scrolls. dispatchTouchEvent
 * moves it by each drag step, scrollTo clamps the offset to 0..maxY, and maxY is the header's
 * measured height. Helper holds the fragment whose view is the scrolling content; its isTop says
 * when that content is at its top, so the header may come back down.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/** A vertical layout whose first child (the header) scrolls away before the container below. */
public class ScrollableLayout extends LinearLayout {
    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final Helper helper = new Helper();
    private OnScrollListener onScrollListener;
    private int maxY;
    private float lastY;

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public Helper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Pull-to-refresh is allowed only while the header is fully shown and the content is at its
     * top.
     */
    public boolean canPullToRefresh() {
        return getScrollY() == 0 && helper.isTop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            // The header is measured with no height limit, so maxY is its full height.
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            maxY = header.getMeasuredHeight();
        }
        // The rest fills the whole height once the header has scrolled away.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is positive for an upward drag: a finger moving from y 300 to 280 gives 20,
                // which scrolls the layout up by 20.
                int dy = (int) (lastY - ev.getY());
                lastY = ev.getY();
                // Up drags hide the header until maxY is reached; down drags show it again only
                // once the content can scroll up no further. The event still goes on to the
                // children.
                if ((dy > 0 && getScrollY() < maxY) || (dy < 0 && getScrollY() > 0 && helper.isTop())) {
                    scrollBy(0, dy);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        // With maxY 200, a target of 250 becomes 200 and a target of -30 becomes 0, so the
        // listener always gets 0..maxY.
        y = Math.max(0, Math.min(y, maxY));
        super.scrollTo(x, y);
        if (onScrollListener != null) {
            onScrollListener.onScroll(y, maxY);
        }
    }

    public static class Helper {
        private Fragment container;

        public void setCurrentScrollableContainer(Fragment container) {
            this.container = container;
        }

        boolean isTop() {
            View view = container == null ? null : container.getView();
            return view == null || !view.canScrollVertically(-1);
        }
    }
}
