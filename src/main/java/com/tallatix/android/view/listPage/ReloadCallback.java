/*
 * Applies a pay-check result's two balances to the batch-download screen, then reprices the
 * current selection when the adapter exists; any error only shows the balance error.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.model.json.result.CheckPayResult;

class ReloadCallback extends ApiCallback<CheckPayResult> {
	final BatchDownloadActivity activity;

	ReloadCallback(BatchDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(CheckPayResult result) {
		activity.setBalances(result.getTadouBalance(), result.getCouponBalance());
		// The adapter may still be null here, and refreshSelection posts the selection back to the
		// screen's handler.
		if (activity.chapterAdapter != null) {
			activity.chapterAdapter.refreshSelection();
		}
	}

	@Override
	public void onError(int code, String message) {
		activity.showBalanceError();
	}
}
