/*
 * Finishes LoadingActivity when it runs.
 */
package com.tallatix.android.view;

class CloseLoadingRunnable implements Runnable {
    final LoadingActivity loadingActivity;

    CloseLoadingRunnable(LoadingActivity loadingActivity) {
        this.loadingActivity = loadingActivity;
    }

    @Override
    public void run() {
        loadingActivity.finish();
    }
}
