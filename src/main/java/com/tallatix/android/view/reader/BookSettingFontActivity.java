package com.tallatix.android.view.reader;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.view.BaseActivity;

/**
 * The reader's font screen: shows the font in use, in the reader's day or night colours.
 */
public class BookSettingFontActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setHasDayNightView(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_setting_font_activity);
        TextView currentText = (TextView) findViewById(R.id.book_setting_font_current);
        String fontName = PreferenceUtil.getFontName();
        currentText.setText(TextUtils.isEmpty(fontName) || "default".equals(fontName) ? getString(R.string.reader_font_system) : fontName);
        if (!getIntent().getBooleanExtra("isDayModel", true)) {
            findViewById(R.id.book_setting_font_root).setBackgroundColor(Color.parseColor("#1e1e1e"));
            currentText.setTextColor(Color.parseColor("#646464"));
            ((TextView) findViewById(R.id.book_setting_font_title)).setTextColor(Color.parseColor("#646464"));
        }
    }
}
