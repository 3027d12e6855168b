package com.tallatix.android.common.popup.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.view.account.NewUserPrivilegeResultActivity;
import com.tallatix.android.view.dialog.BaseDialog;

/**
 * Offers a new user the new-user privilege; its button takes it.
 */
public class NewUserPrivilegeDialog extends BaseDialog implements View.OnClickListener {
    final Activity activity;
    final boolean fromRegister;

    public NewUserPrivilegeDialog(Activity activity, boolean fromRegister) {
        super(activity);
        this.activity = activity;
        this.fromRegister = fromRegister;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_popup_dialog);
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.main_popup_message)).setText(fromRegister ? R.string.main_privilege_register : R.string.main_privilege);
        ((Button) findViewById(R.id.main_popup_confirm)).setText(R.string.main_privilege_confirm);
        findViewById(R.id.main_popup_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, NewUserPrivilegeResultActivity.class);
        intent.putExtra("message", activity.getString(R.string.main_privilege_result));
        activity.startActivity(intent);
        dismiss();
    }
}
