package com.tallatix.android.common.net;

import android.app.Activity;

import com.tallatix.android.common.database.BookDao;
import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.common.util.ReaderLauncher;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.BookInfoData;

class LoadBookCallback extends ApiCallback<BookInfoData> {
    final Activity activity;
    final String bookId;
    final boolean openReader;
    final CallBackInterface callback;

    LoadBookCallback(Activity activity, String bookId, boolean openReader, CallBackInterface callback) {
        this.activity = activity;
        this.bookId = bookId;
        this.openReader = openReader;
        this.callback = callback;
    }

    @Override
    public void onSuccess(BookInfoData data) {
        BookDao dao = new BookDao();
        BookInfo book = dao.getBook(bookId);
        if (book == null) {
            book = new BookInfo(bookId, data.getBookInfo().getTitle());
            dao.saveBook(book);
        }
        if (openReader) {
            ReaderLauncher.openReader(activity, bookId, book.getChapterInfo().getChapterNum(),
                    book.getChapterInfo().getChapterId(), book.getChapterInfo().getChapterOffset(), book.getChapterTotalSize(), false);
        }
        if (callback != null) {
            callback.callBack(book);
        }
    }
}
