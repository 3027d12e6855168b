package com.tallatix.android.view;

import android.app.Activity;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.application.UserManager;
import com.tallatix.android.common.net.client.service.UserInfoRequest;
import com.tallatix.android.common.network.api.ApiClientBuilder;
import com.tallatix.android.common.util.ActivityAsyncTask;
import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.UserInfoModel;

import java.io.IOException;

/**
 * A new install or an upgrade: takes the user's account from the server, then remembers this
 * version and goes on to the main screen. Without an account the start fails.
 */
class NewUserGuideTask extends ActivityAsyncTask {
    final LoadingActivity loadingActivity;

    NewUserGuideTask(LoadingActivity loadingActivity, Activity activity) {
        super(activity);
        this.loadingActivity = loadingActivity;
    }

    @Override
    public Object doInBackground() throws Exception {
        RetrofitResult<UserInfoModel> result = new ApiClientBuilder().setParams(null)
                .create(UserInfoRequest.class).getUserInfo().execute().body();
        if (result == null || !result.isSuccess()) {
            throw new IOException("user/info");
        }
        UserManager userManager = ApplicationData.instance.getUserManager();
        UserInfoModel user = result.getData();
        // the session is this device's, kept from syncUserSession
        user.setSessionId(userManager.getUserInfo().getSessionId());
        userManager.saveUserInfo(user);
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
