/*
 * Handles a chapter purchase reply. When the reply is not paid, the activity receives the chapter
 * numbers for its invalid-price handling. Otherwise downloadBought marks the selected chapters,
 * stores the new balances and starts the download.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.json.result.BatchDownloadListResultInfo;
import com.tallatix.android.model.json.result.CheckPayResult;

import java.util.Set;

class BuyChaptersCallback extends ApiCallback<CheckPayResult> {
	final BatchDownloadActivity activity;
	final Set<Integer> buyChapterNums;

	BuyChaptersCallback(BatchDownloadActivity activity, Set<Integer> buyChapterIds, Set<Integer> buyChapterNums) {
		this.activity = activity;
		this.buyChapterNums = buyChapterNums;
	}

	@Override
	public void onSuccess(CheckPayResult result) {
		if (!result.isPaid()) {
			// Returns here, so nothing downloads for an unpaid reply.
			activity.onPriceInvalid(buyChapterNums, result);
			return;
		}
		downloadBought(activity, result);
	}

	@Override
	public void onError(int code, String message) {
		ToastUtil.showToast(message, false);
	}

	/** The selected chapters are bought now: they turn status 1 and download. */
	static void downloadBought(BatchDownloadActivity activity, CheckPayResult result) {
		for (BatchDownloadListResultInfo chapter : activity.selectedChapters) {
			// Only chapters with status -1 change; chapters with any other status keep it.
			if (chapter.getStatus() == -1) {
				chapter.setStatus(1);
			}
		}
		// The balances shown afterwards come from the purchase reply.
		activity.setBalances(result.getTadouBalance(), result.getCouponBalance());
		activity.onDownloadClick();
	}
}
