/*
 * Click listener that opens the second link of a check-in operation item through the check-in
 * screen's openUrl. The item is captured at construction, so every tap opens that same item's
 * link.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.tallatix.android.model.json.result.CheckInOperationData;

class OperationSecondClickListener implements View.OnClickListener {
    private final CheckInActivity activity;
    private final CheckInOperationData operationData;

    OperationSecondClickListener(CheckInActivity activity, CheckInOperationData operationData) {
        this.activity = activity;
        this.operationData = operationData;
    }

    @Override
    public void onClick(View v) {
        activity.openUrl(operationData.getUrl2());
    }
}
