/*
 * After a comment is published it clears and hides the input, closes the soft keyboard and posts
 * the event that reloads the book details. On error it shows the server message and keeps the
 * typed text.
 */
package com.tallatix.android.view.bookstore;

import android.view.View;

import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookCommentInfo;

import org.greenrobot.eventbus.EventBus;

class PublishCommentCallback extends ApiCallback<BookCommentInfo> {
    final BookInfoActivity activity;

    PublishCommentCallback(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BookCommentInfo data) {
        activity.commentEdit.setText("");
        activity.commentPublishLayout.setVisibility(View.GONE);
        ToastUtil.hideSoftInput(activity, activity.commentEdit);
        EventBus.getDefault().post("event_refresh_book_info_data");
    }

    @Override
    public void onError(int code, String message) {
        ToastUtil.showToast(message, false);
    }
}
