/*
 * Posts the reset-user-info string event on the default EventBus; the activity passed in is not
 * kept.
 */
package com.tallatix.android.view;

import org.greenrobot.eventbus.EventBus;

class FeedbackLeaveCallback implements Runnable {

    FeedbackLeaveCallback(TDMainActivity activity) {
    }

    @Override
    public void run() {
        EventBus.getDefault().post("event_reset_user_info_data");
    }
}
