package com.tallatix.android.view.customControls.slidingLayer;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A menu behind the content: showing it slides the content aside by the menu's width. A drag
 * on the content opens it (when no view under the finger scrolls that way) and closes it.
 */
public class SlidingMenu extends FrameLayout {
    public static final int STATE_CLOSED = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_OPEN = 2;
    /**
     * Touch modes: 0 a drag from the edge, 1 from anywhere, 2 none.
     */
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnStateListener {
        void onStateChanged(int state);
    }

    public interface OnDrawerListener {
        /**
         * percent runs from 0 (closed) to 1 (open).
         */
        void onDrawerSlide(float percent);
    }

    private View menu;
    private View content;
    private int menuWidth;
    private int mode;
    private int touchModeAbove;
    private int touchModeBehind;
    private float fadeDegree;
    private boolean slidingEnabled = true;
    private boolean showing;
    private boolean dragging;
    private float downX;
    private float downY;
    private float offset;
    private final int touchSlop;
    private OnOpenListener openListener;
    private OnCloseListener closeListener;
    private OnStateListener stateListener;
    private OnDrawerListener drawerListener;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        menu.setVisibility(INVISIBLE);
        addView(view, 0, new LayoutParams(menuWidth > 0 ? menuWidth : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenuWidth(int menuWidth) {
        this.menuWidth = menuWidth;
        if (menu != null) {
            menu.getLayoutParams().width = menuWidth;
            menu.requestLayout();
        }
    }

    /**
     * 0 puts the menu on the left, 1 on the right.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (menu != null) {
            ((LayoutParams) menu.getLayoutParams()).gravity = mode == 1 ? android.view.Gravity.RIGHT : android.view.Gravity.LEFT;
        }
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setTouchModeBehind(int touchModeBehind) {
        this.touchModeBehind = touchModeBehind;
    }

    /**
     * How much the menu fades while it is closing: 0 not at all, 1 fully.
     */
    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    public void setSlidingEnabled(boolean slidingEnabled) {
        this.slidingEnabled = slidingEnabled;
    }

    public boolean isSlidingEnabled() {
        return slidingEnabled;
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public void setOnStateListener(OnStateListener listener) {
        stateListener = listener;
    }

    public void setOnDrawerListener(OnDrawerListener listener) {
        drawerListener = listener;
    }

    public boolean isMenuShowing() {
        return showing;
    }

    public void toggle() {
        if (showing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        setOffset(menuWidth);
        if (!showing) {
            showing = true;
            if (openListener != null) {
                openListener.onOpen();
            }
        }
        notifyState(STATE_OPEN);
    }

    public void showContent() {
        setOffset(0);
        if (showing) {
            showing = false;
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
        notifyState(STATE_CLOSED);
    }

    private void setOffset(float value) {
        offset = Math.max(0, Math.min(menuWidth, value));
        float percent = menuWidth == 0 ? 0 : offset / menuWidth;
        content.setTranslationX(mode == 1 ? -offset : offset);
        menu.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        menu.setAlpha(1 - fadeDegree * (1 - percent));
        if (drawerListener != null) {
            drawerListener.onDrawerSlide(percent);
        }
    }

    private void notifyState(int state) {
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) {
            return false;
        }
        float dx = (ev.getX() - downX) * (mode == 1 ? -1 : 1);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // a touch on the content beside an open menu belongs to the menu
                return showing && touchModeBehind != TOUCHMODE_NONE && isOnContent(ev.getX());
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    if (showing ? dx < 0 : dx > 0 && canOpenFrom(downX) && !canScroll(content, mode == 1 ? 1 : -1, downX, downY)) {
                        dragging = true;
                        notifyState(STATE_DRAGGING);
                    }
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) {
            return false;
        }
        float dx = (ev.getX() - downX) * (mode == 1 ? -1 : 1);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!dragging && showing && dx < -touchSlop) {
                    dragging = true;
                    notifyState(STATE_DRAGGING);
                }
                if (dragging) {
                    setOffset((showing ? menuWidth : 0) + dx);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && offset > menuWidth / 2f) {
                    showMenu();
                } else {
                    showContent();
                }
                dragging = false;
                return true;
            default:
                return showing || dragging;
        }
    }

    private boolean canOpenFrom(float x) {
        if (touchModeAbove == TOUCHMODE_NONE) {
            return false;
        }
        float edge = mode == 1 ? getWidth() - x : x;
        return touchModeAbove == TOUCHMODE_FULLSCREEN || edge < getWidth() / 10f;
    }

    private boolean isOnContent(float x) {
        return mode == 1 ? x < getWidth() - menuWidth : x > menuWidth;
    }

    /**
     * Whether a visible view under (x, y) of v can scroll horizontally in direction.
     */
    private static boolean canScroll(View v, int direction, float x, float y) {
        if (v.canScrollHorizontally(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + v.getScrollX() - child.getLeft();
                float cy = y + v.getScrollY() - child.getTop();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth()
                        && cy < child.getHeight() && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }
}
