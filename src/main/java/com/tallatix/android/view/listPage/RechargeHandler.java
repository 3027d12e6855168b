package com.tallatix.android.view.listPage;

import android.os.Handler;
import android.os.Message;

import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.json.result.CheckPayResult;

/**
 * The answer of buying a VIP book whole: what 1 bought, what 0 the server's message.
 */
class RechargeHandler extends Handler {
	final BatchDownloadActivity activity;

	RechargeHandler(BatchDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			BuyChaptersCallback.downloadBought(activity, (CheckPayResult) msg.obj);
		} else {
			ToastUtil.showToast((String) msg.obj, false);
		}
	}
}
