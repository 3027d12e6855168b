/*
 * Opens the comment screen for the tapped comment on the book details. Before starting it, a reply
 * callback is stored in the app-wide callback map under the current time in milliseconds. The same
 * key goes into the intent along with the book id and comment id.
 */
package com.tallatix.android.view.bookstore;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.model.json.CommentInfo;
import com.tallatix.android.view.CommentActivity;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final BookInfoActivity activity;

    CommentItemClickListener(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the activity's comment list directly, so that list must match the
        // rows shown.
        CommentInfo comment = activity.commentList.get(position);
        long callbackKey = System.currentTimeMillis();
        ApplicationData.instance.callbackMap.put(callbackKey, new CommentReplyCallback());
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("bookId", activity.bookInfoData.getBookInfo().getBookId());
        intent.putExtra("comment_id", comment.getCommentId());
        intent.putExtra("callbackkey", callbackKey);
        // Theme value 6 is sent in night mode and 5 otherwise.
        intent.putExtra(CommentActivity.THEME_EXTRA_KEY, PreferenceUtil.isNightMode() ? 6 : 5);
        activity.startActivity(intent);
    }
}
