/*
 * When called back it posts the event that reloads the book details, and returns null.
 */
package com.tallatix.android.view.bookstore;

import com.tallatix.android.model.CallBackInterface;

import org.greenrobot.eventbus.EventBus;

class CommentReplyCallback implements CallBackInterface {
    @Override
    public Object callBack(Object message) {
        EventBus.getDefault().post("event_refresh_book_info_data");
        return null;
    }
}
