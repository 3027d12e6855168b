package com.tallatix.android.common.popup.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.view.dialog.BaseDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * The bookshelf's guide, shown once; closing it goes on to the old-user check.
 */
public class BookshelfGuideDialog extends BaseDialog implements View.OnClickListener {
    final Activity activity;
    final String message;

    public BookshelfGuideDialog(Activity activity, String message) {
        super(activity);
        this.activity = activity;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_popup_dialog);
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.main_popup_message)).setText(message.length() > 0 ? message : activity.getString(R.string.main_bookshelf_guide));
        ((Button) findViewById(R.id.main_popup_confirm)).setText(R.string.main_guide_confirm);
        findViewById(R.id.main_popup_confirm).setOnClickListener(this);
        PreferenceUtil.putBoolean("isShowBookShelfGuide", true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().post("execute_check_old_user_method");
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
