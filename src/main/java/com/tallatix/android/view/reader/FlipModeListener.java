/*
 * Maps the flip-effect radio buttons to the page mode stored in ReaderSettings: simulation 0,
 * vertical 2, normal 3, and 1 for any other button. It then marks the settings changed.
 */
package com.tallatix.android.view.reader;

import android.widget.RadioGroup;

import com.android.cunyexiaoshuo.R;

class FlipModeListener implements RadioGroup.OnCheckedChangeListener {
    final BookSettingActivity settingActivity;

    FlipModeListener(BookSettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The default 1 applies to every id not listed below.
        int pageMode = 1;
        if (checkedId == R.id.dialog_setting_layout_flipeffect_simulation) {
            pageMode = 0;
        } else if (checkedId == R.id.dialog_setting_layout_flipeffect_vertical) {
            pageMode = 2;
        } else if (checkedId == R.id.dialog_setting_layout_flipeffect_normal) {
            pageMode = 3;
        }
        settingActivity.settingChanged = true;
        settingActivity.bookActivity.getReaderSettings().setFlipPageModel(pageMode);
    }
}
