/*
 * Handles the add-to-shelf reply: puts the book on the in-memory shelf, using its BookDao record
 * when one exists, optionally shows a success toast, then passes the server's BookInfoDetail to
 * the callback.
 */
package com.tallatix.android.common.net;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.database.BookDao;
import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.result.BookInfoDetail;
import com.tallatix.android.view.bookshelf.manager.BookshelfManager;

class AddShelfCallback extends ApiCallback<BookInfoDetail> {
    final boolean showToast;
    final CallBackInterface callback;

    AddShelfCallback(boolean showToast, CallBackInterface callback) {
        this.showToast = showToast;
        this.callback = callback;
    }

    @Override
    public void onSuccess(BookInfoDetail book) {
        BookInfo info = new BookDao().getBook(book.getBookId());
        // A book with no stored row gets a new BookInfo holding only id and title.
        BookshelfManager.getInstance().add(info != null ? info : new BookInfo(book.getBookId(), book.getTitle()));
        if (showToast) {
            ToastUtil.showToast(R.string.book_add_bookshelf_success, false);
        }
        callback.callBack(book);
    }

    @Override
    public void onError(int code, String message) {
        // On failure only the server message is toasted; the callback is not called.
        ToastUtil.showToast(message, false);
    }
}
