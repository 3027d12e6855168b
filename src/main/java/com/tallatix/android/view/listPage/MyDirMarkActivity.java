/*
 * Shows a book's chapter names as a single-choice list titled with the intent's bookName. It
 * requests the chapters for the intent's bookId. When DirListCallback delivers them, showChapters
 * builds the rows and checks and scrolls to the chapter given by the intent's chapterNum.
 */
package com.tallatix.android.view.listPage;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.network.api.ApiClientBuilder;
import com.tallatix.android.common.network.api.service.ApiService;
import com.tallatix.android.model.json.result.BatchDownloadListResultInfo;
import com.tallatix.android.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/** A book's catalogue with the chapter read last marked. */
public class MyDirMarkActivity extends BaseActivity {
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_list_layout);
        TextView titleView = (TextView) findViewById(R.id.book_list_title);
        titleView.setText(getIntent().getStringExtra("bookName"));
        listView = (ListView) findViewById(R.id.book_list_lv);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // A themeNum of 6 changes the root background and the title text colour; any other value
        // keeps the layout's colours.
        if (getIntent().getIntExtra("themeNum", 0) == 6) {
            findViewById(R.id.book_list_root).setBackgroundColor(Color.parseColor("#FF222222"));
            titleView.setTextColor(Color.parseColor("#FF999999"));
        }
        new ApiClientBuilder().setParams(null).create(ApiService.class)
                .getBatchDownloadList(getIntent().getStringExtra("bookId")).enqueue(new DirListCallback(this));
    }

    void showChapters(List<BatchDownloadListResultInfo> data) {
        List<String> rows = new ArrayList<>();
        for (BatchDownloadListResultInfo chapter : data) {
            rows.add(chapter.getChapterName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, rows));
        // chapterNum counts from 1, so 5 checks row index 4. A missing extra defaults to 0 and
        // gives -1.
        int current = getIntent().getIntExtra("chapterNum", 0) - 1;
        // Numbers outside the list leave no row checked and the list unscrolled.
        if (current >= 0 && current < rows.size()) {
            listView.setItemChecked(current, true);
            listView.setSelection(current);
        }
    }
}
