/*
 * Reads the intro's text layout. It shortens intros longer than four lines and shows the expand
 * icon, or clears the short text and hides the icon.
 */
package com.tallatix.android.view.bookstore;

import android.text.Layout;
import android.view.View;

import com.android.cunyexiaoshuo.R;

class IntroLayoutRunnable implements Runnable {
    final BookInfoActivity activity;

    IntroLayoutRunnable(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Layout layout = activity.detailText.getLayout();
        // A null layout means the text is not laid out yet, which is treated like a short intro.
        if (layout != null && layout.getLineCount() > 4) {
            // A long intro is cut to its first four lines, ending in an ellipsis.
            CharSequence text = activity.detailText.getText();
            // getLineEnd(3) is the end of the fourth line, and one character is dropped to make
            // room for the ellipsis; an end of 120 keeps characters 0 to 118.
            activity.shortIntro = text.subSequence(0, Math.max(0, layout.getLineEnd(3) - 1)) + "…";
            activity.detailText.setText(activity.shortIntro);
            activity.detailText.setMaxLines(4);
            activity.detailExpandImage.setBackgroundResource(R.drawable.book_info_detail_expand);
            activity.detailExpandImage.setVisibility(View.VISIBLE);
        } else {
            // A null shortIntro marks an intro that needs no expanding.
            activity.shortIntro = null;
            activity.detailExpandImage.setVisibility(View.GONE);
        }
    }
}
