/*
 * Callback run once the book is on the shelf. It swaps the details screen's add-to-shelf label for
 * a fixed text and colour, and returns null.
 */
package com.tallatix.android.view.bookstore;

import android.graphics.Color;

import com.tallatix.android.model.CallBackInterface;

class AddBookshelfCallback implements CallBackInterface {
    final BookInfoActivity activity;

    AddBookshelfCallback(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object message) {
        activity.addBookshelfText.setText("\u5df2\u5728\u4e66\u67b6");
        activity.addBookshelfText.setTextColor(Color.parseColor("#80f04545"));
        return null;
    }
}
