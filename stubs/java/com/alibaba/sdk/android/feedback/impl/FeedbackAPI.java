package com.alibaba.sdk.android.feedback.impl;

/**
 * Stand-in for the Alibaba feedback SDK (not the real SDK): there is no feedback page here; it
 * keeps the callback to run when the user leaves that page.
 */
public class FeedbackAPI {
    public static Runnable leaveCallback;

    public static void addLeaveCallback(Runnable callback) {
        leaveCallback = callback;
    }
}
