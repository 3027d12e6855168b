/*
 * Countdown for the loading screen that shows the seconds left on the skip label and launches
 * through LoadingActivity.launchWhenReady when the time runs out.
 */
package com.tallatix.android.view;

import android.os.CountDownTimer;

class LaunchCountDownTimer extends CountDownTimer {
    final LoadingActivity loadingActivity;

    LaunchCountDownTimer(LoadingActivity loadingActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.loadingActivity = loadingActivity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the remainder, so 4500 ms left shows 4.
        loadingActivity.skipText.setText("跳过  " + millisUntilFinished / 1000);
    }

    @Override
    public void onFinish() {
        loadingActivity.launchWhenReady();
    }
}
