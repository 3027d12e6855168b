package com.tallatix.android.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The state of the network when it was asked for.
 */
public class NetworkUtil {
    private final NetworkInfo info;

    NetworkUtil(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        info = manager.getActiveNetworkInfo();
    }

    public boolean isConnectToNetwork() {
        return info != null && info.isConnected();
    }

    /**
     * ConnectivityManager's type of the active network, or -1 with none.
     */
    public int getType() {
        return info == null ? -1 : info.getType();
    }
}
