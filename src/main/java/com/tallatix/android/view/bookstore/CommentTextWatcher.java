/*
 * Watches the comment field and recolours the activity's submit text after each edit. Only
 * afterTextChanged does any work.
 */
package com.tallatix.android.view.bookstore;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class CommentTextWatcher implements TextWatcher {
    final BookInfoActivity activity;

    CommentTextWatcher(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Whitespace-only input counts as empty, because the text is trimmed before its length is
     * checked.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // The submit text turns red once there is something to send.
        activity.commentSubmitText.setTextColor(Color.parseColor(s.toString().trim().length() > 0 ? "#FFf04545" : "#FF999999"));
    }
}
