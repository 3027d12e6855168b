/*
 * Shows the discovery page with an entry that opens YuTangActivity and a dot marking that entry as
 * new. The dot is hidden only when the date saved in preferences equals ToastUtil's current date
 * string. This class reads that preference but never writes it. refresh runs when the view is
 * built and again when the page is hidden.
 */
package com.tallatix.android.view.homepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.common.util.StatisticsUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.view.bookstore.yutang.YuTangActivity;
import com.tallatix.android.view.reader.fragment.TabFragment;

/**
 * The discovery page: the entry to the book bar, marked until the page was seen today.
 */
public class DiscoveryFragment extends TabFragment implements View.OnClickListener {
    private ScrollView scrollView;
    /**
     * Null until onCreateView, which refresh checks before touching it.
     */
    private View newDot;

    public static Fragment newInstance() {
        return new DiscoveryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discovery_fragment, container, false);
        scrollView = (ScrollView) view.findViewById(R.id.discovery_scroll);
        newDot = view.findViewById(R.id.discovery_yutang_dot);
        view.findViewById(R.id.discovery_yutang).setOnClickListener(this);
        refresh();
        return view;
    }

    @Override
    public void onPageHide() {
        refresh();
    }

    public void refresh() {
        if (newDot != null) {
            // TextUtils.equals treats null and a non-null string as unequal, so a missing
            // preference shows the dot.
            String seen = PreferenceUtil.getString(PreferenceUtil.buildKey(PreferenceUtil.KEY_DISCOVERY_DATE));
            newDot.setVisibility(TextUtils.equals(seen, ToastUtil.getCurrentDate()) ? View.GONE : View.VISIBLE);
        }
    }

    public void scrollToTop() {
        if (scrollView != null) {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Records the statistic before leaving for the next screen.
        StatisticsUtil.onEvent("discovery_bookbar");
        startActivity(new Intent(getActivity(), YuTangActivity.class));
    }
}
