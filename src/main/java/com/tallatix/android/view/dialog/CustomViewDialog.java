package com.tallatix.android.view.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog around a view the caller built; atBottom puts it full width at the bottom.
 */
public class CustomViewDialog extends BaseDialog {

    public CustomViewDialog(Activity activity, View view, boolean cancelable, boolean cancelOnTouchOutside, boolean atBottom) {
        super(activity);
        setCustomView(view);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        if (atBottom) {
            Window window = getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
