package com.tallatix.android.model;

/** A comment text the server hands back to the comment screen. */
public class BookCommentInfo {
    private String content;

    public String getContent() {
        return content;
    }
}
