/*
 * Adapter for a book's comments. In the short view it shows at most three rows; setShowAll
 * switches to the full list and refreshes. Each row holds the nickname and date, the content, and
 * the replies joined into one text view that is hidden when empty.
 */
package com.tallatix.android.view.bookstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.model.BookCommentChildInfo;
import com.tallatix.android.model.json.CommentInfo;

import java.util.ArrayList;
import java.util.List;

/** A book's comments with their replies; unless showAll is set, only the first few. */
public class CommentListAdapter extends BaseAdapter {
    private static final int SHORT_COUNT = 3;
    private final Context context;
    private final List<CommentInfo> comments = new ArrayList<>();
    private boolean showAll;

    public CommentListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CommentInfo> data) {
        comments.clear();
        comments.addAll(data);
        notifyDataSetChanged();
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With 5 comments the short view shows 3 rows and the full view 5; with fewer than 3, both
        // show all.
        return showAll ? comments.size() : Math.min(SHORT_COUNT, comments.size());
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView == null
                ? LayoutInflater.from(context).inflate(R.layout.book_info_comment_item, parent, false) : convertView;
        // Reads from the full list, while getCount keeps positions in range.
        CommentInfo comment = comments.get(position);
        ((TextView) view.findViewById(R.id.comment_item_name)).setText(comment.getNickName() + "  " + comment.getCreateDate());
        ((TextView) view.findViewById(R.id.comment_item_content)).setText(comment.getContent());
        StringBuilder replies = new StringBuilder();
        if (comment.getReplies() != null) {
            for (BookCommentChildInfo reply : comment.getReplies()) {
                // Replies go one per line, each starting with the reply prefix; a newline comes
                // before every reply except the first.
                replies.append(replies.length() > 0 ? "\n" : "").append(context.getString(R.string.comment_reply_prefix))
                        .append(reply.getChildCommentText());
            }
        }
        TextView replyText = (TextView) view.findViewById(R.id.comment_item_replies);
        replyText.setText(replies);
        // The reply view is hidden when a comment has no replies or a null reply list.
        replyText.setVisibility(replies.length() > 0 ? View.VISIBLE : View.GONE);
        return view;
    }
}
