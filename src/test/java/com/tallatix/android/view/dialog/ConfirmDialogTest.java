package com.tallatix.android.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    /**
     * The register-error and balance-error dialogs never call show(): the dialog shows itself.
     */
    @Test
    public void showsWhenMadeAndHandsTheClickOn() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final boolean[] clicked = {false};
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage(R.string.network_exception);
        dialog.setPositiveButton(R.string.retry, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked[0] = true;
            }
        });

        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.network_exception),
                ((TextView) dialog.findViewById(R.id.dialog_confirm_message)).getText().toString());
        dialog.findViewById(R.id.dialog_confirm_positive).performClick();
        assertTrue(clicked[0]);
    }
}
