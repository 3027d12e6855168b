package com.tallatix.android.view.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The screens' title bar; its parts are its children in the layout.
 */
public class TDToolbarView extends RelativeLayout {

    public TDToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
