/*
 * Wraps the book-details payload: a BookInfoDetail, the comment list, isOnlyWhole kept as an int,
 * and the binding and level booleans. Nothing here gives defaults, so bookInfo and commentList are
 * null when they are absent.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.BookInfoDetail;

import java.util.List;

/** The book details: the book, its comments, and whether this user may comment. */
public class BookInfoData {
    private BookInfoDetail bookInfo;
    private int isOnlyWhole;
    private List<CommentInfo> commentList;
    private boolean binding;
    private boolean level;

    public BookInfoDetail getBookInfo() {
        return bookInfo;
    }

    public int getIsOnlyWhole() {
        return isOnlyWhole;
    }

    public List<CommentInfo> getCommentList() {
        return commentList;
    }

    public boolean isBinding() {
        return binding;
    }

    public boolean isLevel() {
        return level;
    }
}
