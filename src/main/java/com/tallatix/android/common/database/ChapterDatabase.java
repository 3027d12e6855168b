/*
 * SQLite helper over chapter.db keeping one row per book and chapter number: saveChapter upserts a
 * ChapterInfo and getChapterList reads a book's chapters back in chapter order.
 */
package com.tallatix.android.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.ChapterInfo;

import java.util.ArrayList;
import java.util.List;

/** The chapters downloaded to this device. */
public class ChapterDatabase extends SQLiteOpenHelper {

    public ChapterDatabase() {
        // Needs ApplicationData.context set, so create it only after the Application's onCreate.
        super(ApplicationData.context, "chapter.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key (bookId, chapterNum) allows one row per chapter of a book.
        db.execSQL("CREATE TABLE chapter (bookId TEXT NOT NULL, chapterNum INTEGER NOT NULL, chapterId TEXT,"
                + " chapterOffset INTEGER, PRIMARY KEY (bookId, chapterNum))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveChapter(String bookId, ChapterInfo chapter) {
        ContentValues values = new ContentValues();
        values.put("bookId", bookId);
        values.put("chapterNum", chapter.getChapterNum());
        values.put("chapterId", chapter.getChapterId());
        values.put("chapterOffset", chapter.getChapterOffset());
        // A second save for the same book and chapter number replaces the earlier row, so saving
        // chapter 3 twice leaves one row with the latest id and offset.
        getWritableDatabase().insertWithOnConflict("chapter", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<ChapterInfo> getChapterList(String bookId) {
        List<ChapterInfo> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT chapterNum, chapterId, chapterOffset FROM chapter WHERE bookId = ? ORDER BY chapterNum",
                new String[]{bookId})) {
            // An unknown bookId yields an empty list, never null; rows arrive sorted by
            // chapterNum.
            while (cursor.moveToNext()) {
                list.add(new ChapterInfo(cursor.getInt(0), cursor.getString(1), cursor.getInt(2)));
            }
        }
        return list;
    }
}
