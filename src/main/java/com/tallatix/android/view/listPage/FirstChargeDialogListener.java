package com.tallatix.android.view.listPage;

import android.view.View;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;

class FirstChargeDialogListener implements CallBackInterface {
	final BatchDownloadActivity activity;

	FirstChargeDialogListener(BatchDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object callBack(Object paid) {
		if (Boolean.TRUE.equals(paid)) {
			activity.firstChargeView.setVisibility(View.GONE);
			activity.reloadAfterRecharge();
		} else {
			ToastUtil.showToast(R.string.recharge_unpaid, false);
		}
		return null;
	}
}
