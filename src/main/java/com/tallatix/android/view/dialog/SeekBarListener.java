/*
 * Saves a dragged brightness as progress plus 5, so progress 0 saves 5. If the follow-system
 * toggle is on, it only unchecks the toggle; the reader's brightness is set directly only when the
 * toggle was already off.
 */
package com.tallatix.android.view.dialog;

import android.widget.SeekBar;

import com.tallatix.android.common.util.PreferenceUtil;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ReaderFontDialog fontDialog;

    SeekBarListener(ReaderFontDialog fontDialog) {
        this.fontDialog = fontDialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignores changes made by code, so only a user's drag is saved.
        if (!fromUser) {
            return;
        }
        PreferenceUtil.setBrightness(progress + 5);
        if (fontDialog.brightnessToggle.isChecked()) {
            fontDialog.brightnessToggle.setChecked(false);
        } else {
            fontDialog.reader.setScreenBrightness(progress + 5);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
