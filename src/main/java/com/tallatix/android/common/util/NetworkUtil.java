/*
 * Reads the active network once, in the constructor. Both queries answer from that snapshot, so a
 * new NetworkUtil is needed to see later changes.
 */
package com.tallatix.android.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The network's state when asked for. */
public class NetworkUtil {
    private final NetworkInfo info;

    NetworkUtil(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        info = manager.getActiveNetworkInfo();
    }

    public boolean isConnectToNetwork() {
        return info != null && info.isConnected();
    }

    public int getType() {
        // Gives -1 when there is no active network, otherwise a ConnectivityManager TYPE_
        // constant.
        return info == null ? -1 : info.getType();
    }
}
