/*
 * Shows a single white "share" text across the full width. A tap dismisses the popup and opens the
 * system chooser for a plain-text ACTION_SEND carrying the title, intro and full link, one per
 * line.
 */
package com.tallatix.android.view.customControls;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.util.ToastUtil;

/** The share panel: hands the title, intro and link to the system's share sheet (no share SDK here). */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
    private final Activity activity;
    private final String text;

    public SharePopupWindow(Activity activity, String title, String intro, String imageUrl, String url, String from,
                            int type, int shareType, int chapterNum) {
        // The text view is the content; the last argument makes the popup focusable.
        super(new TextView(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        // The share text is built once here, so the link passes through ToastUtil.getFullUrl only
        // at construction.
        this.text = title + "\n" + intro + "\n" + ToastUtil.getFullUrl(url);
        TextView shareView = (TextView) getContentView();
        shareView.setText(R.string.share);
        shareView.setBackgroundColor(Color.WHITE);
        shareView.setOnClickListener(this);
        // A non-null background lets an outside touch or back dismiss the focusable popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View v) {
        dismiss();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }
}
