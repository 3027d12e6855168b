/*
 * A tap on the status view, whatever its status, puts the page back into loading and posts the
 * event that reloads the book details.
 */
package com.tallatix.android.view.bookstore;

import com.tallatix.android.view.customControls.TDStatusView;

import org.greenrobot.eventbus.EventBus;

class StatusViewListener implements TDStatusView.StatusListener {
    final BookInfoActivity activity;

    StatusViewListener(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusClick(int status) {
        activity.setPageState(BookInfoActivity.STATE_LOADING);
        EventBus.getDefault().post("event_refresh_book_info_data");
    }
}
