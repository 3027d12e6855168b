/*
 * Closes the font dialog when its root view is clicked.
 */
package com.tallatix.android.view.dialog;

import android.view.View;

class RootClickListener implements View.OnClickListener {
    final ReaderFontDialog fontDialog;

    RootClickListener(ReaderFontDialog fontDialog) {
        this.fontDialog = fontDialog;
    }

    @Override
    public void onClick(View v) {
        fontDialog.dismiss();
    }
}
