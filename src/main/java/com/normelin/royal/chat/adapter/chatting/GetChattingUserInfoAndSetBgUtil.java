package com.normelin.royal.chat.adapter.chatting;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatSettings;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.bean.ChatGroupBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.chat.updatecache.CacheRequestUtil;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.tools.AppTools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;

/**
 * Fills the chat screen's title from the cache (group: name and member count, whether member
 * names show; one-to-one: the name and, for a store, the shop button), asks the server for fresh
 * info, and shows the chat's background (else the global one).
 * <p>
 * A background is "color:#RRGGBB" or a picture's path.
 */
public class GetChattingUserInfoAndSetBgUtil {

    public static final String COLOR_PREFIX = "color:";

    private final ChattingActivity activity;
    private final ImageView ivChattingBg;
    private final ImageView ivIntoShop;
    private final TextView tvGroupNum;
    private final TextView tvShowChatName;
    private final ChattingBean chattingBean;

    public GetChattingUserInfoAndSetBgUtil(ChattingActivity activity, ImageView ivChattingBg, ImageView ivIntoShop, TextView tvGroupNum,
                                           TextView tvShowChatName, ChattingBean chattingBean) {
        this.activity = activity;
        this.ivChattingBg = ivChattingBg;
        this.ivIntoShop = ivIntoShop;
        this.tvGroupNum = tvGroupNum;
        this.tvShowChatName = tvShowChatName;
        this.chattingBean = chattingBean;
        showUserInfo();
        requestUserInfo();
        setBackground(chatKey());
    }

    /**
     * The key of the chat's friend row: a store's customer-service account is "id_mixId".
     */
    private String chatKey() {
        String id = chattingBean.getRecevierid();
        if (!chattingBean.isgroupchat() && ChatUtil.SEND_CUSTOM.equals(chattingBean.getOperation()) && chattingBean.getMixId() != null) {
            id = id + "_" + chattingBean.getMixId();
        }
        return id;
    }

    private void showUserInfo() {
        String id = chattingBean.getRecevierid();
        if (chattingBean.isgroupchat()) {
            tvShowChatName.setText(ChatCacheUtil.getInstance().getName(id, null));
            ChatGroupBean group = ChatDBUtils.getInstance().getGroupInfo(id);
            if (group != null) {
                if (group.getHasNum() != null && group.getHasNum() > 0) {
                    tvGroupNum.setText("(" + group.getHasNum() + ")");
                }
                chattingBean.setShowNickname(group.getShowmember() == null || group.getShowmember() == 1);
            }
            tvGroupNum.setVisibility(View.VISIBLE);
        } else {
            tvShowChatName.setText(ChatCacheUtil.getInstance().getName("", chatKey()));
            tvGroupNum.setVisibility(View.GONE);
            if (!"custom".equals(Home.loginType)) {
                ChatFriendBean friend = ChatDBUtils.getInstance().getFriends(chatKey());
                boolean isStore = friend != null && !AppTools.isEmptyString(friend.getStoreName());
                ivIntoShop.setVisibility(isStore ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Refreshes the chat's info from the server; the cache then updates the title.
     */
    private void requestUserInfo() {
        Intent intent = new Intent();
        intent.setAction(ChatUtil.BroadCastCache);
        intent.putExtra("type", chattingBean.isgroupchat() ? CacheRequestUtil.GROUP_INFO_TYPE : CacheRequestUtil.USER_FRIEND_INFO_TYPE);
        intent.putExtra("chatId", chatKey());
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
    }

    /**
     * Shows a background: a path or color given, else (given the chat id) the chat's stored one,
     * else the global one; none leaves the plain screen.
     */
    public void setBackground(String filePath) {
        String background = filePath;
        if (AppTools.isEmptyString(background) || background.equals(chattingBean.getRecevierid()) || background.equals(chatKey())) {
            background = null;
            try {
                background = ChatDBUtils.getInstance().getChatBg(chatKey(), chattingBean.isgroupchat());
            } catch (Exception e) {
                background = null;
            }
            if (AppTools.isEmptyString(background) || "null".equals(background)) {
                background = ChatSettings.getInstance().getGlobalChatBg();
            }
        }
        if (AppTools.isEmptyString(background) || "null".equals(background)) {
            ivChattingBg.setVisibility(View.GONE);
            return;
        }
        ivChattingBg.setVisibility(View.VISIBLE);
        if (background.startsWith(COLOR_PREFIX)) {
            try {
                ivChattingBg.setImageDrawable(null);
                ivChattingBg.setBackgroundColor(Color.parseColor(background.substring(COLOR_PREFIX.length())));
            } catch (IllegalArgumentException e) {
                ivChattingBg.setVisibility(View.GONE);
            }
            return;
        }
        String uri = background.startsWith("/") ? "file://" + background : background;
        ImageLoader.getInstance().displayImage(uri, ivChattingBg);
    }
}
