/*
 * Key listener for the shortcut dialog: back cancels the dialog and continues loading through
 * proceed, instead of finishing as the error dialog does.
 */
package com.tallatix.android.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ShortcutDialogKeyListener implements DialogInterface.OnKeyListener {
    final LoadingActivity loadingActivity;

    ShortcutDialogKeyListener(LoadingActivity loadingActivity) {
        this.loadingActivity = loadingActivity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Keys other than back are left to the dialog.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Both back events are consumed, but only the up event acts, so one press proceeds once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            dialog.cancel();
            loadingActivity.proceed();
        }
        return true;
    }
}
