package com.normelin.royal.chat;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.normelin.royal.chat.bean.ChatBaseResponse;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.alrevex.bean.vipmanager.CommonVipManagerBean;
import com.alrevex.core.host.UrlContainer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Requests of the chat web server (UrlContainer's chat message server plus the ChatConstant
 * paths): friends, groups, members, black list, do-not-disturb. Its answers are
 * {"status":"success"|"error"|"failed","message":...,"data":...} (lists also as "dataList").
 * <p>
 * A {@link ChatHttpResponseHandler} gets, on success, the whole answer when its type is a
 * {@link ChatBaseResponse}, otherwise "data" (or "dataList") parsed into its type; any other
 * status or a failed request calls onFailure with the server's message. A
 * {@link OkHttpClientManager.ResultCallback} gets the answer as OkHttpClientManager reads it.
 */
public class ChatHttpUtils {

    private static ChatHttpUtils chatHttpUtils;
    private final Gson gson = new Gson();

    private ChatHttpUtils() {
    }

    public static ChatHttpUtils getInstance() {
        if (chatHttpUtils == null) {
            synchronized (ChatHttpUtils.class) {
                if (chatHttpUtils == null) {
                    chatHttpUtils = new ChatHttpUtils();
                }
            }
        }
        return chatHttpUtils;
    }

    private static String chatUrl(String path) {
        return UrlContainer.getBaseHost().getChatMsgWebServer() + path;
    }

    private static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                map.put(keyValues[i], keyValues[i + 1]);
            }
        }
        return map;
    }

    /**
     * Posts to the chat server and hands the parsed answer to the handler on the main thread.
     */
    private <T> void post(String path, Map<String, String> params, final ChatHttpResponseHandler<T> handler) {
        OkHttpClientManager.postAsyn(chatUrl(path), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (handler != null) {
                    handler.onFailure(e, null);
                }
            }

            @Override
            public void onResponse(String response) {
                if (handler != null) {
                    deliver(response, handler);
                }
            }
        }, params);
    }

    @SuppressWarnings("unchecked")
    private <T> void deliver(String response, ChatHttpResponseHandler<T> handler) {
        String message = null;
        try {
            String json = AppTools.removeUtf8_BOM(response);
            JSONObject object = new JSONObject(json);
            message = object.optString("message", null);
            if (!ChatConstant.STATUS_SUCCESS.equals(object.optString("status"))) {
                handler.onFailure(null, message);
                return;
            }
            Type type = handlerType(handler);
            T data;
            if (type instanceof Class && ChatBaseResponse.class.isAssignableFrom((Class<?>) type)) {
                data = (T) gson.fromJson(json, type);
            } else if (type == String.class) {
                data = (T) json;
            } else {
                String key = object.isNull("data") ? "dataList" : "data";
                data = object.isNull(key) ? null : (T) gson.fromJson(object.get(key).toString(), type);
            }
            handler.onSuccess(data, message);
        } catch (Exception e) {
            handler.onFailure(e, message);
        }
    }

    private static Type handlerType(ChatHttpResponseHandler<?> handler) {
        Type superclass = handler.getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            return $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
        }
        return String.class;
    }

    // ------------------------------------------------------------------ users and friends

    public <T> void getUserInfo(String userid, String otherid, ChatHttpResponseHandler<T> handler) {
        post(ChatConstant.GET_USER_INFO, params("userid", userid, "otherid", otherid), handler);
    }

    /**
     * A store's customer-service account (custom id without its mix id).
     */
    public void getCustomInfo(String customId, OkHttpClientManager.ResultCallback<?> callback) {
        OkHttpClientManager.postAsyn(chatUrl(ChatConstant.GET_CUSTOM_INFO), callback, params("customId", customId));
    }

    /**
     * The friends of the user, in their friend groups ("dataList").
     */
    public void getGoodFriendWithGroup(String userid, OkHttpClientManager.ResultCallback<?> callback) {
        OkHttpClientManager.postAsyn(chatUrl(ChatConstant.GET_GOOD_FRIENDS), callback, params("userid", userid));
    }

    public void addFriend(String userid, String friendId, String name, String friendName, String fcgryid, String message,
                          OkHttpClientManager.ResultCallback<?> callback) {
        OkHttpClientManager.postAsyn(chatUrl(ChatConstant.ADD_FRIEND), callback, params("userid", userid, "friendid", friendId,
                "name", name, "fname", friendName, "fcgryid", fcgryid, "message", message));
    }

    public void acceptFriend(String userid, String friendId, String fcgryid, OkHttpClientManager.ResultCallback<?> callback) {
        OkHttpClientManager.postAsyn(chatUrl(ChatConstant.ACCEPT_FRIEND), callback, params("userid", userid, "friendid", friendId,
                "fcgryid", fcgryid));
    }

    public <T> void delFriend(String userid, String friendId, ChatHttpResponseHandler<T> handler) {
        post(ChatConstant.DEL_FRIEND, params("userid", userid, "friendid", friendId), handler);
    }

    /**
     * Sets the friend's remark name and friend group.
     */
    public <T> void updateGoodFriend(String userid, String friendId, String fname, String fcgryid, ChatHttpResponseHandler<T> handler) {
        post(ChatConstant.UPDATE_FRIEND, params("userid", userid, "friendid", friendId, "fname", fname, "fcgryid", fcgryid), handler);
    }

    /**
     * The photos of the user's moments ("dataList" of imageThumb).
     */
    public void getPhoto(String userid, OkHttpClientManager.ResultCallback<?> callback) {
        OkHttpClientManager.postAsyn(chatUrl(ChatConstant.GET_DYNAMICS_IMAGES), callback, params("userid", userid));
    }

    public void uploadFriendCircleReadState(String userid, OkHttpClientManager.ResultCallback<?> callback) {
        OkHttpClientManager.postAsyn(chatUrl(ChatConstant.UPLOAD_FRIEND_CIRCLE_STATE), callback, params("userid", userid));
    }

    public void addToBlackList(String userid, String otherid, OkHttpClientManager.ResultCallback<?> callback) {
        OkHttpClientManager.postAsyn(chatUrl(ChatConstant.ADD_BLACK_LIST), callback, params("userid", userid, "otherid", otherid));
    }

    public void delFromBlackList(String userid, String otherid, OkHttpClientManager.ResultCallback<?> callback) {
        OkHttpClientManager.postAsyn(chatUrl(ChatConstant.DEL_BLACK_LIST), callback, params("userid", userid, "otherid", otherid));
    }

    /**
     * Users whose phone or id matches the key ("dataList").
     */
    public void searchFriends(String userid, String key, OkHttpClientManager.ResultCallback<?> callback) {
        OkHttpClientManager.postAsyn(chatUrl(ChatConstant.SEARCH_FRIENDS), callback, params("userid", userid, "key", key));
    }

    /**
     * The user's friend groups ("dataList" of fcgryid and groups).
     */
    public void getMyFriendCategory(String userid, OkHttpClientManager.ResultCallback<?> callback) {
        OkHttpClientManager.postAsyn(chatUrl(ChatConstant.GET_MY_FRIEND_Category), callback, params("userid", userid));
    }

    public void addFriendCategory(String userid, String groups, OkHttpClientManager.ResultCallback<?> callback) {
        OkHttpClientManager.postAsyn(chatUrl(ChatConstant.ADD_FRIEND_CATEGORY), callback, params("userid", userid, "groups", groups));
    }

    public void delFriendCategory(String userid, String fcgryid, OkHttpClientManager.ResultCallback<?> callback) {
        OkHttpClientManager.postAsyn(chatUrl(ChatConstant.DEL_FRIEND_CATEGORY), callback, params("userid", userid, "fcgryid", fcgryid));
    }

    /**
     * The user's groups ("dataList" of ChatGroupBean).
     */
    public <T> void getGroupChatList(String userid, ChatHttpResponseHandler<T> handler) {
        post(ChatConstant.GROUP_CHAT_LIST, params("userid", userid), handler);
    }

    /**
     * Creates a group of the user and the members (ids joined by ","); "data" is the new group.
     */
    public <T> void addGroupChat(String userid, String name, String ids, ChatHttpResponseHandler<T> handler) {
        post(ChatConstant.ADD_GROUP_CHAT, params("userid", userid, "name", name, "ids", ids), handler);
    }

    /**
     * Adds the users (ids joined by ",") to the group.
     */
    public <T> void inviteGroupChat(String userid, String groupid, String ids, ChatHttpResponseHandler<T> handler) {
        post(ChatConstant.INVITE_GROUP_CHAT, params("userid", userid, "groupid", groupid, "ids", ids), handler);
    }

    /**
     * Leaves the group (its owner dissolves it).
     */
    public <T> void delMyGroupchat(String userid, String groupid, ChatHttpResponseHandler<T> handler) {
        post(ChatConstant.DEL_MY_GROUP_CHAT, params("userid", userid, "groupid", groupid), handler);
    }

    /**
     * The user's black list ("dataList" of user ids).
     */
    public void getBlackList(String userid, OkHttpClientManager.ResultCallback<?> callback) {
        OkHttpClientManager.postAsyn(chatUrl(ChatConstant.GET_BLACK_LIST), callback, params("userid", userid));
    }

    // ------------------------------------------------------------------ do not disturb

    /**
     * @param operation "sendmsg" or "sendgroup"
     * @param type      "add" mutes the chat, "del" unmutes it
     */
    public void settingDisturb(String userid, String otherid, String operation, String type,
                               OkHttpClientManager.ResultCallback<?> callback) {
        OkHttpClientManager.postAsyn(chatUrl(ChatConstant.SET_DISTURBT), callback, params("userid", userid, "otherid", otherid,
                "operation", operation, "type", type));
    }

    public <T> void getMyDisturbs(String userid, ChatHttpResponseHandler<T> handler) {
        post(ChatConstant.GET_MY_DISTURBS, params("userid", userid), handler);
    }

    // ------------------------------------------------------------------ groups

    public <T> void getGroupChat(String groupid, ChatHttpResponseHandler<T> handler) {
        post(ChatConstant.GET_GROUP_CHAT, params("groupid", groupid), handler);
    }

    /**
     * Changes the group; null values stay unchanged.
     */
    public <T> void updateGroupChat(String userid, String groupid, String name, String photo, String showmember,
                                    String allowInvite, String notice, ChatHttpResponseHandler<T> handler) {
        post(ChatConstant.UPDATE_GROUP_CHAT, params("userid", userid, "groupid", groupid, "name", name, "photo", photo,
                "showmember", showmember, "allowInvite", allowInvite, "notice", notice), handler);
    }

    public <T> void getGroupUserInfos(String userid, String groupid, ChatHttpResponseHandler<T> handler) {
        post(ChatConstant.GET_GROUP_USER_INFOS, params("userid", userid, "groupid", groupid), handler);
    }

    public <T> void getGroupUserInfo(String memberId, String userid, String groupid, ChatHttpResponseHandler<T> handler) {
        post(ChatConstant.GET_GROUP_USER_INFO, params("otherid", memberId, "userid", userid, "groupid", groupid), handler);
    }

    /**
     * Sets the user's nickname in the group.
     */
    public <T> void updateGroupUser(String userid, String groupid, String nickname, ChatHttpResponseHandler<T> handler) {
        post(ChatConstant.UPDATE_GROUP_USER, params("userid", userid, "groupid", groupid, "nickname", nickname), handler);
    }

    /**
     * @param ids the members' user ids joined by ","
     */
    public void deleteGroupMembers(String groupid, String ids, OkHttpClientManager.ResultCallback<?> callback) {
        OkHttpClientManager.postAsyn(chatUrl(ChatConstant.DEL_GROUP_CHAT_USERS), callback, params("userid", AppTools.getLoginId(),
                "groupid", groupid, "ids", ids));
    }

    /**
     * The group behind a group QR code, with whether the user is already in it.
     */
    public void getAddGroupInfo(String userid, String gchatid, OkHttpClientManager.ResultCallback<?> callback) {
        OkHttpClientManager.postAsyn(chatUrl(ChatConstant.GET_ADD_GROUP_INFO), callback, params("userid", userid, "gchatid", gchatid));
    }

    public void joinInvitedGroup(String userid, String gchatid, OkHttpClientManager.ResultCallback<?> callback) {
        OkHttpClientManager.postAsyn(chatUrl(ChatConstant.JOIN_GROUP), callback, params("userid", userid, "gchatid", gchatid));
    }

    // ------------------------------------------------------------------ other servers

    /**
     * Claims a store's coupon from a promotion notice.
     *
     * @param type 1 cash coupon, 2 discount coupon
     */
    public void receiveCoupons(String storeId, String couponId, int type,
                               OkHttpClientManager.ResultCallback<CommonVipManagerBean> callback) {
        OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getJavaServerUrl() + "/Shop/Promotion/receiveCoupon", callback,
                params("userid", AppTools.getLoginId(), "storeId", storeId, "couponId", couponId, "type", String.valueOf(type)));
    }

    /**
     * Tells the distribution service that the user shared a goods link into a chat, so a sale
     * through it earns the user a commission.
     */
    public void distributionTriggerByUrl(String url, String userid, OkHttpClientManager.ResultCallback<?> callback) {
        OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getJavaServerUrl() + "/distribution/triggerByUrl", callback,
                params("url", url, "userid", userid));
    }
}
