/*
 * Reports a batch borrow result as a toast. On success it also posts a refresh event string on the
 * default EventBus for any subscriber listening for it.
 */
package com.tallatix.android.view.listPage;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.common.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

class BorrowCallback extends ApiCallback<Object> {

	BorrowCallback(BatchDownloadActivity activity) {
	}

	@Override
	public void onSuccess(Object result) {
		ToastUtil.showToast(R.string.batch_borrow_success, false);
		EventBus.getDefault().post("event_batchdownload_refresh");
	}

	@Override
	public void onError(int code, String message) {
		// Shows the server's message as given.
		ToastUtil.showToast(message, false);
	}
}
