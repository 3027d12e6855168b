/*
 * A tab that lists a book's related books, fetched by book id and type each time the host activity
 * is created. newInstance stores the arguments, and onCreateView reads them back. The first tab to
 * reach onActivityCreated also puts the host into the loading state and posts the event that
 * reloads the book details. The host must be a BookInfoActivity.
 */
package com.tallatix.android.view.bookstore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tallatix.android.common.net.retrofit.service.BookApi;
import com.tallatix.android.common.network.api.ApiClientBuilder;
import com.tallatix.android.view.reader.fragment.TabFragment;

import org.greenrobot.eventbus.EventBus;

/** A tab under the book details: related books (type 0) or related book lists' books (type 1). */
public class BookListFragment extends TabFragment {
    private String bookId;
    private int type;
    private String dadian;
    private ListView listView;

    /**
     * Putting the values in the arguments bundle lets them survive the fragment being recreated.
     */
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
        // A plain ListView built in code is the whole view.
        listView = new ListView(getActivity());
        return listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BookInfoActivity activity = (BookInfoActivity) getActivity();
        // The first tab to come up also loads the book details.
        if (activity.isFirstLoad) {
            // Clearing the shared flag first keeps later tabs from posting the refresh again.
            activity.isFirstLoad = false;
            activity.setPageState(BookInfoActivity.STATE_LOADING);
            refresh();
        } else {
            loadBooks();
        }
    }

    public void refresh() {
        loadBooks();
        // The details reload is requested through a string event, so whoever listens for it does
        // that work; this method itself only fetches the list.
        EventBus.getDefault().post("event_refresh_book_info_data");
    }

    private void loadBooks() {
        // Each call makes a new callback, which sets itself as the list's click listener and, on
        // success, replaces the adapter.
        new ApiClientBuilder().setParams(null).create(BookApi.class).getRelatedBooks(bookId, type)
                .enqueue(new BookListCallback(listView, dadian));
    }
}
