/*
 * Intercepts a downward drag once the handler agrees, then moves the last child down by half the
 * drag. On release it either holds the child at the refresh height and starts the handler's
 * refresh, or lets it spring back. The refreshing flag blocks new pulls until refreshComplete
 * clears it and resets the content.
 */
package com.tallatix.android.view.customControls.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/** Pull to refresh: pulled far enough, the content (last child) stays down until refreshComplete. */
public class PtrFrameLayout extends FrameLayout {
    private PtrHandler ptrHandler;
    protected View header;
    private float downY;
    private boolean pulling;
    private boolean refreshing;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    private View getContent() {
        return getChildAt(getChildCount() - 1);
    }

    private int getRefreshHeight() {
        // Before layout the header height is 0, so half the screen density in pixels is used
        // instead, which is about half an inch; 480 dpi gives 240 px.
        return header != null && header.getHeight() > 0 ? header.getHeight() : getResources().getDisplayMetrics().densityDpi / 2;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            // Each new gesture starts unclaimed. A later downward move claims it, and returning
            // true then sends the rest of the gesture to onTouchEvent.
            pulling = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing && ev.getY() > downY
                && ptrHandler != null && ptrHandler.checkCanDoRefresh(this, getContent(), header)) {
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        // Half the finger distance and never negative: a 300 px drag moves the content 150 px.
        float offset = Math.max(0, (ev.getY() - downY) / 2);
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            getContent().setTranslationY(offset);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            pulling = false;
            if (offset >= getRefreshHeight()) {
                refreshing = true;
                getContent().setTranslationY(getRefreshHeight());
                // ptrHandler is non-null here, because pulling is only set when a handler exists.
                ptrHandler.onRefreshBegin(this);
            } else {
                getContent().setTranslationY(0);
            }
        }
        return true;
    }

    public void refreshComplete() {
        refreshing = false;
        getContent().setTranslationY(0);
    }
}
