/*
 * Runs on the batch-download screen's handler. A selection message from the adapter stores the
 * chosen chapters, reprices them and updates the toolbar; an invalid price restores the list and
 * warns.
 */
package com.tallatix.android.view.listPage;

import android.os.Handler;
import android.os.Message;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.json.result.BatchDownloadListResultInfo;

import java.util.List;

class UiHandler extends Handler {
	final BatchDownloadActivity activity;

	UiHandler(BatchDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case BatchDownloadActivity.MSG_DOWNLOAD_REFRESH:
		case BatchDownloadActivity.MSG_PAY_REFRESH:
			// obj is the selection to price, arg1 its size and arg2 1 when nothing in it is to be bought.
			activity.chapterList = (List<BatchDownloadListResultInfo>) msg.obj;
			// The arguments go in reverse field order: arg2 first, then arg1, the count.
			activity.calculatePrice(msg.arg2, msg.arg1);
			activity.updateToolbarMenuState();
			break;
		case BatchDownloadActivity.MSG_PRICE_INVALID:
			activity.dismissLoading();
			activity.expandGroupsLater();
			// Scrolls back to the group and offset the screen kept in its fields.
			activity.chapterListView.setSelectionFromTop(activity.firstVisibleGroup, activity.firstVisibleOffset);
			ToastUtil.showToast(R.string.batch_price_invalid, false);
			break;
		default:
			break;
		}
	}
}
