package com.tallatix.android.view.bookstore;

import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.model.json.result.BookInfoDetail;

import java.util.List;

class CategoryBooksCallback extends ApiCallback<List<BookInfoDetail>> {
    final CategoryBookListActivity activity;

    CategoryBooksCallback(CategoryBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<BookInfoDetail> data) {
        activity.showBooks(data);
    }
}
