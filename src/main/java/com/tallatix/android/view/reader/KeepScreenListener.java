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
        BookSettingActivity a = settingActivity;
        a.settingChanged = true;
        if (checkedId == R.id.screenlight_keepScreenOn_2) {
            a.setKeepScreenOnTime2(2);
            a.updateRadioTextColors(a.keepScreen2Button, a.keepScreen5Button, a.keepScreen10Button, a.keepScreenOnButton);
        } else if (checkedId == R.id.screenlight_keepScreenOn_5) {
            a.setKeepScreenOnTime2(5);
            a.updateRadioTextColors(a.keepScreen5Button, a.keepScreen2Button, a.keepScreen10Button, a.keepScreenOnButton);
        } else if (checkedId == R.id.screenlight_keepScreenOn_10) {
            a.setKeepScreenOnTime2(10);
            a.updateRadioTextColors(a.keepScreen10Button, a.keepScreen2Button, a.keepScreen5Button, a.keepScreenOnButton);
        } else if (checkedId == R.id.screenlight_keepScreenOn_on) {
            a.setKeepScreenOnTime2(0);
            a.updateRadioTextColors(a.keepScreenOnButton, a.keepScreen2Button, a.keepScreen5Button, a.keepScreen10Button);
        }
    }
}
