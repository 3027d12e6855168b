/*
 * A position in a book: chapter number, chapter id and an offset within the chapter. There are no
 * setters, so a position is fixed once it is constructed.
 */
package com.tallatix.android.model;

public class ChapterInfo {
    private int chapterNum;
    private String chapterId;
    private int chapterOffset;

    /**
     * Leaves the number and offset at 0 and the id null.
     */
    public ChapterInfo() {
    }

    public ChapterInfo(int chapterNum, String chapterId, int chapterOffset) {
        this.chapterNum = chapterNum;
        this.chapterId = chapterId;
        this.chapterOffset = chapterOffset;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public String getChapterId() {
        return chapterId;
    }

    public int getChapterOffset() {
        return chapterOffset;
    }
}
