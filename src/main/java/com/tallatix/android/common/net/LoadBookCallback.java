/*
 * Stores a fetched book locally only if BookDao has no row for its id, using the title from the
 * reply.
 */
package com.tallatix.android.common.net;

import com.tallatix.android.common.database.BookDao;
import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.json.BookInfoData;

class LoadBookCallback extends ApiCallback<BookInfoData> {
    final String bookId;

    LoadBookCallback(String bookId) {
        this.bookId = bookId;
    }

    @Override
    public void onSuccess(BookInfoData data) {
        BookDao dao = new BookDao();
        // Checking first keeps an existing row's chapter and offset, which saveBook would
        // otherwise overwrite.
        if (dao.getBook(bookId) == null) {
            dao.saveBook(new BookInfo(bookId, data.getBookInfo().getTitle()));
        }
    }
}
