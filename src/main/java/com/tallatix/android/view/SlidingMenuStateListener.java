/*
 * Lets the main screen scroll only while the sliding menu is closed.
 */
package com.tallatix.android.view;

import com.tallatix.android.view.customControls.slidingLayer.SlidingMenu;

class SlidingMenuStateListener implements SlidingMenu.OnStateListener {
    final TDMainActivity activity;

    SlidingMenuStateListener(TDMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(int state) {
        // Any other state, including one between open and closed, turns scrolling off.
        activity.setScrollEnabled(state == SlidingMenu.STATE_CLOSED);
    }
}
