/*
 * Merges the server's sync reply into the local shelf. Each returned book that is on the shelf
 * under a different name replaces the stored entry, carrying over the local chapter position,
 * total size and borrow flags. Books that are not on the shelf, or that have the same name, are
 * skipped. The fragment is redrawn afterwards.
 */
package com.tallatix.android.view.homepage.fragment;

import android.text.TextUtils;

import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.bookshelf.manager.BookshelfManager;

import java.util.List;

class ShelfSyncCallback extends ApiCallback<List<BookInfo>> {
    final BookShelfFragment fragment;

    ShelfSyncCallback(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<BookInfo> books) {
        BookshelfManager manager = BookshelfManager.getInstance();
        List<BookInfo> shelf = manager.getBooks();
        for (BookInfo named : books) {
            int index = manager.indexOf(named.getBookId());
            // An index of -1 means the book is not on the shelf; an equal name means there is
            // nothing to update.
            if (index != -1 && !TextUtils.equals(shelf.get(index).getBookName(), named.getBookName())) {
                BookInfo book = shelf.get(index);
                // Copies the local fields onto the server object, so the stored entry keeps its
                // reading position and borrow state while taking the server's other fields.
                named.setChapterInfo(book.getChapterInfo());
                named.setChapterTotalSize(book.getChapterTotalSize());
                named.setCanBorrow(book.getCanBorrow());
                named.setIsBorrowed(book.getIsBorrowed());
                manager.update(named);
            }
        }
        // Redraws even when no entry changed.
        fragment.refreshView();
    }
}
