/*
 * A book comment as listed: id, author nickname, text, creation date as a string, and replies as
 * BookCommentChildInfo items. Fields have no defaults, so replies is null rather than empty when
 * it is absent.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.BookCommentChildInfo;

import java.util.List;

/** A comment on a book with its replies. */
public class CommentInfo {
    private String commentId;
    private String nickName;
    private String content;
    private String createDate;
    private List<BookCommentChildInfo> replies;

    public String getCommentId() {
        return commentId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public List<BookCommentChildInfo> getReplies() {
        return replies;
    }
}
