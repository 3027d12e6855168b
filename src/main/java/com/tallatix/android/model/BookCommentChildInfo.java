package com.tallatix.android.model;

/** A reply to a comment. */
public class BookCommentChildInfo {
    private String childCommentText;

    public String getChildCommentText() {
        return childCommentText;
    }
}
