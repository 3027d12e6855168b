package com.tallatix.android.common.config;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.application.ApplicationData;

/**
 * Where the server is: the resource string server_address, or the system property
 * "backend.url" when it is set.
 */
public class NetConfig {
    public static final String COOKIE_HOST = "127.0.0.1";

    public static String getBaseUrl() {
        String url = System.getProperty("backend.url");
        if (url == null || url.length() == 0) {
            url = ApplicationData.context.getString(R.string.server_address);
        }
        return url.endsWith("/") ? url : url + "/";
    }
}
