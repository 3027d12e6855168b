/*
 * Confirm handler for the shortcut prompt that creates the home-screen shortcut and then runs the
 * inherited click behaviour of LoadingCancelListener.
 */
package com.tallatix.android.view;

import android.view.View;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.view.dialog.BaseDialog;

class ShortcutConfirmListener extends LoadingCancelListener {

    ShortcutConfirmListener(LoadingActivity loadingActivity, BaseDialog dialog) {
        super(loadingActivity, dialog);
    }

    @Override
    public void onClick(View v) {
        // The shortcut is created before super.onClick runs, so the inherited handling comes after
        // it.
        ToastUtil.createShortcut(loadingActivity, R.drawable.bg_icon, loadingActivity);
        super.onClick(v);
    }
}
