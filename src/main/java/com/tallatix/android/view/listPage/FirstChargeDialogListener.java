package com.tallatix.android.view.listPage;

import android.view.View;

/** As a recharge; once paid, the first-charge offer goes. */
class FirstChargeDialogListener extends RechargeDialogListener {
	FirstChargeDialogListener(BatchDownloadActivity activity) {
		super(activity);
	}

	@Override
	public Object callBack(Object paid) {
		if (Boolean.TRUE.equals(paid)) {
			activity.firstChargeView.setVisibility(View.GONE);
		}
		return super.callBack(paid);
	}
}
