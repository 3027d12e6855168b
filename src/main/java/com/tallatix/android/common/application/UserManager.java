/*
 * Keeps the current UserInfo in memory and as Gson JSON under the user_info preference: the
 * constructor loads it once, saveUserInfo replaces both copies, and getCookie reads the WebView
 * CookieManager for a host, flushing first when asked.
 */
package com.tallatix.android.common.application;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.google.gson.Gson;
import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.model.UserInfo;

/** The current user as JSON in the preferences; new when none was stored before this run. */
public class UserManager {
    private static final String KEY_USER_INFO = "user_info";
    private final boolean newUser;
    private UserInfo userInfo;

    UserManager() {
        String json = PreferenceUtil.getString(KEY_USER_INFO);
        // Decided once at construction: an empty or missing stored string marks the user new for
        // the rest of the process, even after saveUserInfo stores one.
        newUser = TextUtils.isEmpty(json);
        userInfo = newUser ? new UserInfo() : new Gson().fromJson(json, UserInfo.class);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void saveUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        PreferenceUtil.saveString(KEY_USER_INFO, new Gson().toJson(userInfo));
    }

    public boolean isNewUser() {
        return newUser;
    }

    public String getCookie(String host, boolean flush) {
        CookieManager manager = CookieManager.getInstance();
        if (flush) {
            manager.flush();
        }
        return manager.getCookie(host);
    }
}
