package com.tallatix.android.common.application;

/**
 * Settings the app computes at start and keeps while it runs.
 */
public class AppSettings {
    private String bookBarAddress;

    public void setBookBarAddress(String bookBarAddress) {
        this.bookBarAddress = bookBarAddress;
    }
}
