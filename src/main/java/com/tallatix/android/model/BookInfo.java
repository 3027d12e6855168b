/*
 * Holds a book's id and name together with a reading position, kept as a ChapterInfo, and two
 * borrow flags. chapterInfo starts as an empty ChapterInfo, so getChapterInfo returns null only
 * after setChapterInfo(null). bookId and bookName have no setters and are fixed by the
 * constructor.
 */
package com.tallatix.android.model;

public class BookInfo {
    private String bookId;
    private String bookName;
    private ChapterInfo chapterInfo = new ChapterInfo();
    /**
     * Starts at -1, the same value ReaderLauncher.handleIntent passes as chapterTotalSize.
     */
    private int chapterTotalSize = -1;
    /**
     * canBorrow and isBorrowed are kept as ints rather than booleans.
     */
    private int canBorrow;
    private int isBorrowed;

    public BookInfo() {
    }

    public BookInfo(String bookId, String bookName) {
        this.bookId = bookId;
        this.bookName = bookName;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public ChapterInfo getChapterInfo() {
        return chapterInfo;
    }

    public void setChapterInfo(ChapterInfo chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    public int getChapterTotalSize() {
        return chapterTotalSize;
    }

    public void setChapterTotalSize(int chapterTotalSize) {
        this.chapterTotalSize = chapterTotalSize;
    }

    public int getCanBorrow() {
        return canBorrow;
    }

    public void setCanBorrow(int canBorrow) {
        this.canBorrow = canBorrow;
    }

    public int getIsBorrowed() {
        return isBorrowed;
    }

    public void setIsBorrowed(int isBorrowed) {
        this.isBorrowed = isBorrowed;
    }
}
