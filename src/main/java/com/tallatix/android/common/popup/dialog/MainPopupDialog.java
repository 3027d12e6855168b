/*
 * Base pop-up for the main screen. onCreate inflates main_popup_dialog, fills in the message and
 * button label, and routes the button's click to onClick, which by default only closes the dialog.
 * Subclasses change the behavior by overriding onClick or onCreate and calling through to super.
 */
package com.tallatix.android.common.popup.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.view.dialog.BaseDialog;

/**
 * The main screen's pop-up: a message and one button, which closes it.
 */
class MainPopupDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Package-visible so subclasses can start activities and read string resources from it.
     */
    final Activity activity;
    private final CharSequence message;
    /**
     * A string resource id, passed to Button.setText(int).
     */
    private final int buttonText;

    MainPopupDialog(Activity activity, CharSequence message, int buttonText) {
        super(activity);
        this.activity = activity;
        this.message = message;
        this.buttonText = buttonText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_popup_dialog);
        // A touch outside also closes the dialog, without going through onClick.
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.main_popup_message)).setText(message);
        ((Button) findViewById(R.id.main_popup_confirm)).setText(buttonText);
        findViewById(R.id.main_popup_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
