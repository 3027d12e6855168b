package com.tallatix.android.view;

import android.app.Activity;

import com.tallatix.android.common.util.ActivityAsyncTask;
import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.common.util.ToastUtil;

/**
 * A new install or an upgrade: remembers this version, then goes on to the main screen.
 */
class NewUserGuideTask extends ActivityAsyncTask {
    final LoadingActivity loadingActivity;

    NewUserGuideTask(LoadingActivity loadingActivity, Activity activity) {
        super(activity);
        this.loadingActivity = loadingActivity;
    }

    @Override
    public Object doInBackground() throws Exception {
        PreferenceUtil.saveString("versionName", ToastUtil.getVersionName());
        return true;
    }

    @Override
    public void onSuccess(Object content) {
        loadingActivity.launchMainActivity();
    }

    @Override
    public void onFailure(Exception error) {
        super.onFailure(error);
        loadingActivity.showRegisterError();
    }
}
