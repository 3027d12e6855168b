package com.tallatix.android.view.bookstore;

class BookNameLayoutRunnable implements Runnable {
    final BookInfoActivity activity;

    BookNameLayoutRunnable(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The header scrolls at which the book name starts to leave and is gone.
        activity.titleStartY = activity.bookName.getTop();
        activity.titleEndY = activity.bookName.getBottom();
        activity.headerHeight = activity.titleEndY - activity.titleStartY;
    }
}
