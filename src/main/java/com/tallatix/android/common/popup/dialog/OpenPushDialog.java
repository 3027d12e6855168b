/*
 * Shows a prompt to turn on notifications and records on first show that it appeared. Its button
 * sends the user to the system's notification settings page for this app.
 */
package com.tallatix.android.common.popup.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.util.PreferenceUtil;

/**
 * Asks to turn the app's notifications on; shown once.
 */
public class OpenPushDialog extends MainPopupDialog {

    public OpenPushDialog(Activity activity, String message) {
        // A null message throws; an empty one falls back to main_open_push.
        super(activity, message.length() > 0 ? message : activity.getString(R.string.main_open_push), R.string.main_open_push_confirm);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both flags are written as soon as the dialog is built: one is turned off and the other
        // turned on.
        PreferenceUtil.putBoolean("is_show_open_push_dialog", false);
        PreferenceUtil.putBoolean("is_open_push_dialog_shown", true);
    }

    @Override
    public void onClick(View v) {
        // This action and the package extra exist only from API 26 (Android 8.0).
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
        dismiss();
    }
}
