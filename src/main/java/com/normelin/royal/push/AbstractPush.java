package com.normelin.royal.push;

/**
 * One push channel (Huawei or Xiaomi) as PushManager drives it.
 */
public abstract class AbstractPush {

    /** Registers this device with the channel. */
    public abstract void initPushService();

    public abstract void unRegisterPush();

    /** The channel's name as sent to the server with the registration id. */
    public abstract String getPushLabel();

    /** This device's registration id on the channel; "" while not registered. */
    public abstract String getRegId();

    public abstract void clearNotification();
}
