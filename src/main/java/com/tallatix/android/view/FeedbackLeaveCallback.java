package com.tallatix.android.view;

import org.greenrobot.eventbus.EventBus;

class FeedbackLeaveCallback implements Runnable {
    final TDMainActivity activity;

    FeedbackLeaveCallback(TDMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // an answered feedback may change what the user menu shows
        EventBus.getDefault().post("event_reset_user_info_data");
    }
}
