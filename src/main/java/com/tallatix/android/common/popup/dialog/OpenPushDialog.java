package com.tallatix.android.common.popup.dialog;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.view.dialog.BaseDialog;

/**
 * Asks to turn the app's notifications on; shown once.
 */
public class OpenPushDialog extends BaseDialog implements View.OnClickListener {
    final Activity activity;
    final String message;

    public OpenPushDialog(Activity activity, String message) {
        super(activity);
        this.activity = activity;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_popup_dialog);
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.main_popup_message)).setText(message.length() > 0 ? message : activity.getString(R.string.main_open_push));
        ((Button) findViewById(R.id.main_popup_confirm)).setText(R.string.main_open_push_confirm);
        findViewById(R.id.main_popup_confirm).setOnClickListener(this);
        PreferenceUtil.putBoolean("is_show_open_push_dialog", false);
        PreferenceUtil.putBoolean("is_open_push_dialog_shown", true);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
        dismiss();
    }
}
