/*
 * SQLite helper over book.db with one table, book, keyed by bookId: getBook rebuilds a BookInfo
 * and its ChapterInfo from one row, and saveBook writes all of them back, replacing any row with
 * the same bookId. Each call opens the database through the helper and leaves it open.
 */
package com.tallatix.android.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;

/** The books on this device, with the chapter and position last read. */
public class BookDao extends SQLiteOpenHelper {

    public BookDao() {
        // Uses ApplicationData.context, so construct only after the Application's onCreate; the
        // schema version is 1.
        super(ApplicationData.context, "book.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when book.db is first created; canBorrow and isBorrowed are stored as INTEGER.
        db.execSQL("CREATE TABLE book (bookId TEXT PRIMARY KEY, bookName TEXT, chapterNum INTEGER,"
                + " chapterId TEXT, chapterOffset INTEGER, chapterTotalSize INTEGER, canBorrow INTEGER,"
                + " isBorrowed INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public BookInfo getBook(String bookId) {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT bookId, bookName, chapterNum, chapterId, chapterOffset, chapterTotalSize, canBorrow, isBorrowed"
                        + " FROM book WHERE bookId = ?", new String[]{bookId})) {
            // No row for bookId gives null; AddShelfCallback then builds a fresh BookInfo instead.
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Column indexes follow the SELECT order, so changing that list means changing these
            // indexes.
            BookInfo book = new BookInfo(cursor.getString(0), cursor.getString(1));
            book.setChapterInfo(new ChapterInfo(cursor.getInt(2), cursor.getString(3), cursor.getInt(4)));
            book.setChapterTotalSize(cursor.getInt(5));
            book.setCanBorrow(cursor.getInt(6));
            book.setIsBorrowed(cursor.getInt(7));
            return book;
        }
    }

    public void saveBook(BookInfo book) {
        ContentValues values = new ContentValues();
        values.put("bookId", book.getBookId());
        values.put("bookName", book.getBookName());
        // The book must carry a non-null ChapterInfo, since its three fields fill three columns.
        values.put("chapterNum", book.getChapterInfo().getChapterNum());
        values.put("chapterId", book.getChapterInfo().getChapterId());
        values.put("chapterOffset", book.getChapterInfo().getChapterOffset());
        values.put("chapterTotalSize", book.getChapterTotalSize());
        values.put("canBorrow", book.getCanBorrow());
        values.put("isBorrowed", book.getIsBorrowed());
        // CONFLICT_REPLACE on the bookId key turns a second save into an overwrite of the whole
        // row.
        getWritableDatabase().insertWithOnConflict("book", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
