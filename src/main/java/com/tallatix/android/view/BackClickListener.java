/*
 * Back tap handler that finishes CommentActivity.
 */
package com.tallatix.android.view;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final CommentActivity activity;

    BackClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
