package com.tallatix.android.view.listPage;

import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.json.result.BatchDownloadListResultInfo;
import com.tallatix.android.model.json.result.CheckPayResult;

import java.util.Set;

class BuyChaptersCallback extends ApiCallback<CheckPayResult> {
	final BatchDownloadActivity activity;
	final Set<Integer> buyChapterIds;
	final Set<Integer> buyChapterNums;

	BuyChaptersCallback(BatchDownloadActivity activity, Set<Integer> buyChapterIds, Set<Integer> buyChapterNums) {
		this.activity = activity;
		this.buyChapterIds = buyChapterIds;
		this.buyChapterNums = buyChapterNums;
	}

	@Override
	public void onSuccess(CheckPayResult result) {
		if (!result.isPaid()) {
			activity.onPriceInvalid(buyChapterNums, result);
			return;
		}
		for (BatchDownloadListResultInfo chapter : activity.selectedChapters) {
			if (buyChapterIds.contains(chapter.getChapterId()) && chapter.getStatus() == -1) {
				chapter.setStatus(1);
			}
		}
		activity.setBalances(result.getTadouBalance(), result.getCouponBalance());
		activity.onDownloadClick();
	}

	@Override
	public void onError(int code, String message) {
		ToastUtil.showToast(message, false);
	}
}
