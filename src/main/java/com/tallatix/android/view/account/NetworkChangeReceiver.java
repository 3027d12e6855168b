package com.tallatix.android.view.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallatix.android.common.util.ToastUtil;

/** Loads the week again when the network comes back. */
class NetworkChangeReceiver extends BroadcastReceiver {
    private final CheckInActivity activity;

    NetworkChangeReceiver(CheckInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The sticky broadcast delivered on registering is not a change.
        if (!isInitialStickyBroadcast() && ToastUtil.getNetworkInfo().isConnectToNetwork()) {
            activity.loadData();
        }
    }
}
