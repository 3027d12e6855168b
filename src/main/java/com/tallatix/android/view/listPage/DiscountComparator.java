package com.tallatix.android.view.listPage;

import com.tallatix.android.model.json.result.BatchDownloadListResultDiscounts;

import java.util.Comparator;

/**
 * Largest chapter count first, so the highest tier that a count reaches is met first.
 */
class DiscountComparator implements Comparator<BatchDownloadListResultDiscounts> {

	DiscountComparator(BatchDownloadActivity activity) {
	}

	@Override
	public int compare(BatchDownloadListResultDiscounts a, BatchDownloadListResultDiscounts b) {
		return b.getChapterCount() - a.getChapterCount();
	}
}
