/*
 * Shows one category's books in a list. The title is the sub-category name when one is given and
 * the category name otherwise. onCreate builds the request through createRequest, which subclasses
 * override to ask for other lists. It then passes the request to addCall and hands the response to
 * the shared book-list callback.
 */
package com.tallatix.android.view.bookstore;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.net.retrofit.service.BookApi;
import com.tallatix.android.common.network.api.ApiClientBuilder;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.BookInfoDetail;
import com.tallatix.android.view.BaseActivity;

import java.util.List;

import network.HttpRequest;

/** A category's (or sub-category's) books from the server; a tap opens the book's details. */
public class CategoryBookListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_list_layout);
        String subTitle = getIntent().getStringExtra("category_book_list_sub_title");
        ((TextView) findViewById(R.id.book_list_title))
                .setText(TextUtils.isEmpty(subTitle) ? getIntent().getStringExtra("category_book_list_title") : subTitle);
        HttpRequest<RetrofitResult<List<BookInfoDetail>>> request = createRequest(new ApiClientBuilder().setParams(null).create(BookApi.class));
        addCall(request);
        // A null dadian value is passed on to every book opened from this list.
        request.enqueue(new BookListCallback((ListView) findViewById(R.id.book_list_lv), null));
    }

    HttpRequest<RetrofitResult<List<BookInfoDetail>>> createRequest(BookApi api) {
        String subId = getIntent().getStringExtra("category_book_list_sub_id");
        // A non-empty sub-category id wins over the category id, the same rule the title follows.
        return api.getCategoryBooks(TextUtils.isEmpty(subId) ? getIntent().getStringExtra("category_book_list_id") : subId);
    }
}
