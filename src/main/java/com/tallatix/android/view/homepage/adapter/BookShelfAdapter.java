/*
 * Feeds a grid with the shelf's books, drawing each cell's name and a check mark. The mark's
 * visibility and image are read from BookShelfController each time a cell is bound, so the adapter
 * keeps no selection state of its own. A caller changes the selection in the controller and then
 * calls setBooks or notifyDataSetChanged to redraw.
 */
package com.tallatix.android.view.homepage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.homepage.controller.BookShelfController;

import java.util.ArrayList;
import java.util.List;

/**
 * The shelf's books; in edit mode each shows whether it is selected.
 */
public class BookShelfAdapter extends BaseAdapter {
    private final BookShelfController controller;
    /**
     * Starts empty, so getCount returns 0 before the first setBooks.
     */
    private List<BookInfo> books = new ArrayList<>();

    public BookShelfAdapter(BookShelfController controller) {
        this.controller = controller;
    }

    public void setBooks(List<BookInfo> books) {
        // Keeps the caller's list by reference, so later changes to that list show at the next
        // redraw.
        this.books = books;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public BookInfo getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id stops matching its book once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when the grid offers one and inflates only when it does not.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.bookshelf_item, parent, false);
        BookInfo book = books.get(position);
        ((TextView) view.findViewById(R.id.bookshelf_item_name)).setText(book.getBookName());
        ImageView check = (ImageView) view.findViewById(R.id.bookshelf_item_check);
        // GONE rather than INVISIBLE, so outside edit mode the mark takes no space.
        check.setVisibility(controller.isEditMode() ? View.VISIBLE : View.GONE);
        // Both branches set an image, so a recycled cell never keeps the mark of the book it
        // showed before.
        check.setImageResource(controller.isSelected(book.getBookId()) ? R.drawable.bookshelf_checked : R.drawable.bookshelf_unchecked);
        return view;
    }
}
