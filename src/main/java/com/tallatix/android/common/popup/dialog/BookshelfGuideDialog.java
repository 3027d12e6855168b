/*
 * Sets a preference flag as soon as the dialog is first built, and posts the string
 * execute_check_old_user_method on the default EventBus every time it closes. The package-private
 * constructor lets a subclass supply its own flag key.
 */
package com.tallatix.android.common.popup.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.util.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * The bookshelf's guide, shown once; closing it goes on to the old-user check.
 */
public class BookshelfGuideDialog extends MainPopupDialog {
    private final String shownKey;

    public BookshelfGuideDialog(Activity activity, String message) {
        // message must not be null; an empty one falls back to the main_bookshelf_guide string.
        this(activity, message.length() > 0 ? message : activity.getString(R.string.main_bookshelf_guide), "isShowBookShelfGuide");
    }

    BookshelfGuideDialog(Activity activity, String message, String shownKey) {
        super(activity, message, R.string.main_guide_confirm);
        this.shownKey = shownKey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show, so the flag is set when the guide appears, not when it
        // is closed.
        PreferenceUtil.putBoolean(shownKey, true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dialog.cancel ends in dismiss, so a touch outside posts the event as well.
        EventBus.getDefault().post("execute_check_old_user_method");
    }
}
