package com.tallatix.android.common.popup.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.util.PreferenceUtil;

/**
 * Asks a user who is not signed in to sign in; shown once.
 */
public class LoginGuideDialog extends MainPopupDialog {

    public LoginGuideDialog(Activity activity) {
        super(activity, activity.getString(R.string.main_login_guide), R.string.main_guide_confirm);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceUtil.putBoolean("guidToLogin", false);
    }
}
