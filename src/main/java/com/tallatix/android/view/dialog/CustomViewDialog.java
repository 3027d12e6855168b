/*
 * Wraps a view the caller built in the default-styled base dialog, with the given back-key and
 * outside-touch cancel rules; it stays hidden until the caller shows it.
 */
package com.tallatix.android.view.dialog;

import android.app.Activity;
import android.view.View;

/** A dialog around a view the caller built. */
public class CustomViewDialog extends BaseDialog {

    public CustomViewDialog(Activity activity, View view, boolean cancelable, boolean cancelOnTouchOutside, boolean atBottom) {
        super(activity);
        setCustomView(view);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
    }
}
