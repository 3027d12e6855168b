/*
 * Gives a radio button one text color when unchecked and another when checked.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A radio button whose text takes colors[0] and, while checked, colors[1].
 */
public class CustomRadioButton extends RadioButton {

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextColors(int[] colors) {
        // Checked comes first because a ColorStateList takes the first state set that matches, and
        // the empty set matches anything. colors needs at least two entries.
        setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{colors[1], colors[0]}));
    }
}
