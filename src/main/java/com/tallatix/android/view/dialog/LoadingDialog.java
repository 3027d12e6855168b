/*
 * A spinner dialog with a message. When built with a request, cancelling the dialog cancels that
 * request.
 */
package com.tallatix.android.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;

import network.HttpRequest;

/** A spinner with a message; cancelling it cancels its request. */
public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Activity activity, String message, final HttpRequest<?> request, boolean cancelable) {
        // This path passes showNow as false, so the caller must show the dialog.
        this(activity, message, cancelable, false);
        if (request != null) {
            // Fires only on cancel, not on a plain dismiss; because outside touches are off, that
            // means the back key when the dialog is cancelable.
            setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    request.cancel();
                }
            });
        }
    }

    public LoadingDialog(Activity activity, String message, boolean cancelable, boolean showNow) {
        super(activity, R.style.TANUNCStyle);
        setContentView(R.layout.dialog_loading);
        ((TextView) findViewById(R.id.dialog_loading_message)).setText(message);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        if (showNow) {
            show();
        }
    }
}
