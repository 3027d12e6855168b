/*
 * Serves as both the response handler and the row-tap handler for a plain list of books. The
 * constructor registers it as the list's item listener. On success it keeps the book objects and
 * shows one text row per book. A tap looks up the book at that position and opens its details,
 * passing on the book id and the dadian value.
 */
package com.tallatix.android.view.bookstore;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.model.json.result.BookInfoDetail;

import java.util.ArrayList;
import java.util.List;

/** Shows the server's books in the list; a tap opens that book's details. */
class BookListCallback extends ApiCallback<List<BookInfoDetail>> implements AdapterView.OnItemClickListener {
    final ListView listView;
    final String dadian;
    final List<BookInfoDetail> books = new ArrayList<>();

    BookListCallback(ListView listView, String dadian) {
        this.listView = listView;
        this.dadian = dadian;
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onSuccess(List<BookInfoDetail> data) {
        books.addAll(data);
        List<String> rows = new ArrayList<>();
        for (BookInfoDetail book : data) {
            // Each row is the title and the authors joined by two spaces; a title T and authors A
            // give "T  A".
            rows.add(book.getTitle() + "  " + book.getAuthors());
        }
        listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(listView.getContext(), BookInfoActivity.class);
        intent.putExtra(BookInfoActivity.EXTRA_BOOK_ID, books.get(position).getBookId());
        intent.putExtra(BookInfoActivity.EXTRA_DADIAN, dadian);
        listView.getContext().startActivity(intent);
    }
}
