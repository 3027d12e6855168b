package com.tallatix.android.view.bookstore;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tallatix.android.common.net.retrofit.service.BookApi;
import com.tallatix.android.common.network.api.ApiClientBuilder;
import com.tallatix.android.model.json.result.BookInfoDetail;
import com.tallatix.android.view.reader.fragment.TabFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab under the book details: related books (type 0) or the books of related book lists
 * (type 1). A tap opens that book's details.
 */
public class BookListFragment extends TabFragment implements AdapterView.OnItemClickListener {
    private String bookId;
    private int type;
    private String dadian;
    private ListView listView;
    private final List<BookInfoDetail> books = new ArrayList<>();

    public static BookListFragment newInstance(String bookId, int type, String dadian) {
        BookListFragment fragment = new BookListFragment();
        Bundle args = new Bundle();
        args.putString("bookId", bookId);
        args.putInt("type", type);
        args.putString("dadian", dadian);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bookId = getArguments().getString("bookId");
        type = getArguments().getInt("type");
        dadian = getArguments().getString("dadian");
        listView = new ListView(getActivity());
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BookInfoActivity activity = (BookInfoActivity) getActivity();
        // The first tab to come up also loads the book details.
        if (activity.isFirstLoad) {
            activity.isFirstLoad = false;
            activity.setPageState(BookInfoActivity.STATE_LOADING);
            refresh();
        } else {
            loadBooks();
        }
    }

    /**
     * Reloads this tab and the book details above it.
     */
    public void refresh() {
        loadBooks();
        EventBus.getDefault().post("event_refresh_book_info_data");
    }

    private void loadBooks() {
        new ApiClientBuilder().setParams(null).create(BookApi.class).getRelatedBooks(bookId, type)
                .enqueue(new BookListCallback(this));
    }

    void showBooks(List<BookInfoDetail> data) {
        books.clear();
        books.addAll(data);
        List<String> rows = new ArrayList<>();
        for (BookInfoDetail book : books) {
            rows.add(book.getTitle() + "  " + book.getAuthors());
        }
        listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), BookInfoActivity.class);
        intent.putExtra(BookInfoActivity.EXTRA_BOOK_ID, books.get(position).getBookId());
        intent.putExtra(BookInfoActivity.EXTRA_DADIAN, dadian);
        startActivity(intent);
    }
}
