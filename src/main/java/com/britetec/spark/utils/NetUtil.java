/*
 * A single static lookup of the active connection's type, returned as an int, never null.
 */
package com.britetec.spark.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state.
 */
public class NetUtil {

    /**
     * 当前网络类型：ConnectivityManager.TYPE_WIFI (1)、TYPE_MOBILE (0) 等，无网络时返回 -1
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A missing network and one that is not yet connected both give -1, so callers can test
        // for a value below 0.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }
}
