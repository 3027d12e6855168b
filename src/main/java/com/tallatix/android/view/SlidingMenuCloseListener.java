/*
 * When the sliding menu closes, asks the main screen's popupManager to show its next popup.
 */
package com.tallatix.android.view;

import com.tallatix.android.view.customControls.slidingLayer.SlidingMenu;

class SlidingMenuCloseListener implements SlidingMenu.OnCloseListener {
    final TDMainActivity activity;

    SlidingMenuCloseListener(TDMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        // This runs on every close, so one popup can follow each time the menu is shut.
        activity.popupManager.showNext();
    }
}
