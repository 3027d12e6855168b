/*
 * Shows the shelf's books in a grid. Outside edit mode, a tap opens the reader at the book's saved
 * chapter and offset, and a long press enters edit mode with that book selected. In edit mode a
 * tap toggles the selection, and the delete label opens the controller's confirm menu. refreshView
 * reloads from BookshelfManager and is the redraw path called by the controller, the sync callback
 * and page show. updateBooks sends the shelf's ids to the server, and ShelfSyncCallback merges the
 * reply.
 */
package com.tallatix.android.view.homepage.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.database.BookDao;
import com.tallatix.android.common.net.client.service.BookshelfRequest;
import com.tallatix.android.common.network.api.ApiClientBuilder;
import com.tallatix.android.common.util.ReaderLauncher;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.bookshelf.manager.BookshelfManager;
import com.tallatix.android.view.homepage.adapter.BookShelfAdapter;
import com.tallatix.android.view.homepage.controller.BookShelfController;
import com.tallatix.android.view.reader.fragment.TabFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The bookshelf page: a tap opens the reader, a long press starts the edit mode.
 */
public class BookShelfFragment extends TabFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, View.OnClickListener {
    /**
     * Built with this fragment so the controller can reach its activity and ask it to redraw.
     */
    private final BookShelfController controller = new BookShelfController(this);
    /**
     * Shares the controller, so every cell reads the same selection the fragment shows a count
     * for.
     */
    private final BookShelfAdapter adapter = new BookShelfAdapter(controller);
    /**
     * Ids in the order last drawn, which hasChanged compares against.
     */
    private List<String> shownIds = new ArrayList<>();
    private View emptyView;
    private TextView deleteView;

    public static Fragment newInstance() {
        return new BookShelfFragment();
    }

    public BookShelfController getController() {
        return controller;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bookshelf_fragment, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.bookshelf_grid);
        emptyView = view.findViewById(R.id.bookshelf_empty);
        deleteView = (TextView) view.findViewById(R.id.bookshelf_delete);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        deleteView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshView();
    }

    @Override
    public void onPageShow() {
        refreshView();
    }

    public void refreshView() {
        // deleteView is set only in onCreateView, so calls made before the view exists do nothing.
        if (deleteView == null) {
            return;
        }
        List<BookInfo> books = BookshelfManager.getInstance().getBooks();
        // Taken from the same list handed to the adapter, so hasChanged is false right after a
        // refresh.
        shownIds = idsOf(books);
        adapter.setBooks(books);
        emptyView.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
        deleteView.setVisibility(controller.isEditMode() ? View.VISIBLE : View.GONE);
        // The label carries the selection count; two selected books put 2 into the string.
        deleteView.setText(getString(R.string.main_delete_count, controller.getSelectionCount()));
    }

    public boolean hasChanged() {
        // List equality checks order too, so the same books in a new order count as changed.
        return !shownIds.equals(idsOf(BookshelfManager.getInstance().getBooks()));
    }

    public void updateBooks() {
        StringBuilder ids = new StringBuilder();
        for (String id : idsOf(BookshelfManager.getInstance().getBooks())) {
            // Puts a comma only before ids after the first: ids a, b and c give "a,b,c", and an
            // empty shelf sends an empty string.
            ids.append(ids.length() > 0 ? "," : "").append(id);
        }
        new ApiClientBuilder().setParams(null).create(BookshelfRequest.class).syncShelf(ids.toString())
                .enqueue(new ShelfSyncCallback(this));
    }

    public boolean handleBackPressed() {
        // Never consumes the back press.
        return false;
    }

    private static List<String> idsOf(List<BookInfo> books) {
        List<String> ids = new ArrayList<>();
        for (BookInfo book : books) {
            ids.add(book.getBookId());
        }
        return ids;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BookInfo book = adapter.getItem(position);
        // In edit mode a tap only toggles the selection and never opens the reader.
        if (controller.isEditMode()) {
            controller.toggleSelection(book.getBookId());
            return;
        }
        // Uses the record from BookDao when it returns one; otherwise the shelf's own object
        // supplies the chapter number, id, offset and total size.
        BookInfo stored = new BookDao().getBook(book.getBookId());
        if (stored != null) {
            book = stored;
        }
        ReaderLauncher.openReader(getActivity(), book.getBookId(), book.getChapterInfo().getChapterNum(),
                book.getChapterInfo().getChapterId(), book.getChapterInfo().getChapterOffset(), book.getChapterTotalSize(), true);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the first long press enters edit mode and selects a book. Every long press returns
        // true, which consumes it so no item click follows.
        if (!controller.isEditMode()) {
            controller.setEditMode(true);
            // setEditMode clears the selection, so this toggle must come after it to keep the
            // pressed book selected.
            controller.toggleSelection(adapter.getItem(position).getBookId());
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // The delete label is the only view given this listener; with nothing selected the
        // controller shows no menu.
        controller.showMenuWindow();
    }
}
