/*
 * Xiaomi push channel built on MiPushClient. Initializing registers a NetworkStatusReceiver for
 * connectivity broadcasts once, registers with the push service using the app id and key, and
 * routes the SDK's log output to Logger under the tag "XiaoMi". Unregistering reverses both
 * registrations. The registration id and notification clearing are delegated to MiPushClient.
 */
package com.normelin.royal.push;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.orhanobut.logger.Logger;
import com.alrevex.bean.push.PushContainerBean;
import com.alrevex.core.application.BaseApplication;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.push.service.receivers.NetworkStatusReceiver;

public class XiaoPush extends AbstractPush {
    private static final String APP_ID = "YOUR_MIPUSH_APP_ID";
    private static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";

    /**
     * Static, so it is shared by every instance; null means no receiver is currently registered
     * with the application.
     */
    private static NetworkStatusReceiver networkStatusReceiver;

    @Override
    public void initPushService() {
        // The null check stops repeated initialization from registering a second receiver.
        if (networkStatusReceiver == null) {
            networkStatusReceiver = new NetworkStatusReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            BaseApplication.getInstance().registerReceiver(networkStatusReceiver, intentFilter);
        }

        // Unlike the receiver, the push registration runs on every call.
        MiPushClient.registerPush(BaseApplication.getInstance(), APP_ID, APP_KEY);

        //Logger是用来设置日志接口的，用户可以设置自己的日志输出到指定的位置
        LoggerInterface newLogger = new LoggerInterface() {

            @Override
            public void setTag(String tag) {
            }

            @Override
            public void log(String content, Throwable t) {
                Logger.t("XiaoMi").d(content, t);
            }

            @Override
            public void log(String content) {
                Logger.t("XiaoMi").d(content);
            }
        };
        // Installs the adapter above as the SDK's logger; setTag is ignored, so every line uses
        // the fixed "XiaoMi" tag.
        com.xiaomi.mipush.sdk.Logger.setLogger(BaseApplication.getInstance(), newLogger);
    }

    @Override
    public String getPushLabel() {
        return PushContainerBean.PushTypeBean.XiaoMi;
    }

    @Override
    public void unRegisterPush() {
        MiPushClient.unregisterPush(BaseApplication.getInstance());

        if (networkStatusReceiver != null) {
            BaseApplication.getInstance().unregisterReceiver(networkStatusReceiver);
            // Resetting to null lets a later initPushService register a new receiver.
            networkStatusReceiver = null;
        }
    }

    @Override
    public String getRegId() {
        return MiPushClient.getRegId(BaseApplication.getInstance());
    }

    @Override
    public void clearNotification() {
        MiPushClient.clearNotification(BaseApplication.getInstance());
    }
}
