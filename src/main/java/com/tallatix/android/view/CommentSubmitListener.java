/*
 * Sends the text typed into the comment activity's input box as either a new comment or a reply.
 * Blank input is rejected with a toast. Otherwise the intent's "type" extra picks between
 * BookshelfHelper.addComment and replyComment. The server result goes to the matching callback
 * inner class of the activity.
 */
package com.tallatix.android.view;

import android.view.View;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.net.BookshelfHelper;
import com.tallatix.android.common.util.ToastUtil;

class CommentSubmitListener implements View.OnClickListener {
    final CommentActivity activity;

    CommentSubmitListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String content = activity.commentEditText.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces counts as empty and is never
        // sent.
        if (content.length() == 0) {
            ToastUtil.showToast(activity.getString(R.string.comment_detail_add_null), true);
        } else {
            // Without both the "bookId" and "type" extras the click does nothing and shows no
            // message.
            if (activity.getIntent().hasExtra("bookId") && activity.getIntent().hasExtra("type")) {
                int type = activity.getIntent().getIntExtra("type", 0);
                // Only type 0 (new comment) and type 2 (reply) send anything; any other value,
                // such as 1, falls to default and the text is dropped.
                switch (type) {
                    case 0:
                        //添加评论
                        new BookshelfHelper().addComment(activity,
                                activity.getIntent().getStringExtra("bookId"), content, activity.new CommentInfoCallback());
                        break;
                    // A reply also reads the "comment_id" extra, which identifies the comment
                    // being answered; its presence is not checked by the condition above.
                    case 2:
                        //回复评论
                        new BookshelfHelper().replyComment(activity,
                                activity.getIntent().getStringExtra("bookId")
                                , activity.getIntent().getStringExtra("comment_id"), content, activity.new ChildCommentCallback());
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
