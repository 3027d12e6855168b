package com.tallatix.android.view.reader;

import android.view.WindowManager;

class KeepScreenOffTask implements Runnable {
    final BookActivity bookActivity;

    KeepScreenOffTask(BookActivity bookActivity) {
        this.bookActivity = bookActivity;
    }

    @Override
    public void run() {
        bookActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
