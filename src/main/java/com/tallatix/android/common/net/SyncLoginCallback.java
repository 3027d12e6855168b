/*
 * Stores the fetched user in three steps, in order: the object cache under user_info_tag, the
 * isLoginState preference, then an EventBus string event telling listeners to reload.
 */
package com.tallatix.android.common.net;

import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.common.util.CacheKeys;
import com.tallatix.android.common.util.CacheUtil;
import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.model.json.UserInfoModel;

import org.greenrobot.eventbus.EventBus;

class SyncLoginCallback extends ApiCallback<UserInfoModel> {

    @Override
    public void onSuccess(UserInfoModel user) {
        CacheUtil.saveObject(user, CacheKeys.USER_INFO_DIR, "user_info_tag");
        PreferenceUtil.putBoolean("isLoginState", user.isLogin());
        // Posted last so listeners read the already saved data.
        EventBus.getDefault().post("event_reset_user_info_data");
    }
}
