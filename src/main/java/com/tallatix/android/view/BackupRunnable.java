package com.tallatix.android.view;

import com.tallatix.android.view.bookshelf.manager.BookshelfManager;

class BackupRunnable implements Runnable {
    final TDMainActivity activity;

    BackupRunnable(TDMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BookshelfManager.getInstance().backup();
    }
}
