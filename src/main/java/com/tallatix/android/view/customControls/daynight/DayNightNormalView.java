/*
 * A translucent black layer that is visible in night mode and gone in day mode. It starts from the
 * saved night-mode preference and saves each toggle back.
 */
package com.tallatix.android.view.customControls.daynight;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.tallatix.android.common.util.PreferenceUtil;

/**
 * A dim layer over the content: shown in night mode, gone in day mode.
 */
public class DayNightNormalView extends View implements DayNightView {
    private boolean isDay;

    public DayNightNormalView(Context context) {
        super(context);
        // An alpha of 0x99 gives black at about 60% opacity.
        setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        // Not clickable, so touches pass through to the content beneath.
        setClickable(false);
        setDayMode(!PreferenceUtil.isNightMode());
    }

    @Override
    public void toggle() {
        setDayMode(!isDay);
        // isDay has already been flipped at this point, so !isDay is the new night state: going
        // from day to night saves true.
        PreferenceUtil.setNightMode(!isDay);
    }

    @Override
    public void setDayMode(boolean isDay) {
        this.isDay = isDay;
        setVisibility(isDay ? GONE : VISIBLE);
    }

    @Override
    public void release() {
        setBackgroundDrawable(null);
    }
}
