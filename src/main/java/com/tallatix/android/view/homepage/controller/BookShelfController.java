/*
 * Keeps the shelf's edit mode: whether it is on, the set of selected book ids, and a bottom popup
 * that confirms deleting them. After each selection change it calls fragment.refreshView. That
 * redraws the grid through the adapter, which asks isEditMode and isSelected for every cell.
 * Switching the mode also moves the host activity into or out of its management mode. The fragment
 * must therefore be attached to a TDMainActivity whenever the mode changes or the menu opens or
 * closes.
 */
package com.tallatix.android.view.homepage.controller;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.util.StatisticsUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.bookshelf.manager.BookshelfManager;
import com.tallatix.android.view.homepage.fragment.BookShelfFragment;

import java.util.HashSet;
import java.util.Set;

/**
 * The shelf's edit mode: the selection and the menu window that deletes it.
 */
public class BookShelfController implements View.OnClickListener, PopupWindow.OnDismissListener {
    final BookShelfFragment fragment;
    /**
     * Holds book ids, so a book can be selected at most once.
     */
    private final Set<String> selection = new HashSet<>();
    /**
     * One window is reused, and showMenuWindow replaces its content each time.
     */
    private final PopupWindow menuWindow = new PopupWindow();
    private boolean editMode;

    public BookShelfController(BookShelfFragment fragment) {
        this.fragment = fragment;
        menuWindow.setOnDismissListener(this);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        // Returns early on no change, so the selection is not cleared and the activity is not told
        // a second time.
        if (this.editMode == editMode) {
            return;
        }
        this.editMode = editMode;
        // Cleared on both entering and leaving, so each edit session starts with nothing selected.
        selection.clear();
        TDMainActivity activity = (TDMainActivity) fragment.getActivity();
        if (editMode) {
            activity.enterManagementMode();
        } else {
            // Dismissing fires onDismiss, which hides the activity's float layer.
            menuWindow.dismiss();
            activity.exitManagementMode();
        }
        fragment.refreshView();
    }

    public void exitEditMode() {
        setEditMode(false);
    }

    public boolean isSelected(String bookId) {
        return selection.contains(bookId);
    }

    public int getSelectionCount() {
        return selection.size();
    }

    public void toggleSelection(String bookId) {
        // remove returns false when the id was absent, so one call selects an unselected book and
        // unselects a selected one.
        if (!selection.remove(bookId)) {
            selection.add(bookId);
        }
        fragment.refreshView();
    }

    public void selectAll() {
        // Takes ids from the manager's list, not from the adapter. Ids already selected stay
        // selected, as the set ignores duplicates.
        for (BookInfo book : BookshelfManager.getInstance().getBooks()) {
            selection.add(book.getBookId());
        }
        fragment.refreshView();
    }

    public void clearSelection(boolean refresh) {
        selection.clear();
        if (refresh) {
            fragment.refreshView();
        }
    }

    public PopupWindow getMenuWindow() {
        return menuWindow;
    }

    public void showMenuWindow() {
        // With an empty selection the menu never opens, so a delete always has at least one id to
        // act on.
        if (selection.isEmpty()) {
            return;
        }
        // Inflated anew for each showing, so the message carries the current count; three selected
        // ids put 3 into the confirm string.
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.bookshelf_menu_window, null);
        ((TextView) view.findViewById(R.id.bookshelf_menu_message)).setText(
                fragment.getString(R.string.main_delete_confirm, selection.size()));
        view.findViewById(R.id.bookshelf_menu_delete).setOnClickListener(this);
        view.findViewById(R.id.bookshelf_menu_cancel).setOnClickListener(this);
        menuWindow.setContentView(view);
        menuWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        menuWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchored at the bottom of the fragment's view. The showFloatLayer(true) below is paired
        // with the false sent from onDismiss.
        menuWindow.showAtLocation(fragment.getView(), Gravity.BOTTOM, 0, 0);
        ((TDMainActivity) fragment.getActivity()).showFloatLayer(true);
    }

    @Override
    public void onClick(View v) {
        // Only the delete button removes books; the cancel button falls through to the dismiss
        // below.
        if (v.getId() == R.id.bookshelf_menu_delete) {
            StatisticsUtil.onEvent("bookshelf_edit_delete");
            // Deletes every selected id before setEditMode(false), because that call clears the
            // set this loop reads.
            for (String bookId : selection) {
                BookshelfManager.getInstance().remove(bookId);
            }
            setEditMode(false);
        }
        // Runs for both buttons, which closes the window on cancel as well.
        menuWindow.dismiss();
    }

    @Override
    public void onDismiss() {
        ((TDMainActivity) fragment.getActivity()).showFloatLayer(false);
    }
}
