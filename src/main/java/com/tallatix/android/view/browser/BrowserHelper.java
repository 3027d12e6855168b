package com.tallatix.android.view.browser;

import android.app.Activity;
import android.net.Uri;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.model.CallBackInterface;

/**
 * Links that open a screen of the app itself use the app's own scheme: such a link is handed, as
 * a Uri, to the caller's callback. Any other link is left to the browser.
 */
public class BrowserHelper {

    public static boolean handleUrl(Activity activity, String url, CallBackInterface callback) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (!activity.getString(R.string.openAppScheme).equals(uri.getScheme())) {
            return false;
        }
        if (callback != null) {
            callback.callBack(uri);
        }
        return true;
    }
}
