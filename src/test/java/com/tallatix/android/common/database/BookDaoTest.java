/*
 * Checks, under Robolectric, that saving a book a second time replaces the chapter position stored
 * by the first save.
 */
package com.tallatix.android.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookDaoTest {

    @Test
    public void bookKeepsItsLastReadPosition() {
        BookDao dao = new BookDao();
        // The id is not stored yet, so the first save below starts from nothing.
        assertNull(dao.getBook("1001"));
        BookInfo book = new BookInfo("1001", "青山旧事");
        book.setChapterInfo(new ChapterInfo(3, "c3", 40));
        dao.saveBook(book);
        // The same object and id are saved again, now at chapter 5 with offset 90, and the
        // read-back must show these values instead of chapter 3 at offset 40.
        book.setChapterInfo(new ChapterInfo(5, "c5", 90));
        dao.saveBook(book);

        ChapterInfo saved = dao.getBook("1001").getChapterInfo();
        assertEquals(5, saved.getChapterNum());
        assertEquals("c5", saved.getChapterId());
        assertEquals(90, saved.getChapterOffset());
    }
}
