package com.tallatix.android.view.browser;

import android.os.Bundle;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.config.NetConfig;

/**
 * The book search page of the server, in the app's web view.
 */
public class SearchBookActiviy extends PopBrowserActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.browser_title)).setText(R.string.search_book_title);
    }

    @Override
    String pageUrl(Bundle extras) {
        return NetConfig.getBaseUrl() + "search";
    }
}
