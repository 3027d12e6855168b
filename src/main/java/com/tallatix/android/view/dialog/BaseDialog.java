/*
 * Base dialog that uses the default style and has no window title.
 */
package com.tallatix.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.android.cunyexiaoshuo.R;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        this(context, R.style.TANCStyle);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        // Must run before any content view is set, so it sits in the constructor that subclasses
        // reach through super.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setCustomView(View view) {
        setContentView(view);
    }
}
