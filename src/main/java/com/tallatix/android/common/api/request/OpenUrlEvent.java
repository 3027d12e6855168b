package com.tallatix.android.common.api.request;

/**
 * Asks the main screen to open a url.
 */
public class OpenUrlEvent {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
