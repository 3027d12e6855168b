/*
 * Holds the open book's record and chapter list and feeds chapter text to BookActivity. Once the
 * list is held, loadChapter reads a chapter from its local txt file if one is present, else
 * downloads it with OkHttp; either way the text goes to showText. saveProgress writes the position
 * into the book record in the database.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.common.config.NetConfig;
import com.tallatix.android.common.database.BookDao;
import com.tallatix.android.common.network.api.ApiClientBuilder;
import com.tallatix.android.common.network.api.service.ApiService;
import com.tallatix.android.common.util.CacheKeys;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.json.result.BatchDownloadListResultInfo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The reader's book: its record, its chapters, and each chapter's text from the file or the server. */
public class BookManager {
    final BookActivity bookActivity;
    private BookInfo bookInfo;
    List<BatchDownloadListResultInfo> chapters;

    /**
     * A book not found in the database gets a bare record with its id and no name.
     */
    BookManager(BookActivity bookActivity, String bookId) {
        this.bookActivity = bookActivity;
        bookInfo = new BookDao().getBook(bookId);
        if (bookInfo == null) {
            bookInfo = new BookInfo(bookId, null);
        }
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    /** The chapter list comes first; without it a downloaded chapter still shows. */
    void loadChapter(int chapterNum, int offset) {
        // Returns here, and ChapterListLoadCallback calls loadChapter again once setChapters has
        // stored the list.
        if (chapters == null) {
            new ApiClientBuilder().create(ApiService.class).getBatchDownloadList(bookInfo.getBookId())
                    .enqueue(new ChapterListLoadCallback(this, chapterNum, offset));
            return;
        }
        // Files sit under the txt root, the book sub-path and the book id. For example, book 42
        // chapter 3 is named 42_3.txt.
        if (chapterFile(chapterNum).exists()) {
            showText(chapterNum, readFile(chapterNum), offset);
        } else {
            Request request = new Request.Builder().url(NetConfig.getBaseUrl() + "chapter/download?bookId="
                    + bookInfo.getBookId() + "&chapterNum=" + chapterNum).build();
            new OkHttpClient().newCall(request).enqueue(new ChapterTextCallback(this, chapterNum, offset));
        }
    }

    void setChapters(String bookName, List<BatchDownloadListResultInfo> chapters) {
        this.chapters = chapters;
        // Only a nameless record is replaced, and the replacement keeps the id.
        if (bookInfo.getBookName() == null) {
            bookInfo = new BookInfo(bookInfo.getBookId(), bookName);
        }
    }

    void showText(int chapterNum, String text, int offset) {
        bookActivity.showChapter(chapterNum, chapters == null ? 0 : chapters.size(), text, offset);
    }

    File chapterFile(int chapterNum) {
        String bookId = bookInfo.getBookId();
        return new File(CacheKeys.TXT_ROOT_PATH + CacheKeys.BOOK_SUB_PATH + bookId, bookId + "_" + chapterNum + ".txt");
    }

    String readFile(int chapterNum) {
        try {
            return new String(Files.readAllBytes(chapterFile(chapterNum).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A read failure is shown as the chapter text instead of being thrown.
            return e.getMessage();
        }
    }

    void saveProgress(int chapterNum, int offset) {
        String chapterId = "";
        // Chapter numbers are 1-based, so chapter n maps to index n-1. With no list, or past its
        // end, the id keeps its initial value.
        if (chapters != null && chapterNum <= chapters.size()) {
            chapterId = String.valueOf(chapters.get(chapterNum - 1).getChapterId());
        }
        bookInfo.setChapterInfo(new ChapterInfo(chapterNum, chapterId, offset));
        new BookDao().saveBook(bookInfo);
    }
}
