/*
 * Handles the recharge dialog's result. Only a result equal to Boolean TRUE reloads the
 * batch-download screen; anything else, null included, shows the unpaid toast.
 */
package com.tallatix.android.view.listPage;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;

class RechargeDialogListener implements CallBackInterface {
	final BatchDownloadActivity activity;

	RechargeDialogListener(BatchDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object callBack(Object paid) {
		if (Boolean.TRUE.equals(paid)) {
			activity.reloadAfterRecharge();
		} else {
			ToastUtil.showToast(R.string.recharge_unpaid, false);
		}
		return null;
	}
}
