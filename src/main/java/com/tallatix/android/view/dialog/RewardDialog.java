/*
 * Shows a check-in reward built from a count and a name, and calls the completion listener each
 * time it is dismissed.
 */
package com.tallatix.android.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.view.account.CheckInActivity;

/** Shows a check-in reward; the hide listener runs once it closes. */
public class RewardDialog extends BaseDialog implements View.OnClickListener {
    private final int num;
    private final String name;
    private final CheckInActivity.CheckInCompleteListener hideListener;

    public RewardDialog(Activity activity, int num, String name, CheckInActivity.CheckInCompleteListener hideListener) {
        super(activity);
        this.num = num;
        this.name = name;
        this.hideListener = hideListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is set up in onCreate, which runs when the dialog is first shown, not in the
        // constructor.
        setContentView(R.layout.dialog_reward);
        ((TextView) findViewById(R.id.reward_text_tv)).setText(getContext().getString(R.string.checkin_reward_text, num, name));
        findViewById(R.id.reward_ok_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void dismiss() {
        // Because this runs after super.dismiss, the listener sees the dialog already closed; a
        // cancel also ends here, since Dialog.cancel calls dismiss.
        super.dismiss();
        if (hideListener != null) {
            hideListener.onComplete();
        }
    }
}
