/*
 * Fills BatchDownloadActivity from the chapter-list reply: name, book info, chapters, discounts,
 * balances, VIP fields, user level and sale flag. It then shows the bottom bar, starts
 * ChapterLoadTask on the chapters and prices an empty selection. On error it hides the loading
 * views and shows the failure layout.
 */
package com.tallatix.android.view.listPage;

import android.view.View;

import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.json.result.BatchDownloadListResult;

import java.util.ArrayList;

class ChapterListCallback extends ApiCallback<BatchDownloadListResult> {
	final BatchDownloadActivity activity;

	ChapterListCallback(BatchDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(BatchDownloadListResult result) {
		activity.bookName = result.getBookName();
		// A new BookInfo built from the id and the reply's name, with the borrow flags set on the
		// next lines.
		activity.bookInfo = new BookInfo(activity.bookId, result.getBookName());
		activity.bookInfo.setCanBorrow(result.getCanBorrow());
		activity.bookInfo.setIsBorrowed(result.getIsBorrowed());
		activity.chapterList = result.getChapters();
		activity.discounts = result.getDiscounts();
		activity.setBalances(result.getTadouBalance(), result.getCouponBalance());
		activity.vipBookFlag = result.getVipBookFlag();
		activity.vipThresholdA = result.getVipThresholdA();
		activity.vipThresholdB = result.getVipThresholdB();
		activity.vipThresholdC = result.getVipThresholdC();
		activity.userLevel = result.getUserLevel();
		activity.isSalePrice = result.isSalePrice();
		activity.bottomLayout.setVisibility(View.VISIBLE);
		// The task receives the reply's list object. Reassigning the field on the next line does
		// not change what the task holds.
		activity.new ChapterLoadTask().execute(activity.chapterList);
		// Nothing is selected until the adapter reports a selection.
		activity.chapterList = new ArrayList<>();
		// Both arguments are zero to match the emptied list.
		activity.calculatePrice(0, 0);
	}

	@Override
	public void onError(int code, String message) {
		// Closes the loading dialog before swapping the layouts.
		activity.dismissLoading();
		activity.loadingLayout.setVisibility(View.GONE);
		activity.loadingFailLayout.setVisibility(View.VISIBLE);
	}
}
