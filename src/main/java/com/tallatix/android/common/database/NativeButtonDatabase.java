/*
 * Caches book bar buttons in yutang_native_button.db: saveButtons swaps the whole list inside one
 * transaction and loadButtons reads it back in insertion order. Both methods close the helper when
 * done, so each call reopens the database.
 */
package com.tallatix.android.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.YuTangNativeButton;

import java.util.ArrayList;
import java.util.List;

/**
 * The last book bar buttons the server sent, shown at once on the next visit.
 */
public class NativeButtonDatabase extends SQLiteOpenHelper {

    public NativeButtonDatabase() {
        super(ApplicationData.context, "yutang_native_button.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No key or constraint, so duplicate ids are stored as given; order comes only from rowid.
        db.execSQL("CREATE TABLE native_button (id TEXT, name TEXT, url TEXT, type TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<YuTangNativeButton> loadButtons() {
        List<YuTangNativeButton> buttons = new ArrayList<>();
        // ORDER BY rowid returns buttons in the order saveButtons inserted them.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name, url, type FROM native_button ORDER BY rowid", null);
        try {
            while (cursor.moveToNext()) {
                YuTangNativeButton button = new YuTangNativeButton();
                button.setId(cursor.getString(0));
                button.setName(cursor.getString(1));
                button.setUrl(cursor.getString(2));
                button.setType(cursor.getString(3));
                buttons.add(button);
            }
        } finally {
            cursor.close();
            // Closes the helper as well as the cursor; the next call reopens the database.
            close();
        }
        return buttons;
    }

    public void saveButtons(List<YuTangNativeButton> buttons) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Deleting first inside the transaction makes the save a full replacement: an empty
            // list clears the table, and a failure part way rolls back to the old buttons.
            db.execSQL("DELETE FROM native_button");
            for (YuTangNativeButton button : buttons) {
                db.execSQL("INSERT INTO native_button (id, name, url, type) VALUES (?, ?, ?, ?)",
                        new Object[]{button.getId(), button.getName(), button.getUrl(), button.getType()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            close();
        }
    }
}
