/*
 * Logs the current user out by resetting app-wide session state: preferences, tokens, chat caches
 * and the chat connection, the in-memory user, custom and factory beans, static Home fields,
 * shopping carts, unread counts, notifications, push registration and any third-party auth
 * session. The Context is kept only for the notification service and the auth manager. exitLogin
 * runs the whole sequence in one call.
 */
package com.normelin.royal.util;

import android.app.NotificationManager;
import android.content.Context;

import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.models.storages.caches.TakeAwayShopCartCache;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatManager;
import com.normelin.royal.chat.ChatSettings;
import com.normelin.royal.chat.netty.ChannelManage;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.chat.utils.NettyUtil;
import com.normelin.royal.push.PushManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.elsabex.util.authlogin.AuthLoginManager;
import com.zalvalin.activity.Home;
import com.alrevex.bean.factories.FactoryBean;
import com.alrevex.bean.login.CustomBean;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.shopcart.ShoppingCartBean;
import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.core.storages.sharedprefer.ExpressPayAgentSharedPrefer;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.core.utils.SPUtils;

public class ExitLoginUtil {
    /**
     * Needed by clearNativigation and by the auth-logout step, so it must be non-null before
     * exitLogin runs.
     */
    private Context context;

    public ExitLoginUtil(Context context) {
        this.context = context;
    }

    public void exitLogin() {
        SystemSettingSharedPrefer.getInstance().clear();
        RoyalApplication.getInstance().setVerify(false);
        BaseApplication.getInstance().setJavaToken("");
        ExpressPayAgentSharedPrefer.getInstance().setInt("first_advance_deliver", 1);
        ChatCacheUtil.setCacheNull();
        ChatSettings.setSettingNull();
        // AppTools.isLogin is queried here, before LoginSharedPrefer is cleared further down. With
        // an open channel that is not forced offline, chatOffLine handles the disconnect;
        // otherwise the channel, the Netty group and the chat service are shut down directly.
        if (AppTools.isLogin()) {
            if (ChannelManage.getInstance().isChannelOpen() && !ChatManager.getInstance().isForceOutLine()) {
                ChatToolsNew.chatOffLine();
            } else {
                ChannelManage.getInstance().closeChannel();
                NettyUtil.getInstance().closeGroup();
                IntentUtil.stopChatService();
            }
        }
        // After the two assignments below, Home.loginType ends as "user".
        Home.storid = "";
        Home.factoryid = "";
        Home.loginType = "";
        Home.loginType = "user";
        LoginSharedPrefer.getInstance().clear();
        SPUtils.getInstance().setBoolean("ignore_setting_bluetooth_key", false);
        ShoppingCartBean.clear();
        // The logged-in beans are replaced with fresh empty instances, not with null.
        RoyalApplication.getInstance().setUserInfoBean(new UserInfoBean());
        RoyalApplication.getInstance().setCustomBean(new CustomBean());
        RoyalApplication.getInstance().setFactoryBean(new FactoryBean());
        RoyalApplication.getInstance().setStoreType(null);
        // Both the stored unread count and its notice are reset to 0.
        ChatUnReadNumManager.setUnReadNum(0);
        ChatUnReadNumManager.noticeUnReadNum(0);
        clearNativigation();
        PushManager.clearNotification();
        PushManager.unRegisterPush();
        FactoryCache.clearData();
        TakeAwayShopCartCache.clear();
        Constants_Register.clearIndexStarDisplayType();
        // Third-party logout runs only when a platform type is recorded; an empty result, with ""
        // as the default, skips it.
        if (!AppTools.isEmpty(AuthLoginManager.getInstance(context).getAuthPlatformType(""))) {
            AuthLoginManager.getInstance(context).authLogout();
        }
    }

    public void clearNativigation() {
        // Cancels only the notification posted with id 100.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(100);
    }
}
