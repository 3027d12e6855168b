/*
 * Adds a text header showing the refreshing string as the first child, so the content child stays
 * last, which is the child PtrFrameLayout pulls.
 */
package com.tallatix.android.view.customControls.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;

/** Pull to refresh with a plain text header. */
public class PtrClassicFrameLayout extends PtrFrameLayout {
    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView text = new TextView(context);
        text.setText(R.string.ptr_refreshing);
        header = text;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
