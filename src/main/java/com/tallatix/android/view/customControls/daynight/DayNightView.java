package com.tallatix.android.view.customControls.daynight;

/**
 * The night overlay that BaseActivity lays over each screen's content.
 */
public interface DayNightView {
    void toggle();

    void setDayMode(boolean isDay);

    void release();
}
