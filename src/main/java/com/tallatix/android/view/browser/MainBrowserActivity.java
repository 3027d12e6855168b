package com.tallatix.android.view.browser;

import android.os.Bundle;
import android.view.View;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.browser.customControls.TDWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen's browser: the caller puts a bundle under this class's name holding EXTRA_URL.
 */
public class MainBrowserActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";
    TDWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_browser_layout);
        findViewById(R.id.browser_back).setOnClickListener(this);
        webView = (TDWebView) findViewById(R.id.browser_webview);
        Bundle bundle = getIntent().getBundleExtra(MainBrowserActivity.class.getName());
        EventBus.getDefault().register(this);
        TDWebView.syncCookie();
        if (bundle != null) {
            webView.loadUrl(bundle.getString(EXTRA_URL));
        }
    }

    @Override
    public void onClickNoCombo(View v) {
        onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if ("event_main_browser_refresh".equals(event)) {
            webView.reload();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
