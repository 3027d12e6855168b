package com.tallatix.android.view.browser;

import android.os.Bundle;

/**
 * The main screen's browser: the caller puts a bundle under this class's name holding EXTRA_URL.
 */
public class MainBrowserActivity extends PopBrowserActivity {
    public static final String EXTRA_URL = "url";

    @Override
    String pageUrl(Bundle extras) {
        Bundle bundle = extras.getBundle(MainBrowserActivity.class.getName());
        return bundle == null ? null : bundle.getString(EXTRA_URL);
    }
}
