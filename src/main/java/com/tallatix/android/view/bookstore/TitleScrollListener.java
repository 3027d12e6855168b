/*
 * Moves the toolbar title with the header scroll, measured against the book name's top and bottom
 * stored on the activity.
 */
package com.tallatix.android.view.bookstore;

import android.view.View;

import com.tallatix.android.view.customControls.ScrollableLayout;

class TitleScrollListener implements ScrollableLayout.OnScrollListener {
    final BookInfoActivity activity;

    TitleScrollListener(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(int currentY, int maxY) {
        // The toolbar title rises into place while the book name scrolls out of sight.
        if (currentY <= activity.titleStartY) {
            // Pushing the title far above its place hides it.
            activity.toolbarTitle.setTranslationY(-1000);
            activity.toolbarDivider.setVisibility(View.INVISIBLE);
        } else {
            // Between the two marks the offset shrinks to 0; with titleEndY 300 and currentY 250
            // the title sits 50 pixels down. The divider shows once the name has fully passed.
            activity.toolbarTitle.setTranslationY(Math.max(0, activity.titleEndY - currentY));
            activity.toolbarDivider.setVisibility(currentY >= activity.titleEndY ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
