/*
 * Reports whether the device has a connected active network, asking the system connectivity
 * service through the application context.
 */
package com.alrevex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {

    public static boolean checkNetworkEnable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null info means no active network; that, like a missing service, gives false.
        return info != null && info.isConnected();
    }
}
