/*
 * Lists the server's book categories in a scroll view, one CategoryTagView block per category.
 * refresh sends the request. CategoryCallback then stores the reply in categoryData and calls
 * showCategories, or calls showError on failure. Until data arrives the status label stays
 * visible, and a tap on it retries. A page show requests data only while categoryData is null, so
 * once loaded the data is kept.
 */
package com.tallatix.android.view.homepage.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.net.retrofit.service.BookApi;
import com.tallatix.android.common.network.api.ApiClientBuilder;
import com.tallatix.android.model.json.result.CategoryData;
import com.tallatix.android.view.bookstore.widget.CategoryTagView;
import com.tallatix.android.view.reader.fragment.TabFragment;

/**
 * The bookstore page: the server's categories, one CategoryTagView block each.
 */
public class BookStoreFragment extends TabFragment implements View.OnClickListener {
    private ScrollView scrollView;
    private LinearLayout categoryLayout;
    private TextView statusView;
    /**
     * Package-visible so CategoryCallback can set it; null means nothing has loaded yet.
     */
    CategoryData categoryData;

    public static Fragment newInstance() {
        return new BookStoreFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bookstore_fragment, container, false);
        scrollView = (ScrollView) view.findViewById(R.id.bookstore_scroll);
        categoryLayout = (LinearLayout) view.findViewById(R.id.bookstore_categories);
        statusView = (TextView) view.findViewById(R.id.bookstore_status);
        statusView.setOnClickListener(this);
        // Redraws any categories kept from an earlier load when the view is rebuilt.
        showCategories();
        return view;
    }

    @Override
    public void onPageShow() {
        if (categoryData == null) {
            refresh();
        }
    }

    public void refresh() {
        // The view may not exist yet, but the request is still sent and its reply is stored for
        // the next onCreateView.
        if (statusView != null) {
            statusView.setText(R.string.gettingMore);
        }
        new ApiClientBuilder().setParams(null).create(BookApi.class).getCategories()
                .enqueue(new CategoryCallback(this));
    }

    void showCategories() {
        // Skips drawing when the view is gone or the fragment is detached, since the reply can
        // arrive in either state.
        if (categoryLayout == null || !isAdded()) {
            return;
        }
        // Cleared first, so a repeated call does not add the blocks twice.
        categoryLayout.removeAllViews();
        // The status label is hidden only once data exists, so it stays tappable for a retry after
        // an error.
        statusView.setVisibility(categoryData == null ? View.VISIBLE : View.GONE);
        if (categoryData == null) {
            return;
        }
        for (CategoryData.SubCategory category : categoryData.getCategories()) {
            CategoryTagView tagView = new CategoryTagView(getActivity());
            tagView.bindCategory(category, category.getType());
            categoryLayout.addView(tagView.getView());
        }
    }

    void showError() {
        if (statusView != null) {
            statusView.setText(R.string.main_load_failed);
        }
    }

    public void scrollToTop() {
        if (scrollView != null) {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    public void onShareFinish(int type) {
    }

    @Override
    public void onClick(View v) {
        // The status label is the only view with this listener, so a tap on it requests the
        // categories again.
        refresh();
    }
}
