package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the Umeng push SDK (not the real SDK): counts app starts; no push channel.
 */
public class PushAgent {
    private static PushAgent instance;
    public int appStarts;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
        appStarts++;
    }
}
