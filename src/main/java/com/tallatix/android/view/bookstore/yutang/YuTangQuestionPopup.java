/*
 * Builds the help popup in two steps. init sets a text view as content, sizes it to wrap content
 * and gives it a colored background. attachTo then shows it centered on the parent's window. init
 * must run first, since the constructor sets no content.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;

/**
 * The book bar's help, over the middle of the screen until touched outside.
 */
public class YuTangQuestionPopup extends PopupWindow {
    final Activity activity;

    public YuTangQuestionPopup(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void init() {
        TextView tip = new TextView(activity);
        tip.setText(R.string.yutang_question_tip);
        tip.setTextColor(activity.getResources().getColor(R.color.yutang_popup_text));
        setContentView(tip);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, together with the background set below, let a touch
        // outside dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.yutang_popup_background)));
    }

    public void attachTo(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
