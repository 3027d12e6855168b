/*
 * Passes the book from a successful details response to the activity's showBook; it overrides only
 * onSuccess.
 */
package com.tallatix.android.view.bookstore;

import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.model.json.BookInfoData;

class WholeBookInfoCallback extends ApiCallback<BookInfoData> {
    final WholeBookBuyActivity activity;

    WholeBookInfoCallback(WholeBookBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BookInfoData data) {
        activity.showBook(data.getBookInfo());
    }
}
