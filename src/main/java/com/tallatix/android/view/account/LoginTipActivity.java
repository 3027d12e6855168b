package com.tallatix.android.view.account;

import android.os.Bundle;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.view.BaseActivity;

/**
 * Tells a user who is not signed in that buying needs an account.
 */
public class LoginTipActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_tip);
    }
}
