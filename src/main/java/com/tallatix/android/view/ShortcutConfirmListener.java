package com.tallatix.android.view;

import android.view.View;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.view.dialog.BaseDialog;

class ShortcutConfirmListener implements View.OnClickListener {
    final LoadingActivity loadingActivity;
    final BaseDialog dialog;

    ShortcutConfirmListener(LoadingActivity loadingActivity, BaseDialog dialog) {
        this.loadingActivity = loadingActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        ToastUtil.createShortcut(loadingActivity, R.drawable.bg_icon, loadingActivity);
        loadingActivity.proceed();
    }
}
