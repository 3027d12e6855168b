package com.tallatix.android.view.bookstore;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.net.retrofit.service.BookApi;
import com.tallatix.android.common.network.api.ApiClientBuilder;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.BookInfoDetail;
import com.tallatix.android.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import network.HttpRequest;

/**
 * A category's books from the server, by the category's id, or by its sub-category's when one
 * is given; a tap opens the book's details.
 */
public class CategoryBookListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    TextView titleView;
    ListView listView;
    final List<BookInfoDetail> books = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_list_layout);
        titleView = (TextView) findViewById(R.id.book_list_title);
        listView = (ListView) findViewById(R.id.book_list_lv);
        listView.setOnItemClickListener(this);
        findViewById(R.id.back_iv).setOnClickListener(this);
        String subTitle = getIntent().getStringExtra("category_book_list_sub_title");
        titleView.setText(TextUtils.isEmpty(subTitle) ? getIntent().getStringExtra("category_book_list_title") : subTitle);
        HttpRequest<RetrofitResult<List<BookInfoDetail>>> request = createRequest(new ApiClientBuilder().setParams(null).create(BookApi.class));
        addCall(request);
        request.enqueue(new CategoryBooksCallback(this));
    }

    HttpRequest<RetrofitResult<List<BookInfoDetail>>> createRequest(BookApi api) {
        String subId = getIntent().getStringExtra("category_book_list_sub_id");
        return api.getCategoryBooks(TextUtils.isEmpty(subId) ? getIntent().getStringExtra("category_book_list_id") : subId);
    }

    void showBooks(List<BookInfoDetail> data) {
        books.clear();
        books.addAll(data);
        List<String> rows = new ArrayList<>();
        for (BookInfoDetail book : books) {
            rows.add(book.getTitle() + "  " + book.getAuthors());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onClickNoCombo(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, BookInfoActivity.class);
        intent.putExtra(BookInfoActivity.EXTRA_BOOK_ID, books.get(position).getBookId());
        startActivity(intent);
    }
}
