/*
 * When the help popup is dismissed, whether by an outside touch or otherwise, makes the activity's
 * R.id.question view visible again.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.view.View;
import android.widget.PopupWindow;

import com.android.cunyexiaoshuo.R;

class QuestionPopupDismissListener implements PopupWindow.OnDismissListener {
    final YuTangActivity yuTangActivity;

    QuestionPopupDismissListener(YuTangActivity yuTangActivity) {
        this.yuTangActivity = yuTangActivity;
    }

    @Override
    public void onDismiss() {
        yuTangActivity.findViewById(R.id.question).setVisibility(View.VISIBLE);
    }
}
