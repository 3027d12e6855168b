/*
 * A tap on the activity's status view retries, whatever status it shows, by calling loadLocalData.
 */
package com.tallatix.android.view.bookstore.yutang;

import com.tallatix.android.view.customControls.TDStatusView;

class YuTangStatusListener implements TDStatusView.StatusListener {
    final YuTangActivity yuTangActivity;

    YuTangStatusListener(YuTangActivity yuTangActivity) {
        this.yuTangActivity = yuTangActivity;
    }

    @Override
    public void onStatusClick(int status) {
        yuTangActivity.loadLocalData();
    }
}
