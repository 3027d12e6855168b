/*
 * Init callback that runs LoadingActivity's start-up steps in order and then marks the load READY.
 */
package com.tallatix.android.view;

import com.tallatix.android.model.CallBackInterface;

class LoadingInitCallback implements CallBackInterface {
    final LoadingActivity loadingActivity;

    LoadingInitCallback(LoadingActivity loadingActivity) {
        this.loadingActivity = loadingActivity;
    }

    @Override
    public Object callBack(Object message) {
        loadingActivity.checkVersion();
        loadingActivity.bindViews();
        loadingActivity.checkShortcut();
        loadingActivity.checkPushOnKey();
        // Set only after the four steps above have returned, so READY means they have all run.
        loadingActivity.loadState = LoadingActivity.LoadState.READY;
        return null;
    }
}
