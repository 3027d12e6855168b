/*
 * Formats the number into the main_user_number string and shows it with the base pop-up's single
 * closing button.
 */
package com.tallatix.android.common.popup.dialog;

import android.app.Activity;

import com.android.cunyexiaoshuo.R;

/**
 * Shows the user's number.
 */
public class NumberDialog extends MainPopupDialog {

    public NumberDialog(Activity activity, int number) {
        super(activity, activity.getString(R.string.main_user_number, number), R.string.main_guide_confirm);
    }
}
