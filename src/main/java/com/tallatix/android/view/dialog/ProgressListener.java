/*
 * Lets the user drag through chapters. While dragging it shows a popup with the chapter number and
 * percent; on release it jumps to the start of the chosen chapter.
 */
package com.tallatix.android.view.dialog;

import android.widget.SeekBar;

import com.android.cunyexiaoshuo.R;

class ProgressListener implements SeekBar.OnSeekBarChangeListener {
    final ReaderProgressDialog progressDialog;

    ProgressListener(ReaderProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        // The previous popup is closed before each new one is shown, so only one is on screen.
        if (progressDialog.popup != null) {
            progressDialog.popup.dismiss();
        }
        // Progress 25 of a max of 100 shows 25%; a max of 0 shows 100% rather than dividing by
        // zero.
        float percent = seekBar.getMax() == 0 ? 100f : progress * 100f / seekBar.getMax();
        progressDialog.showPopup(progressDialog.getString(R.string.reader_progress_chapter, progress + 1),
                progressDialog.format.format(percent) + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (progressDialog.popup != null) {
            progressDialog.popup.dismiss();
        }
        // Progress counts chapters from 0, so 1 is added here, as in the popup.
        progressDialog.reader.gotoChapter(seekBar.getProgress() + 1, 0);
    }
}
