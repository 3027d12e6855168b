/*
 * Fetches one book's details by the id in its extra. The network callback then calls showBook,
 * which shows the title and price in the shared book-list layout.
 */
package com.tallatix.android.view.bookstore;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.net.retrofit.service.BookApi;
import com.tallatix.android.common.network.api.ApiClientBuilder;
import com.tallatix.android.model.json.result.BookInfoDetail;
import com.tallatix.android.view.BaseActivity;

/** The whole-book offer of a book: its title and whole price. */
public class WholeBookBuyActivity extends BaseActivity {
    TextView titleView;
    TextView infoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_list_layout);
        titleView = (TextView) findViewById(R.id.book_list_title);
        infoView = (TextView) findViewById(R.id.book_list_info);
        new ApiClientBuilder().setParams(null).create(BookApi.class)
                .getBookInfo(getIntent().getStringExtra("wholebookbuy_id"), 0, 1, "")
                .enqueue(new WholeBookInfoCallback(this));
    }

    void showBook(BookInfoDetail book) {
        titleView.setText(book.getTitle());
        infoView.setVisibility(View.VISIBLE);
        // The VIP price is shown when present, otherwise the whole price.
        infoView.setText(getString(R.string.whole_book_price, book.getVipPrice() == null ? book.getWholePrice() : book.getVipPrice()));
    }
}
