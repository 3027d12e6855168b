/*
 * Shows each hobby button as a TextView built in code, with the button's name as its text,
 * selected when its type is "1". The list is the caller's own reference, not a copy, so the caller
 * edits it and then notifies the adapter. Each holder passes a tap to the single
 * HobbySelectListener as the adapter position.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.model.YuTangNativeButton;

import java.util.List;

/**
 * The hobby tags; a chosen tag (type "1") shows selected.
 */
public class YuTangHobbyAdapter extends RecyclerView.Adapter<YuTangHobbyAdapter.HobbyHolder> {

    public interface HobbySelectListener {
        void onSelect(int position);
    }

    final Context context;
    final List<YuTangNativeButton> buttons;
    /**
     * Must be set before any tag is tapped, since HobbyHolder.onClick calls it directly.
     */
    HobbySelectListener selectListener;

    public YuTangHobbyAdapter(Context context, List<YuTangNativeButton> buttons) {
        this.context = context;
        this.buttons = buttons;
    }

    public void setOnSelectListener(HobbySelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public HobbyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tag = new TextView(context);
        tag.setBackgroundResource(R.drawable.yutang_hobby_tag);
        tag.setTextColor(context.getResources().getColorStateList(R.color.yutang_hobby_tag_text));
        return new HobbyHolder(tag);
    }

    @Override
    public void onBindViewHolder(HobbyHolder holder, int position) {
        YuTangNativeButton button = buttons.get(position);
        ((TextView) holder.itemView).setText(button.getName());
        // Setting selected picks the matching entry of the yutang_hobby_tag_text color state list
        // set in onCreateViewHolder.
        holder.itemView.setSelected("1".equals(button.getType()));
    }

    @Override
    public int getItemCount() {
        return buttons.size();
    }

    class HobbyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        HobbyHolder(TextView tag) {
            super(tag);
            tag.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            selectListener.onSelect(getAdapterPosition());
        }
    }
}
