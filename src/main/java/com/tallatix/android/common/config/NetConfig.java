/*
 * Returns the request base URL, always ending in a slash.
 */
package com.tallatix.android.common.config;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.application.ApplicationData;

/** The server: system property "backend.url", else the string server_address. */
public class NetConfig {
    public static final String COOKIE_HOST = "127.0.0.1";

    public static String getBaseUrl() {
        String url = System.getProperty("backend.url");
        // An empty property counts as unset and falls back to the resource.
        if (url == null || url.length() == 0) {
            url = ApplicationData.context.getString(R.string.server_address);
        }
        // For example "api" becomes "api/", while "api/" is kept as is.
        return url.endsWith("/") ? url : url + "/";
    }
}
