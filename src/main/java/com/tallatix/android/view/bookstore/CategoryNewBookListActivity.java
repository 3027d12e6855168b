/*
 * Reuses the category list screen and only swaps the request, asking for new books by the id in
 * its own extra; the title and list still come from the parent's onCreate.
 */
package com.tallatix.android.view.bookstore;

import com.tallatix.android.common.net.retrofit.service.BookApi;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.BookInfoDetail;

import java.util.List;

import network.HttpRequest;

/** This week's new books of a store category. */
public class CategoryNewBookListActivity extends CategoryBookListActivity {
    @Override
    HttpRequest<RetrofitResult<List<BookInfoDetail>>> createRequest(BookApi api) {
        return api.getNewBooks(getIntent().getStringExtra("category_new_book_list_id"));
    }
}
