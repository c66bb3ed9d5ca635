/*
 * Classifies the active network through ConnectivityManager, using AppInfo's context, which must
 * already be set.
 */
package com.valnetec.analyse;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The active network's kind.
 */
public final class NetworkUtil {

    /**
     * "none", "wifi" or "mobile" (any connected network that is not wifi).
     */
    public static String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) AppInfo.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as none.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Every connected type other than wifi lands here, such as ethernet or a VPN.
        return "mobile";
    }
}
