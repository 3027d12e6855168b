/*
 * Handles the cache-chapter radio group on the reader settings screen. It picks 0, 10 or otherwise
 * 5 chapters, swaps the 5 button's background to match, marks the settings changed and stores the
 * number.
 */
package com.tallatix.android.view.reader;

import android.widget.RadioGroup;

import com.android.cunyexiaoshuo.R;

class CacheChapterListener implements RadioGroup.OnCheckedChangeListener {
    final BookSettingActivity settingActivity;

    CacheChapterListener(BookSettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Theme 6 selects the night drawables.
        boolean night = settingActivity.theme == 6;
        // Five and its checked background are the default, so any id other than the 0 and 10
        // buttons, the 5 button included, keeps them.
        int num = 5;
        int background = night ? R.drawable.dialog_setting_cache_5_checked_night : R.drawable.dialog_setting_cache_5_checked;
        if (checkedId == R.id.fl_setting_cach_chapter_0) {
            num = 0;
            background = night ? R.drawable.dialog_setting_cache_5_unchecked_0_night : R.drawable.dialog_setting_cache_5_unchecked_0;
        } else if (checkedId == R.id.fl_setting_cach_chapter_10) {
            num = 10;
            background = night ? R.drawable.dialog_setting_cache_5_unchecked_10_night : R.drawable.dialog_setting_cache_5_unchecked_10;
        }
        settingActivity.cache5Button.setBackgroundResource(background);
        settingActivity.settingChanged = true;
        settingActivity.bookActivity.getReaderSettings().setCachingChapterNum(num);
    }
}
