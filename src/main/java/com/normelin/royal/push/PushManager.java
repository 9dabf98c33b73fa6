/*
 * Static facade over the device's push channels. A static initializer adds exactly one channel:
 * Huawei when AppSysUtil.isHuaWei() is true, Xiaomi otherwise. Each public method loops over that
 * list and delegates to every channel. Initialization is gated to the app's main process, while
 * unregistering, clearing notifications and collecting registration ids run in whatever process
 * calls them.
 */
package com.normelin.royal.push;

import android.app.ActivityManager;
import android.content.Context;

import com.orhanobut.logger.Logger;
import com.alrevex.bean.push.PushContainerBean;
import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.AppSysUtil;

import java.util.ArrayList;
import java.util.List;

public class PushManager {

    /**
     * Filled once by the static block below and never changed afterwards, so it holds exactly one
     * entry.
     */
    private static List<AbstractPush> pushList = new ArrayList<>();


    static {
        if (AppSysUtil.isHuaWei()) {
            Logger.d("---添加华为推送----");
            pushList.add(new HuaWeiPush());
        } else {
            Logger.d("---添加小米推送----");
            pushList.add(new XiaoPush());
        }

    }

    /**
     * 推送初始化
     */
    public static void initPushService() {
        if (shouldInit()) {

            for (AbstractPush push : pushList) {
                push.initPushService();
            }
        }
    }

    public static void unRegisterPush() {
        for (AbstractPush push : pushList) {
            push.unRegisterPush();
        }
    }


    public static List<PushContainerBean.PushTypeBean> getRegIdMap() {
        List<PushContainerBean.PushTypeBean> beanList = new ArrayList<>();
        for (AbstractPush push : pushList) {
            String regId = push.getRegId();
            // Channels with an empty or missing id are left out, so the returned list can be
            // empty, for example when no Huawei token is stored.
            if (!StringUtil.isEmpty(regId)) {
                PushContainerBean.PushTypeBean bean = new PushContainerBean.PushTypeBean(push.getPushLabel()
                        , regId);
                beanList.add(bean);
            }
        }
        return beanList;
    }


    public static void clearNotification() {
        for (AbstractPush push : pushList) {
            push.clearNotification();
        }
    }

    /**
     * The main process is the running entry whose pid equals this process's pid and whose name
     * equals the package name.
     */
    private static boolean shouldInit() {
        ActivityManager am = ((ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = BaseApplication.getInstance().getPackageName();
        int myPid = android.os.Process.myPid();
        // A null process list counts as not being the main process, so initialization is skipped.
        if (null == processInfos) return false;
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }


}
