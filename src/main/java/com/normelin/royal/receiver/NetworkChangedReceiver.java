/*
 * Reacts to connectivity broadcasts by posting EventBus events and starting the auto-login
 * service. Broadcasts with any other action are ignored.
 */
package com.normelin.royal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import net.sourceforge.simcpux.Util;

import org.simple.eventbus.EventBus;

public class NetworkChangedReceiver extends BroadcastReceiver {
    private String tag = NetworkChangedReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // 网络状态变化时的响应
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo mobNetInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // The check is only that a Wi-Fi NetworkInfo exists, not that it is connected, so
                // "connect_refresh" is posted on every change on a device with Wi-Fi.
                if (null != wifiNetInfo) {

                    EventBus.getDefault().post("", "connect_refresh");
                }

                NetworkInfo netInfo = connectivity.getActiveNetworkInfo();
                // Any active network, connected or not, starts the auto-login service.
                if (netInfo != null) {
                    Util.startAutoLoginService(context);
                }
                // 网络状态是否可用
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    // 遍历所有子网络
                    for (int i = 0; i < info.length; i++) {
                        // The first connected network posts "update_network_live" once and
                        // returns, so the event is sent at most once per broadcast.
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            EventBus.getDefault().post("", "update_network_live");
                            return;
                        }
                    }
                }
            }
        }

    }
}
