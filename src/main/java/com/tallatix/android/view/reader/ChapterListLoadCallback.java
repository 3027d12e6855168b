/*
 * Finishes BookManager's chapter-list fetch for a pending chapter. On success it stores the list
 * and book name, then runs loadChapter again for the same chapter and offset. On error it still
 * shows the local file if one exists, and otherwise shows the error message as the text.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.model.json.result.BatchDownloadListResult;

class ChapterListLoadCallback extends ApiCallback<BatchDownloadListResult> {
    final BookManager bookManager;
    final int chapterNum;
    final int offset;

    ChapterListLoadCallback(BookManager bookManager, int chapterNum, int offset) {
        this.bookManager = bookManager;
        this.chapterNum = chapterNum;
        this.offset = offset;
    }

    @Override
    public void onSuccess(BatchDownloadListResult data) {
        bookManager.setChapters(data.getBookName(), data.getChapters());
        bookManager.loadChapter(chapterNum, offset);
    }

    @Override
    public void onError(int code, String message) {
        bookManager.showText(chapterNum, bookManager.chapterFile(chapterNum).exists()
                ? bookManager.readFile(chapterNum) : message, offset);
    }
}
