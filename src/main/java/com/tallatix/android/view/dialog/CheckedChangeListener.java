/*
 * Saves the follow-system-brightness switch and applies it at once: -1 when following the system,
 * otherwise the seek bar value plus 5 (progress 0 gives 5), the same offset SeekBarListener uses.
 */
package com.tallatix.android.view.dialog;

import android.widget.CompoundButton;

import com.tallatix.android.common.util.PreferenceUtil;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ReaderFontDialog fontDialog;

    CheckedChangeListener(ReaderFontDialog fontDialog) {
        this.fontDialog = fontDialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtil.setFollowSystemBrightness(isChecked);
        fontDialog.reader.setScreenBrightness(isChecked ? -1 : fontDialog.brightnessSeekBar.getProgress() + 5);
    }
}
