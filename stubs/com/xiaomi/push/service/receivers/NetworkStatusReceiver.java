// Stand-in for MiPush's NetworkStatusReceiver (the Xiaomi push service can't be had here): there is
// no push connection to restore when the network comes back, so it does nothing.
package com.xiaomi.push.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
