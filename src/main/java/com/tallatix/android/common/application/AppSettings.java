/*
 * Plain holder for the book bar address, written through setBookBarAddress.
 */
package com.tallatix.android.common.application;

public class AppSettings {
    private String bookBarAddress;

    public void setBookBarAddress(String bookBarAddress) {
        this.bookBarAddress = bookBarAddress;
    }
}
