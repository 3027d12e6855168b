/*
 * Builds the screen from intent extras: title, toolbar and menu visibility, and whether back
 * closes at once. The url comes from pageUrl, which subclasses override to pick their own page.
 * The session cookie is synced before the load. From onCreate to onDestroy the activity is
 * registered on the EventBus, and three refresh events reload the page.
 */
package com.tallatix.android.view.browser;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.browser.customControls.TDWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The pop-up browser that openPopBrowser opens: loads the url with the toolbar, menu and close
 * behaviour its caller asked for. The refresh events reload the page.
 */
public class PopBrowserActivity extends BaseActivity {
    TDWebView webView;
    boolean closeOnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_browser_layout);
        webView = (TDWebView) findViewById(R.id.browser_webview);
        // Missing extras become an empty bundle, so each read below takes its default: no title,
        // toolbar shown, menu hidden, and back steps through the web history.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        String title = extras.getString("tilte");
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.browser_title)).setText(title);
        }
        findViewById(R.id.browser_toolbar).setVisibility(extras.getBoolean("ishidetoolbar") ? View.GONE : View.VISIBLE);
        findViewById(R.id.browser_menu).setVisibility(extras.getBoolean("isshowmenufinish") ? View.VISIBLE : View.GONE);
        // Either flag makes back close the screen instead of going back in the web history.
        closeOnBack = extras.getBoolean("is_forced_close") || extras.getBoolean("isfinishactivity");
        findViewById(R.id.browser_back).setOnClickListener(this);
        findViewById(R.id.browser_menu).setOnClickListener(this);
        EventBus.getDefault().register(this);
        TDWebView.syncCookie();
        webView.loadUrl(pageUrl(extras));
    }

    /**
     * Reads the "url" extra; subclasses override this to choose their own page.
     */
    String pageUrl(Bundle extras) {
        return extras.getString("url");
    }

    @Override
    public void onClickNoCombo(View v) {
        if (v.getId() == R.id.browser_menu) {
            finish();
        } else if (v.getId() == R.id.browser_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the web history until none is left, then closes the screen; with closeOnBack
        // set, it closes at once.
        if (!closeOnBack && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if ("event_pop_browser_refresh".equals(event) || "event_main_browser_refresh".equals(event)
                || "event_search_book_refresh".equals(event)) {
            webView.reload();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the register call in onCreate, so events stop reaching a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
