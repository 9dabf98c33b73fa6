/*
 * Reports through a shared instance whether the active network is connected and whether it is
 * Wi-Fi, asking ConnectivityManager again on every call so each answer reflects the current state.
 */
package com.normelin.royal.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.normelin.royal.RoyalApplication;

/**
 * The device's network state.
 */
public class NetManager {

    private static NetManager instance;

    private NetManager() {
    }

    public static synchronized NetManager instance() {
        if (instance == null) {
            instance = new NetManager();
        }
        return instance;
    }

    private NetworkInfo getActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RoyalApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and no active network both give null, which both checks treat as not
        // connected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public boolean isNetworkConnected() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected();
    }

    public boolean isWifi() {
        NetworkInfo info = getActiveNetwork();
        // Any connected network other than Wi-Fi, such as mobile data, gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
