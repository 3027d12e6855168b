/*
 * Grid adapter for tags. It rounds its count up to a multiple of four and fills the spare cells
 * with blank views, while getTagCount gives the real number of tags.
 */
package com.tallatix.android.view.bookstore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallatix.android.model.json.TagBean;

import java.util.ArrayList;
import java.util.List;

/** A category block's tags, filled up to whole rows with empty cells. */
public class CategoryTagAdapter extends BaseAdapter {
    private static final int COLUMNS = 4;
    private final Context context;
    private final List<TagBean> tags = new ArrayList<>();

    public CategoryTagAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<TagBean> data) {
        tags.clear();
        tags.addAll(data);
        notifyDataSetChanged();
    }

    public int getTagCount() {
        return tags.size();
    }

    @Override
    public int getCount() {
        // Rounds up to whole rows: 5 tags give (5 + 3) / 4 * 4 = 8 cells, and 0 tags give 0.
        return (tags.size() + COLUMNS - 1) / COLUMNS * COLUMNS;
    }

    @Override
    public Object getItem(int position) {
        // Padding positions return null, which getView shows as empty text.
        return position < tags.size() ? tags.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as text views, since this adapter only creates text views.
        TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
        TagBean tag = (TagBean) getItem(position);
        view.setText(tag == null ? "" : tag.getCategoryName());
        return view;
    }
}
