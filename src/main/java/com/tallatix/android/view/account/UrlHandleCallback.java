/*
 * Callback handed a Uri: it reads the openUrl query parameter and, when present, shows it in the
 * activity's pop-up browser. It always returns null.
 */
package com.tallatix.android.view.account;

import android.net.Uri;

import com.tallatix.android.model.CallBackInterface;

/** Opens an app-scheme link's openUrl in the pop-up browser. */
class UrlHandleCallback implements CallBackInterface {
    private final CheckInActivity activity;

    UrlHandleCallback(CheckInActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object message) {
        // The message must be a Uri, or the cast fails.
        String url = ((Uri) message).getQueryParameter("openUrl");
        if (url != null) {
            activity.openPopBrowser(url);
        }
        return null;
    }
}
