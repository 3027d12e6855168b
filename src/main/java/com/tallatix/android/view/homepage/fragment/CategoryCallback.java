/*
 * Passes the category request's outcome to BookStoreFragment: success stores the data on the
 * fragment and redraws it, and failure shows the load-failed text.
 */
package com.tallatix.android.view.homepage.fragment;

import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.model.json.result.CategoryData;

class CategoryCallback extends ApiCallback<CategoryData> {
    final BookStoreFragment fragment;

    CategoryCallback(BookStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(CategoryData data) {
        // Stored before showCategories, which reads the field and draws nothing while it is null.
        fragment.categoryData = data;
        fragment.showCategories();
    }

    @Override
    public void onError(int code, String message) {
        fragment.showError();
    }
}
