/*
 * Runs BookshelfManager's backup on whatever thread runs it; the activity passed in is not kept.
 */
package com.tallatix.android.view;

import com.tallatix.android.view.bookshelf.manager.BookshelfManager;

class BackupRunnable implements Runnable {
    BackupRunnable(TDMainActivity activity) {
    }

    @Override
    public void run() {
        BookshelfManager.getInstance().backup();
    }
}
