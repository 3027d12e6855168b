/*
 * Completion hook for the check-in screen that plays a shake animation on its reward link, but
 * only while a flag stored on the activity is set.
 */
package com.tallatix.android.view.account;

import android.view.animation.AnimationUtils;

import com.android.cunyexiaoshuo.R;

/** After the first reward dialog hides, the reward link shakes once. */
class RewardDialogHideListener implements CheckInActivity.CheckInCompleteListener {
    private final CheckInActivity activity;

    RewardDialogHideListener(CheckInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        // Clearing the shared flag before animating makes later completions do nothing unless the
        // activity sets the flag again.
        if (activity.firstVisible) {
            activity.firstVisible = false;
            activity.getTicketRemind.startAnimation(AnimationUtils.loadAnimation(activity,
                    R.anim.anim_checkin_gift_shake));
        }
    }
}
