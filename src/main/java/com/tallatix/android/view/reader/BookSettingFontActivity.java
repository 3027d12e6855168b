/*
 * Shows the name of the font stored in preferences, or the system-font label when the stored name
 * is empty or "default". setHasDayNightView(false) is called before super.onCreate.
 */
package com.tallatix.android.view.reader;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.view.BaseActivity;

/** The reader's font screen: shows the font in use. */
public class BookSettingFontActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setHasDayNightView(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_setting_font_activity);
        String fontName = PreferenceUtil.getFontName();
        ((TextView) findViewById(R.id.book_setting_font_current)).setText(TextUtils.isEmpty(fontName) || "default".equals(fontName) ? getString(R.string.reader_font_system) : fontName);
    }
}
