/*
 * Each page is a web view built in code for the url that newInstance stores in its arguments. The
 * host activity must implement PageListener, because onCreateView casts it and asks isPageEnabled
 * before loading.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallatix.android.view.browser.customControls.TDWebView;

/**
 * One page of the book bar: the button's url in a web view.
 */
public class YuTangPageFragment extends Fragment {

    public interface PageListener {
        void onRetry();

        boolean isPageEnabled();
    }

    public static YuTangPageFragment newInstance(String url) {
        YuTangPageFragment fragment = new YuTangPageFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TDWebView webView = new TDWebView(getActivity());
        // When pages are disabled, the web view is still returned, but left empty with no url
        // loaded.
        if (((PageListener) getActivity()).isPageEnabled()) {
            webView.loadUrl(getArguments().getString("url"));
        }
        return webView;
    }
}
