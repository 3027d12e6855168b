package com.tallatix.android.common.popup.dialog;

import android.app.Activity;

import com.android.cunyexiaoshuo.R;

/**
 * The bookstore's guide, shown once; closing it goes on to the old-user check.
 */
public class BookStoreGuideDialog extends BookshelfGuideDialog {

    public BookStoreGuideDialog(Activity activity, String message) {
        super(activity, message.length() > 0 ? message : activity.getString(R.string.main_bookstore_guide), "isShowBookStoreGuide");
    }
}
