/*
 * Ties the main screen's mask to the drawer's slide: it is shown with alpha equal to the slide
 * fraction.
 */
package com.tallatix.android.view;

import android.view.View;

import com.tallatix.android.view.customControls.slidingLayer.SlidingMenu;

class SlidingMenuDrawerListener implements SlidingMenu.OnDrawerListener {
    final TDMainActivity activity;

    SlidingMenuDrawerListener(TDMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(float percent) {
        // At 0 the mask is hidden; at 0.5 it shows at half alpha.
        activity.maskView.setVisibility(percent > 0 ? View.VISIBLE : View.GONE);
        activity.maskView.setAlpha(percent);
    }
}
