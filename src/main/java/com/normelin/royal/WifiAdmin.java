/*
 * Adds a Wi-Fi network to the system's saved list and asks the system to connect to it. addNetwork
 * builds a WifiConfiguration with createWifiInfo, removes any saved entry with the same SSID that
 * findConfigured finds, then adds and enables the new one. When Wi-Fi is off and does not turn on
 * at once, addNetworkWhenEnabled waits for the Wi-Fi state broadcast and then calls addNetwork
 * again.
 */
package com.normelin.royal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Joins a Wi-Fi network (a store's, read from its QR code).
 */
public class WifiAdmin {

    /** No password. */
    public static final int TYPE_NO_PASSWORD = 1;
    /** WEP. */
    public static final int TYPE_WEP = 2;

    public WifiManager mWifiManager;
    /**
     * Application context, used to register and unregister the receiver that waits for Wi-Fi to
     * turn on.
     */
    private final Context mContext;

    public WifiAdmin(Context context) {
        mContext = context.getApplicationContext();
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Adds the network ssid with password and connects to it; type is TYPE_NO_PASSWORD, TYPE_WEP,
     * or any other value for WPA/WPA2. True when the network was added and enabled. When Wi-Fi is
     * off it is turned on, and the network is added once the system reports it on.
     */
    public boolean addNetwork(String ssid, String password, int type) {
        // A null manager or SSID fails at once, before any Wi-Fi state is changed.
        if (mWifiManager == null || ssid == null) {
            return false;
        }
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
            // setWifiEnabled may not take effect immediately. In that case this call returns false
            // and the network is added later from the receiver, whose result is not passed back to
            // any caller.
            if (!mWifiManager.isWifiEnabled()) {
                addNetworkWhenEnabled(ssid, password, type);
                return false;
            }
        }
        WifiConfiguration config = createWifiInfo(ssid, password, type);
        WifiConfiguration existing = findConfigured(ssid);
        // A saved entry for the same SSID is removed first, so the new password and type replace
        // it.
        if (existing != null) {
            mWifiManager.removeNetwork(existing.networkId);
        }
        int netId = mWifiManager.addNetwork(config);
        if (netId < 0) {
            return false;
        }
        return mWifiManager.enableNetwork(netId, true);
    }

    private void addNetworkWhenEnabled(final String ssid, final String password, final int type) {
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)
                        == WifiManager.WIFI_STATE_ENABLED) {
                    // The receiver unregisters itself before retrying, so the retry runs once.
                    // States other than enabled are ignored.
                    mContext.unregisterReceiver(this);
                    addNetwork(ssid, password, type);
                }
            }
        }, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
    }

    private WifiConfiguration findConfigured(String ssid) {
        List<WifiConfiguration> configs;
        try {
            configs = mWifiManager.getConfiguredNetworks();
        } catch (SecurityException e) {
            return null;
        }
        if (configs != null) {
            for (WifiConfiguration c : configs) {
                // The SSID is compared in its quoted form, the same form createWifiInfo writes.
                if (("\"" + ssid + "\"").equals(c.SSID)) {
                    return c;
                }
            }
        }
        return null;
    }

    private static WifiConfiguration createWifiInfo(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        // A null or empty password makes an open network whatever the type. For example, type
        // TYPE_WEP with password "" gives key management NONE and no key.
        if (type == TYPE_NO_PASSWORD || password == null || password.length() == 0) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == TYPE_WEP) {
            config.hiddenSSID = true;
            config.wepKeys[0] = "\"" + password + "\"";
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        } else {
            // Any other type is WPA/WPA2 personal. Password abc12345 is stored as the quoted
            // string "abc12345".
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.status = WifiConfiguration.Status.ENABLED;
        }
        return config;
    }
}
