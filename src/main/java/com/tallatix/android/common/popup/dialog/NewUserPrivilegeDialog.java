/*
 * fromRegister chooses one of two privilege messages. The button opens
 * NewUserPrivilegeResultActivity with the result text in the message extra.
 */
package com.tallatix.android.common.popup.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.view.account.NewUserPrivilegeResultActivity;

/**
 * Offers a new user the new-user privilege; its button takes it.
 */
public class NewUserPrivilegeDialog extends MainPopupDialog {

    public NewUserPrivilegeDialog(Activity activity, boolean fromRegister) {
        super(activity, activity.getString(fromRegister ? R.string.main_privilege_register : R.string.main_privilege), R.string.main_privilege_confirm);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, NewUserPrivilegeResultActivity.class);
        intent.putExtra("message", activity.getString(R.string.main_privilege_result));
        activity.startActivity(intent);
        // This override replaces the base onClick, so it must call dismiss itself.
        dismiss();
    }
}
