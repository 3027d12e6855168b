/*
 * Puts the caller's "message" extra into the result text, keeping the layout's own text when the
 * extra is absent or empty, and finishes the screen when the close view is tapped.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.view.BaseActivity;

/**
 * Shows the new-user privilege result that its caller names in the "message" extra.
 */
public class NewUserPrivilegeResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_privilege_result);
        String message = getIntent().getStringExtra("message");
        // TextUtils.isEmpty covers both a missing extra (null) and an empty one.
        if (!TextUtils.isEmpty(message)) {
            ((TextView) findViewById(R.id.privilege_result_text)).setText(message);
        }
        // The activity is the listener, so the tap goes through the click handling BaseActivity
        // gives it.
        findViewById(R.id.privilege_result_close).setOnClickListener(this);
    }

    @Override
    public void onClickNoCombo(View v) {
        finish();
    }
}
