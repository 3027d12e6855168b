package com.tallatix.android.view.bookstore;

import com.tallatix.android.model.CallBackInterface;

import org.greenrobot.eventbus.EventBus;

class CommentReplyCallback implements CallBackInterface {
    @Override
    public Object callBack(Object message) {
        // The reply was sent: the details reload to show it.
        EventBus.getDefault().post("event_refresh_book_info_data");
        return null;
    }
}
