package com.normelin.royal.chat;

import android.app.Activity;

import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.tools.AppTools;
import com.alrevex.bean.login.UserInfoBean;

/**
 * Sends a user's person card (a link to the user's "add friend" page) to a friend or group that
 * is picked next.
 */
public class ShareCardUtil {

    public static void sendPersonCode(Activity activity, UserInfoBean user) {
        if (activity == null || user == null || AppTools.isEmptyString(user.getUserid())) {
            return;
        }
        activity.startActivity(Mine_activity_FriendsActivity.obtainIntent(activity, null, obtainPersonCard(user)));
    }

    /**
     * The person card of a user: the link, the head, the name as title, the masked phone as text.
     */
    public static ChatUrlBean obtainPersonCard(UserInfoBean user) {
        String name = user.getName();
        if (AppTools.isEmptyString(name)) {
            name = MessageUtils.getPrivacyUserName(user.getUsername());
        }
        String phone = AppTools.isEmptyString(user.getPhone()) ? "" : MessageUtils.getPrivacyPhone(user.getPhone());
        return new ChatUrlBean(QRCodeUrlConfigManager.ADD_FRIEND_NEW_URL + user.getUserid(), user.getPhoto(),
                name == null ? "" : name, phone, "");
    }
}
