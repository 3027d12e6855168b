/*
 * Tap handler on the loading logo that opens the logo's visit link through
 * LoadingActivity.openBrowserPage.
 */
package com.tallatix.android.view;

import android.view.View;

class LogoClickListener implements View.OnClickListener {
    final LoadingActivity loadingActivity;
    /**
     * The link is fixed when the listener is built, so it is the one for the logo shown then.
     */
    final String visitLink;

    LogoClickListener(LoadingActivity loadingActivity, String visitLink) {
        this.loadingActivity = loadingActivity;
        this.visitLink = visitLink;
    }

    @Override
    public void onClick(View v) {
        loadingActivity.openBrowserPage(loadingActivity, visitLink);
    }
}
