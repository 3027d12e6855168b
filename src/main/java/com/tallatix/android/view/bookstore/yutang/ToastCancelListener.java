package com.tallatix.android.view.bookstore.yutang;

import android.view.View;

import com.tallatix.android.view.dialog.BaseDialog;

class ToastCancelListener implements View.OnClickListener {
    final YuTangActivity yuTangActivity;
    final BaseDialog dialog;

    ToastCancelListener(YuTangActivity yuTangActivity, BaseDialog dialog) {
        this.yuTangActivity = yuTangActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
