package com.tallatix.android.common.popup.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.view.dialog.BaseDialog;

/**
 * Shows the user's number.
 */
public class NumberDialog extends BaseDialog implements View.OnClickListener {
    final Activity activity;
    final int number;

    public NumberDialog(Activity activity, int number) {
        super(activity);
        this.activity = activity;
        this.number = number;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_popup_dialog);
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.main_popup_message)).setText(activity.getString(R.string.main_user_number, number));
        ((Button) findViewById(R.id.main_popup_confirm)).setText(R.string.main_guide_confirm);
        findViewById(R.id.main_popup_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
