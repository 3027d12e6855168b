package com.tallatix.android.view;

import android.view.View;

class LogoSkipClickListener implements View.OnClickListener {
    final LoadingActivity loadingActivity;

    LogoSkipClickListener(LoadingActivity loadingActivity) {
        this.loadingActivity = loadingActivity;
    }

    @Override
    public void onClick(View v) {
        loadingActivity.launchWhenReady();
    }
}
