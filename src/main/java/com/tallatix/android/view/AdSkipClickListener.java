/*
 * Skip tap handler that calls LoadingActivity.launchWhenReady, the same call LaunchCountDownTimer
 * makes when its countdown ends.
 */
package com.tallatix.android.view;

import android.view.View;

class AdSkipClickListener implements View.OnClickListener {
    final LoadingActivity loadingActivity;

    AdSkipClickListener(LoadingActivity loadingActivity) {
        this.loadingActivity = loadingActivity;
    }

    @Override
    public void onClick(View v) {
        loadingActivity.launchWhenReady();
    }
}
