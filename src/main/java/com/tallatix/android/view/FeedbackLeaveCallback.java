package com.tallatix.android.view;

import org.greenrobot.eventbus.EventBus;

class FeedbackLeaveCallback implements Runnable {
    final TDMainActivity activity;

    FeedbackLeaveCallback(TDMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EventBus.getDefault().post("event_reset_user_info_data");
    }
}
