/*
 * Extends UserInfo with an id, a nickname, an avatar url and a login flag, so it can be passed
 * wherever a UserInfo is expected. None of these fields has a setter.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.UserInfo;

/**
 * The user's account as the server tells it.
 */
public class UserInfoModel extends UserInfo {
    private String userId;
    private String nickName;
    private String avatarUrl;
    private boolean login;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isLogin() {
        return login;
    }
}
