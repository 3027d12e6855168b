/*
 * Stacks a menu view under a content view and opens the menu by shifting the content right by the
 * menu width, showing and fading the menu to match. showMenu and showContent both go through
 * slide; they fire the open or close listener only on a real change, but the state listener on
 * every call. A sideways swipe past the touch slop is intercepted and toggles the menu outright
 * rather than following the finger. Each swipe direction can be blocked per state through its
 * touch mode.
 */
package com.tallatix.android.view.customControls.slidingLayer;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A menu behind the content, which slides aside to show it; a sideways swipe opens or closes it.
 */
public class SlidingMenu extends FrameLayout {
    public static final int STATE_CLOSED = 0;
    public static final int STATE_OPEN = 2;
    /**
     * A touch mode equal to this value blocks the swipe for that state; any other value allows it.
     */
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
        void onDrawerSlide(float percent);
    }

    private View menu;
    private View content;
    private int menuWidth;
    private int touchModeAbove;
    private int touchModeBehind;
    private float fadeDegree;
    private boolean slidingEnabled = true;
    /**
     * True from showMenu until showContent; it decides which swipe direction toggles.
     */
    private boolean showing;
    private float downX;
    private float downY;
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
        content = view;
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        menu = view;
        // Added at index 0, under the content, and kept invisible until slide makes it visible.
        menu.setVisibility(INVISIBLE);
        addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenuWidth(int menuWidth) {
        this.menuWidth = menuWidth;
        // Needs setMenu to have run first, because it edits the menu's layout params; the width
        // also sets how far the content slides.
        menu.getLayoutParams().width = menuWidth;
    }

    /**
     * Only 0, the menu on the left, is drawn.
     */
    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setTouchModeBehind(int touchModeBehind) {
        this.touchModeBehind = touchModeBehind;
    }

    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    public void setSlidingEnabled(boolean slidingEnabled) {
        this.slidingEnabled = slidingEnabled;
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

    /**
     * The open, state and drawer listeners are called without a null check, so all of them must be
     * set before the menu is shown; closing needs the close listener in the same way.
     */
    public void showMenu() {
        slide(1);
        if (!showing) {
            showing = true;
            openListener.onOpen();
        }
        stateListener.onStateChanged(STATE_OPEN);
    }

    public void showContent() {
        slide(0);
        if (showing) {
            showing = false;
            closeListener.onClose();
        }
        stateListener.onStateChanged(STATE_CLOSED);
    }

    /**
     * A percent of 1 shifts the content by the full menu width and 0 puts it back. Alpha is 1 when
     * open and 1 - fadeDegree when closed (0.35 gives 0.65), though the menu is hidden then.
     */
    private void slide(float percent) {
        content.setTranslationX(menuWidth * percent);
        menu.setVisibility(percent > 0 ? VISIBLE : INVISIBLE);
        menu.setAlpha(1 - fadeDegree * (1 - percent));
        drawerListener.onDrawerSlide(percent);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && slidingEnabled) {
            float dx = ev.getX() - downX;
            // Needs a move longer than the slop and more sideways than vertical: a rightward swipe
            // opens a closed menu, a leftward one closes an open menu.
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
                    && (showing ? dx < 0 && touchModeBehind != TOUCHMODE_NONE : dx > 0 && touchModeAbove != TOUCHMODE_NONE)) {
                toggle();
                // Claiming the event takes the rest of the gesture away from the children, so one
                // swipe toggles only once.
                return true;
            }
        }
        return false;
    }
}
