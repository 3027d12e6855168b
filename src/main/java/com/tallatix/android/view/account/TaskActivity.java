/*
 * Opens the task screen and shows the name of the chosen tab, taken from a string array at the
 * index given in the extra.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.view.BaseActivity;

/** The task centre, on the tab named by "selected_tab". */
public class TaskActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        // The extra defaults to 0, the first name, and must stay below the array's length.
        String[] tabs = getResources().getStringArray(R.array.task_tabs);
        ((TextView) findViewById(R.id.task_tab_tv)).setText(tabs[getIntent().getIntExtra("selected_tab", 0)]);
    }
}
