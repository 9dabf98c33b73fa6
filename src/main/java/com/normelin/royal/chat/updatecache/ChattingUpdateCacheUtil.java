/*
 * Turns each kind of update push into a refresh request after dropping stale cached entries.
 * updateCache picks a branch by msgtype, and each branch except "disturb" needs its id, doing
 * nothing when that id is empty. request then packs the type number and the optional ids into an
 * Intent, limits it to this app's package and sends it as a broadcast through the application
 * object. Pushes with an unknown msgtype are ignored.
 */
package com.normelin.royal.chat.updatecache;

import android.content.Intent;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.tools.AppTools;

/**
 * Turns an "update" push into the matching cache refresh (the "merchant_im_cache" broadcast that
 * CacheRequestUtil serves).
 */
public class ChattingUpdateCacheUtil {

    private static ChattingUpdateCacheUtil instance;

    private ChattingUpdateCacheUtil() {
    }

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test keeps two threads that both saw null from each building one.
     */
    public static ChattingUpdateCacheUtil getIntance() {
        if (instance == null) {
            synchronized (ChattingUpdateCacheUtil.class) {
                if (instance == null) {
                    instance = new ChattingUpdateCacheUtil();
                }
            }
        }
        return instance;
    }

    public void updateCache(ChattingUpdateBean bean) {
        if (bean == null || bean.getMsgtype() == null) {
            return;
        }
        String type = bean.getMsgtype();
        if ("user".equals(type)) {
            if (!AppTools.isEmptyString(bean.getSenderid())) {
                // A null group id with the sender's id addresses the user's own entries; the
                // "group" branch below mirrors this with a null user id.
                ChatCacheUtil.getInstance().clearCacheName(null, bean.getSenderid());
                ChatCacheUtil.getInstance().clearCachePhoto(null, bean.getSenderid());
                request(CacheRequestUtil.USER_FRIEND_INFO_TYPE, bean.getSenderid(), null);
            }
        } else if ("group".equals(type)) {
            if (!AppTools.isEmptyString(bean.getGroupid())) {
                ChatCacheUtil.getInstance().clearCacheName(bean.getGroupid(), null);
                ChatCacheUtil.getInstance().clearCachePhoto(bean.getGroupid(), null);
                request(CacheRequestUtil.GROUP_INFO_TYPE, bean.getGroupid(), null);
            }
        } else if ("groupUser".equals(type)) {
            if (!AppTools.isEmptyString(bean.getGroupid())) {
                // No sender means the group's whole member list is requested again. With a sender,
                // only that member's cached name is cleared and only that member is refetched; the
                // photo is left as it is.
                if (AppTools.isEmptyString(bean.getSenderid())) {
                    request(CacheRequestUtil.ONCE_GROUP_MEMBERS_TYPE, bean.getGroupid(), null);
                } else {
                    ChatCacheUtil.getInstance().clearCacheName(bean.getGroupid(), bean.getSenderid());
                    request(CacheRequestUtil.ONCE_GROUP_ONCE_MEMBER, bean.getGroupid(), bean.getSenderid());
                }
            }
        } else if ("disturb".equals(type)) {
            // Do-not-disturb settings are fetched as a whole, so no chat or user id is sent.
            request(CacheRequestUtil.No_DISTURB_TYPE, null, null);
        }
    }

    private void request(int type, String chatId, String requestUserId) {
        Intent intent = new Intent();
        intent.setAction(ChatUtil.BroadCastCache);
        intent.putExtra("type", type);
        // A missing id is left out of the extras rather than put as null.
        if (chatId != null) {
            intent.putExtra("chatId", chatId);
        }
        if (requestUserId != null) {
            intent.putExtra("requestUserId", requestUserId);
        }
        // setPackage restricts delivery to receivers inside this app.
        intent.setPackage(RoyalApplication.getInstance().getPackageName());
        RoyalApplication.getInstance().sendBroadcast(intent);
    }
}
