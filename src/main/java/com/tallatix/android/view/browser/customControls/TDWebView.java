package com.tallatix.android.view.browser.customControls;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.config.NetConfig;
import com.tallatix.android.model.UserInfo;

/**
 * The app's web view: pages stay inside it, and the user's session goes along as a cookie.
 */
public class TDWebView extends WebView {

    public TDWebView(Context context) {
        super(context);
        init();
    }

    public TDWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
    }

    /**
     * Drops the cookies, so the next sync starts from the current user.
     */
    public static void clearCache() {
        CookieManager.getInstance().removeAllCookies(null);
    }

    /**
     * Hands the user's session to the pages of the server.
     */
    public static void syncCookie() {
        UserInfo userInfo = ApplicationData.instance.getUserManager().getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getSessionId())) {
            CookieManager.getInstance().setCookie(NetConfig.COOKIE_HOST, "sessionid=" + userInfo.getSessionId());
            CookieManager.getInstance().flush();
        }
    }
}
