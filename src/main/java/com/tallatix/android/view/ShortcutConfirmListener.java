package com.tallatix.android.view;

import com.tallatix.android.view.dialog.BaseDialog;

class ShortcutConfirmListener extends LoadingCancelListener {

    ShortcutConfirmListener(LoadingActivity loadingActivity, BaseDialog dialog) {
        super(loadingActivity, dialog);
    }
}
