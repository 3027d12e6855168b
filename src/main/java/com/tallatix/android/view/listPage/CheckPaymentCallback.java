/*
 * Stores a payment-check reply on the activity's payResult; only success is handled here.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.model.json.result.CheckPayResult;

class CheckPaymentCallback extends ApiCallback<CheckPayResult> {
	final BatchDownloadActivity activity;

	CheckPaymentCallback(BatchDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(CheckPayResult result) {
		activity.payResult = result;
	}
}
