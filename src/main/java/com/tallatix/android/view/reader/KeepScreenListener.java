/*
 * Applies the keep-screen radio choice: 2, 5 or 10 minutes, or 0 for the always-on button. It then
 * recolours the four buttons with the chosen one first.
 */
package com.tallatix.android.view.reader;

import android.widget.RadioGroup;

import com.android.cunyexiaoshuo.R;

class KeepScreenListener implements RadioGroup.OnCheckedChangeListener {
    final BookSettingActivity settingActivity;

    KeepScreenListener(BookSettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Marked changed before the checks, so even an unknown id counts as a change while storing
        // nothing.
        settingActivity.settingChanged = true;
        if (checkedId == R.id.screenlight_keepScreenOn_2) {
            settingActivity.setKeepScreenOnTime(2);
            // updateRadioTextColors takes the checked button first and the other three after it.
            settingActivity.updateRadioTextColors(settingActivity.keepScreen2Button, settingActivity.keepScreen5Button, settingActivity.keepScreen10Button, settingActivity.keepScreenOnButton);
        } else if (checkedId == R.id.screenlight_keepScreenOn_5) {
            settingActivity.setKeepScreenOnTime(5);
            settingActivity.updateRadioTextColors(settingActivity.keepScreen5Button, settingActivity.keepScreen2Button, settingActivity.keepScreen10Button, settingActivity.keepScreenOnButton);
        } else if (checkedId == R.id.screenlight_keepScreenOn_10) {
            settingActivity.setKeepScreenOnTime(10);
            settingActivity.updateRadioTextColors(settingActivity.keepScreen10Button, settingActivity.keepScreen2Button, settingActivity.keepScreen5Button, settingActivity.keepScreenOnButton);
        } else if (checkedId == R.id.screenlight_keepScreenOn_on) {
            // 0 is the value for which BookActivity's onUserInteraction posts no timer.
            settingActivity.setKeepScreenOnTime(0);
            settingActivity.updateRadioTextColors(settingActivity.keepScreenOnButton, settingActivity.keepScreen2Button, settingActivity.keepScreen5Button, settingActivity.keepScreen10Button);
        }
    }
}
