package com.tallatix.android.common.popup.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.view.account.LoginTipActivity;
import com.tallatix.android.view.dialog.BaseDialog;

/**
 * Asks a user who is not signed in to sign in; shown once.
 */
public class LoginGuideDialog extends BaseDialog implements View.OnClickListener {
    final Activity activity;

    public LoginGuideDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_popup_dialog);
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.main_popup_message)).setText(R.string.main_login_guide);
        ((Button) findViewById(R.id.main_popup_confirm)).setText(R.string.main_login_confirm);
        findViewById(R.id.main_popup_confirm).setOnClickListener(this);
        PreferenceUtil.putBoolean("guidToLogin", false);
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, LoginTipActivity.class));
        dismiss();
    }
}
