/*
 * Gives ConnectivityManager's type of the active network, falling back to -1 both when the service
 * is missing and when no network is active.
 */
package com.belneria.hierarchy.tracking;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /** The active network's type (ConnectivityManager.TYPE_*), -1 when there is none. */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }
}
