/*
 * The user's name, session id, a 0/1-style int flag and an expiry time as a long. Only the session
 * id can change after the object is filled, through setSessionId.
 */
package com.tallatix.android.model;

public class UserInfo {
    private String username;
    private String sessionId;
    private int isAndroid40User;
    private long expireTime;

    public String getUsername() {
        return username;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getIsAndroid40User() {
        return isAndroid40User;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
