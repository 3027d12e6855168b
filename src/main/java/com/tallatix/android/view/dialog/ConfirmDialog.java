/*
 * A two-button question dialog that shows itself in the constructor, so its setters fill in a
 * dialog that is already on screen. It can't be cancelled by the back key or by touching outside.
 * Nothing here closes it when a button is pressed, so each button's listener has to dismiss it.
 */
package com.tallatix.android.view.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;

/** A question with two buttons; it shows as soon as it is made. */
public class ConfirmDialog extends BaseDialog {
    private final TextView titleText;
    private final TextView messageText;
    private final Button positiveButton;
    private final Button negativeButton;

    public ConfirmDialog(Activity activity) {
        super(activity, R.style.TANUNCStyle);
        setContentView(R.layout.dialog_confirm);
        setCancelable(false);
        titleText = (TextView) findViewById(R.id.dialog_confirm_title);
        messageText = (TextView) findViewById(R.id.dialog_confirm_message);
        positiveButton = (Button) findViewById(R.id.dialog_confirm_positive);
        negativeButton = (Button) findViewById(R.id.dialog_confirm_negative);
        show();
    }

    @Override
    public void setTitle(int titleId) {
        titleText.setText(titleId);
        titleText.setVisibility(View.VISIBLE);
    }

    public void setMessage(int messageId) {
        messageText.setText(messageId);
    }

    public void setMessage(CharSequence message) {
        messageText.setText(message);
    }

    public void setPositiveButton(int textId, View.OnClickListener listener) {
        positiveButton.setText(textId);
        // Replaces any listener set earlier on this button.
        positiveButton.setOnClickListener(listener);
    }

    public void setNegativeButton(int textId, View.OnClickListener listener) {
        negativeButton.setText(textId);
        negativeButton.setOnClickListener(listener);
    }
}
