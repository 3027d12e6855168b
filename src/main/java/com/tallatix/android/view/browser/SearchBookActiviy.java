package com.tallatix.android.view.browser;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.config.NetConfig;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.browser.customControls.TDWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The book search page of the server, in the app's web view.
 */
public class SearchBookActiviy extends BaseActivity {
    TDWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_browser_layout);
        ((TextView) findViewById(R.id.browser_title)).setText(R.string.search_book_title);
        findViewById(R.id.browser_back).setOnClickListener(this);
        webView = (TDWebView) findViewById(R.id.browser_webview);
        EventBus.getDefault().register(this);
        webView.loadUrl(NetConfig.getBaseUrl() + "search");
    }

    @Override
    public void onClickNoCombo(View v) {
        onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if ("event_search_book_refresh".equals(event)) {
            webView.reload();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
