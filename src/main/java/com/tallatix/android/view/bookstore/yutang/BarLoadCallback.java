/*
 * Applies the book bar's reply. It saves the buttons to the database, and keeps the bar domain on
 * the activity and under "yutang_book_bar_url", where YuTangSearchActivity reads it. It stores the
 * result, sets the unread dot and hands the buttons to the activity. An empty button list shows
 * status 64 (no data); otherwise the status view is hidden.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.view.View;

import com.tallatix.android.common.database.NativeButtonDatabase;
import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.model.json.result.YuTangNativeBarResult;

class BarLoadCallback extends ApiCallback<YuTangNativeBarResult> {
    final YuTangActivity yuTangActivity;

    BarLoadCallback(YuTangActivity yuTangActivity) {
        this.yuTangActivity = yuTangActivity;
    }

    @Override
    public void onSuccess(YuTangNativeBarResult result) {
        new NativeButtonDatabase().saveButtons(result.getButtons());
        yuTangActivity.bookBarUrl = result.getBookbarDomain();
        PreferenceUtil.saveString("yutang_book_bar_url", yuTangActivity.bookBarUrl);
        yuTangActivity.barResult = result;
        yuTangActivity.moreMsgDot.setVisibility(yuTangActivity.hasUnreadMessage() ? View.VISIBLE : View.GONE);
        if (result.getButtons().isEmpty()) {
            yuTangActivity.statusView.setStatus(64);
        } else {
            yuTangActivity.statusView.setVisibility(View.GONE);
        }
        yuTangActivity.setButtons(result.getButtons());
    }

    @Override
    public void onError(int code, String message) {
        // Errors show only while no pages exist yet (pagerAdapter null), so pages already shown
        // stay. Code -1 gives 80 (no network); any other code gives 48 (load failed).
        if (yuTangActivity.pagerAdapter == null) {
            yuTangActivity.statusView.setStatus(code == -1 ? 80 : 48);
        }
    }
}
