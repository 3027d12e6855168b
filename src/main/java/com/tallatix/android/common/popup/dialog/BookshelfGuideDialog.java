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

    public BookshelfGuideDialog(Activity activity, String message) {
        super(activity, message.length() > 0 ? message : activity.getString(R.string.main_bookshelf_guide), R.string.main_guide_confirm);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceUtil.putBoolean("isShowBookShelfGuide", true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().post("execute_check_old_user_method");
    }
}
