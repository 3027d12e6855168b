/*
 * When the open request succeeds, shows the activity's go dialog; the reply's content is not read.
 */
package com.tallatix.android.view.bookstore.yutang;

import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.model.json.result.YuTangOpenResult;

class OpenPageCallback extends ApiCallback<YuTangOpenResult> {
    final YuTangActivity yuTangActivity;

    OpenPageCallback(YuTangActivity yuTangActivity) {
        this.yuTangActivity = yuTangActivity;
    }

    @Override
    public void onSuccess(YuTangOpenResult result) {
        yuTangActivity.showGoDialog();
    }
}
