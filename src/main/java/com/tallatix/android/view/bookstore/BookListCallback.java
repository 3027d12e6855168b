package com.tallatix.android.view.bookstore;

import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.model.json.result.BookInfoDetail;

import java.util.List;

class BookListCallback extends ApiCallback<List<BookInfoDetail>> {
    final BookListFragment fragment;

    BookListCallback(BookListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<BookInfoDetail> data) {
        fragment.showBooks(data);
    }
}
