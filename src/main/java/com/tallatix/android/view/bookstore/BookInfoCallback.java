/*
 * Handles the book details response. Success fills the screen and marks it loaded. Failure shows a
 * load-failed state when the device is online and a no-network state otherwise. Both paths end by
 * calling finishRefresh.
 */
package com.tallatix.android.view.bookstore;

import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.json.BookInfoData;

class BookInfoCallback extends ApiCallback<BookInfoData> {
    final BookInfoActivity activity;

    BookInfoCallback(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BookInfoData data) {
        activity.showBookInfo(data);
        activity.setPageState(BookInfoActivity.STATE_LOADED);
        activity.finishRefresh();
    }

    @Override
    public void onError(int code, String message) {
        activity.setPageState(ToastUtil.getNetworkInfo().isConnectToNetwork()
                ? BookInfoActivity.STATE_LOAD_FAIL : BookInfoActivity.STATE_NO_NETWORK);
        activity.finishRefresh();
    }
}
