package com.tallatix.android.view;

import com.tallatix.android.common.util.StatisticsUtil;
import com.tallatix.android.view.customControls.slidingLayer.SlidingMenu;

/**
 * When the sliding menu opens, logs the open event and refreshes the user info view.
 */
class SlidingMenuOpenListener implements SlidingMenu.OnOpenListener {
    final TDMainActivity activity;

    SlidingMenuOpenListener(TDMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpen() {
        StatisticsUtil.onEvent("user_center_open");
        // Passes false to update on every open.
        activity.userInfoView.update(false);
    }
}
