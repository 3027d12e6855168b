/*
 * Keeps one in-memory list of shelf books, loaded once from a JSON preference when the singleton
 * is first built and written back in full after each change. Adding moves a book to the front and
 * drops any older entry with the same id, so each id appears at most once. Reads hand out copies,
 * and the synchronized methods guard the list. A separate copy can be backed up to the cache and
 * restored from it. borrowBook only sends a network request and does not touch the list.
 */
package com.tallatix.android.view.bookshelf.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.android.cunyexiaoshuo.R;
import com.google.gson.Gson;
import com.tallatix.android.common.util.CacheUtil;
import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.common.network.api.ApiClientBuilder;
import com.tallatix.android.common.network.api.service.ApiService;
import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.model.BookInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import network.HttpRequest;

/**
 * The books on the shelf, newest first, kept as JSON in the preferences.
 */
public class BookshelfManager {
    /**
     * Sends the borrow request and gives the callback a dialog with the batch-borrowing text, tied
     * to this request, before it is enqueued.
     */
    public void borrowBook(Activity activity, String bookId, ApiCallback<?> callback) {
        HttpRequest<?> request = new ApiClientBuilder().setParams(null).create(ApiService.class).borrowBook(bookId);
        callback.setDialog(activity, request, activity.getString(R.string.batch_borrowing), true);
        request.enqueue(callback);
    }

    private static final String KEY_BOOKSHELF = "bookshelf_books";
    private static final String BACKUP_DIR = "backup/";
    private static final String BACKUP_TAG = "bookshelf";
    private static BookshelfManager instance;
    private final List<BookInfo> books = new ArrayList<>();

    private BookshelfManager() {
        String json = PreferenceUtil.getString(KEY_BOOKSHELF);
        if (!TextUtils.isEmpty(json)) {
            // The stored array's order is the shelf order.
            books.addAll(Arrays.asList(new Gson().fromJson(json, BookInfo[].class)));
        }
    }

    public static synchronized BookshelfManager getInstance() {
        if (instance == null) {
            instance = new BookshelfManager();
        }
        return instance;
    }

    public synchronized List<BookInfo> getBooks() {
        // Returns a copy, so callers can iterate over it or change it without touching the shelf.
        return new ArrayList<>(books);
    }

    /**
     * Linear search by id; TextUtils.equals also matches two null ids.
     */
    public synchronized int indexOf(String bookId) {
        for (int i = 0; i < books.size(); i++) {
            if (TextUtils.equals(books.get(i).getBookId(), bookId)) {
                return i;
            }
        }
        return -1;
    }

    public synchronized void add(BookInfo book) {
        int index = indexOf(book.getBookId());
        if (index != -1) {
            // Removing the old entry first keeps one entry per id, e.g. adding B to [A, B, C]
            // gives [B, A, C].
            books.remove(index);
        }
        books.add(0, book);
        save();
    }

    public synchronized void remove(String bookId) {
        int index = indexOf(bookId);
        if (index != -1) {
            books.remove(index);
            save();
        }
    }

    public synchronized void update(BookInfo book) {
        int index = indexOf(book.getBookId());
        if (index != -1) {
            books.set(index, book);
            save();
        }
    }

    /**
     * Not synchronized itself, but getBooks takes its copy under the lock.
     */
    public void backup() {
        CacheUtil.saveObject(getBooks(), BACKUP_DIR, BACKUP_TAG);
    }

    public synchronized void restore() {
        BookInfo[] backup = (BookInfo[]) CacheUtil.readObject(BACKUP_DIR, BACKUP_TAG, BookInfo[].class);
        if (backup != null) {
            // Walking backwards and adding each book to the front keeps the backed-up order. For
            // [A, B] it adds B, then A, giving [A, B, ...] ahead of books not in the backup. Each
            // add also saves.
            for (int i = backup.length - 1; i >= 0; i--) {
                add(backup[i]);
            }
        }
    }

    private void save() {
        // Writes the whole list each time; every caller already holds the lock.
        PreferenceUtil.saveString(KEY_BOOKSHELF, new Gson().toJson(books));
    }
}
