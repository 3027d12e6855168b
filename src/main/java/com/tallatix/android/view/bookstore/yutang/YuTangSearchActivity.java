/*
 * Shows the book bar's search page. The url is the domain BarLoadCallback saved under
 * "yutang_book_bar_url" with "search" appended, so it relies on a bar load having succeeded
 * before.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.os.Bundle;

import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.browser.customControls.TDWebView;

/**
 * The book bar's search: its search page in a web view.
 */
public class YuTangSearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TDWebView webView = new TDWebView(this);
        setContentView(webView);
        webView.loadUrl(PreferenceUtil.getString("yutang_book_bar_url") + "search");
    }
}
