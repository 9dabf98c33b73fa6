/*
 * Turns cache-refresh Intents into backend HTTP requests and stores the replies in the local chat
 * database. requestCache reads the "type", "chatId" and "requestUserId" extras and, while offline
 * messages are arriving, parks the Intent in AfterOffLineMsgRequestCache. Otherwise it dispatches
 * by type to one fetcher. Each fetcher checks its id, calls ChatHttpUtils and, on success, writes
 * the result through ChatDBRxManagerImpl, then tells ChatCacheUtil the data is ready for group and
 * friend info. Callers use the single shared instance.
 */
package com.normelin.royal.chat.updatecache;

import android.content.Intent;

import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatHttpResponseHandler;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.bean.ChatDisturbBean;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.bean.ChatGroupBean;
import com.normelin.royal.chat.bean.ChatGroupUserBean;
import com.normelin.royal.chat.db.ChatDBRxManagerImpl;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.orhanobut.logger.Logger;
import com.alrevex.core.utils.StringUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 按类型请求后台接口（头像、群成员、群、免打扰），并把结果写入本地缓存
 */

public class CacheRequestUtil {

    /**
     * Used as the Logger tag in getCustomInfo's error path.
     */
    private final String TAG = CacheRequestUtil.class.getCanonicalName();

    private static CacheRequestUtil cacheRequestUtil;

    private CacheRequestUtil() {
    }

    public static CacheRequestUtil getIntance() {

        if (cacheRequestUtil == null) {
            synchronized (CacheRequestUtil.class) {
                if (cacheRequestUtil == null) {
                    cacheRequestUtil = new CacheRequestUtil();
                }
            }
        }
        return cacheRequestUtil;
    }


    // 数据缓存类型

    /**
     * 群组成员更新
     */
    public static final int ONCE_GROUP_MEMBERS_TYPE = 1;

    /**
     * 群组基础信息更新
     */
    public static final int GROUP_INFO_TYPE = 2;

    /**
     * 群组某个成员的详细数据
     */
    public static final int ONCE_GROUP_ONCE_MEMBER = 3;
    /**
     * 用户信息
     */
    public static final int USER_FRIEND_INFO_TYPE = 4;
    /**
     * 自定义呼叫对象
     */
    public static final int USER_CUSTOM_INFO_TYPE = 5;
    /**
     * 免打扰更新
     */
    public static final int No_DISTURB_TYPE = 0;

    /**
     * Counts every call, including null and deferred Intents; it is only logged.
     */
    private int requestTimes = 0;

    public void requestCache(Intent intent) {
        requestTimes++;
        Logger.e("--拉去缓存次数--requestTimes==" + requestTimes);
        if (intent == null) {
            return;
        }
        // A missing type gives -1, which matches no branch below, so nothing is requested.
        int type = intent.getIntExtra("type", -1);
        String chatId = intent.getStringExtra("chatId");
        String requestUserId = intent.getStringExtra("requestUserId");
        //正在接收离线消息时，先存入map，收完后再请求
        if (AfterOffLineMsgRequestCache.getIntance().getOffLineMsgState()) {
            // For example, type 2 and chat "g100" give "2_g100", which is kept apart from
            // "1_g100". requestUserId is not part of the key, so two type-3 requests for different
            // members of one group collapse into the last one.
            String afterMapKey = type + "_" + chatId;
            AfterOffLineMsgRequestCache.getIntance().putRequestMap(afterMapKey, intent);
            Logger.e("--afterMapKey--" + afterMapKey);
            return;
        }

        // The disturb refresh ignores chatId and always uses the logged-in user.
        if (type == No_DISTURB_TYPE) {
            noDisturb();
        } else if (type == ONCE_GROUP_MEMBERS_TYPE) {
            getOnceGroupMembers(chatId);
        } else if (type == GROUP_INFO_TYPE) {
            getGroupInfo(chatId);
        } else if (type == ONCE_GROUP_ONCE_MEMBER) {
            getOnceGroupOnceMember(chatId, requestUserId);
        } else if (type == USER_FRIEND_INFO_TYPE) {
            // An empty chatId for type 4 is dropped silently.
            if (!AppTools.isEmptyString(chatId)) {
                // An id with an underscore is treated as a custom contact, and only its first part
                // is sent: "c12_m7" becomes getCustomInfo("c12"). This matches the
                // "customId_mixId" form built in getCustomInfo.
                if (chatId.contains("_")) {
                    getCustomInfo(chatId.split("_")[0]);
                } else {
                    getUserInfo(chatId);
                }
            }
        }

    }

    private void noDisturb() {
        // The disturb list and the blacklist are loaded independently; neither waits for the
        // other.
        loadDisturbInfo(AppTools.getLoginId());
        ChatCacheUtil.getInstance().loadBlackList(AppTools.getLoginId());

    }

    /**
     * 获取当前群成员
     *
     * @param groupId
     */
    private void getOnceGroupMembers(String groupId) {
        if (AppTools.isEmptyString(groupId)) {
            return;
        }
        // The whole member list from the response is inserted in one call; the subscriber only
        // logs the result.
        ChatHttpUtils.getInstance().getGroupUserInfos(AppTools.getLoginId(),
                groupId + "", new ChatHttpResponseHandler<ArrayList<ChatGroupUserBean>>() {

                    @Override
                    public void onSuccess(ArrayList<ChatGroupUserBean> response, String... extras) {
                        ChatDBRxManagerImpl.getIntance().insertGroupUserList(response).subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                Logger.d("---获取单个群的成员信息---" + s);
                            }
                        });
                    }

                });
    }

    /**
     * 获取当前群成员的个人信息
     *
     * @param groupId
     */
    private void getOnceGroupOnceMember(String groupId, String memberId) {
        if (AppTools.isEmptyString(groupId)) {
            return;
        }
        // memberId comes from the "requestUserId" extra and is not checked for empty; only groupId
        // is.
        ChatHttpUtils.getInstance().getGroupUserInfo(memberId, AppTools.getLoginId(),
                groupId + "", new ChatHttpResponseHandler<ChatGroupUserBean>() {
                    @Override
                    public void onSuccess(ChatGroupUserBean response, String... extras) {
                        ChatDBRxManagerImpl.getIntance().insertAndUpdateGroupUser(response).subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                Logger.d("--缓存-群中单个成员信息---" + s);
                            }
                        });
                    }
                });
    }


    /**
     * 更新群组信息
     *
     * @param groupId
     */
    public void getGroupInfo(String groupId) {
        if (AppTools.isEmptyString(groupId)) {
            return;
        }
        ChatHttpUtils.getInstance().getGroupChat("" + groupId, new ChatHttpResponseHandler<ChatGroupBean>() {
            @Override
            public void onSuccess(final ChatGroupBean response, String... extras) {
                ChatDBRxManagerImpl.getIntance().insertAndUpdateGroupSetting(response).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Runs only after the insert emits, so listeners see the group settings
                        // already stored; the id comes from the response, not from the argument.
                        ChatCacheUtil.getInstance().onGroupInfoGetComplete(response.getGroupId());
                    }
                });
            }
        });
    }

    /**
     * 自定义用户的展示
     *
     * @param cid
     */
    private void getCustomInfo(String cid) {
        if (StringUtil.isEmpty(cid)) {
            return;
        }
        ChatHttpUtils.getInstance().getCustomInfo(cid, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // A failed request is only logged; nothing is cached and there is no retry.
                Logger.t(TAG).d("--拉取请求客服失败--");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply without a "data" object throws here and ends in the catch below, so
                    // nothing is stored.
                    jsonObject = jsonObject.getJSONObject("data");

                    // Gives the same composite id that requestCache splits: customId "c12" and
                    // mixId "m7" give "c12_m7". A missing field yields "" from optString, for
                    // example "c12_".
                    final String customId = jsonObject.optString("customId") + "_" + jsonObject.optString("mixId");

                    ChatFriendBean friend = new ChatFriendBean();

                    friend.setUserid(customId);
                    friend.setName(jsonObject.optString("customName"));
                    friend.setFname(jsonObject.optString("nickName"));
                    friend.setPhone(jsonObject.optString("telephone"));
                    friend.setPhoto(jsonObject.optString("photo"));

                    // Custom contacts are stored as friend rows, and the completion callback is
                    // keyed by the composite id.
                    ChatDBRxManagerImpl.getIntance().insertAndUpdateFriends(friend).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            ChatCacheUtil.getInstance().onFriendInfoGetComplete(customId);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 获取好友信息
     *
     * @param userId
     */
    private void getUserInfo(String userId) {
        if (StringUtil.isEmpty(userId)) {
            return;
        }
        ChatHttpUtils.getInstance().getUserInfo(AppTools.getLoginId(), userId + "", new ChatHttpResponseHandler<ChatFriendBean>() {
            @Override
            public void onSuccess(final ChatFriendBean response, String... extras) {
                ChatDBRxManagerImpl.getIntance().insertAndUpdateFriends(response).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Completion is reported with the id from the response rather than the
                        // requested userId.
                        ChatCacheUtil.getInstance().onFriendInfoGetComplete(response.getUserid());
                    }
                });
            }
        });
    }


    /**
     * 拉取个人免打扰信息，写入缓存map并把对应会话标记为免打扰
     *
     * @param userId
     */

    public void loadDisturbInfo(String userId) {
        // userId is passed on without an empty check, unlike the other fetchers.
        ChatHttpUtils.getInstance().getMyDisturbs(userId,
                new ChatHttpResponseHandler<ArrayList<ChatDisturbBean>>() {
                    @Override
                    public void onSuccess(final ArrayList<ChatDisturbBean> response, String... extras) {
                        // The map is cleared on the callback thread before the background loop
                        // refills it, so lookups in between see no entries, and disturbs missing
                        // from the new list are dropped.
                        CacheDisturbMapUtil.getIntance().clearMap();
                        Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> e) throws Exception {
                                for (ChatDisturbBean bean : response) {
                                    // Entries without an operation are skipped and neither cached
                                    // nor applied to the database.
                                    if (bean == null || bean.getOperation() == null) {
                                        continue;
                                    }
                                    String chatType = bean.getOperation();
                                    String id = "" + bean.getOtherid();
                                    // The key is operation plus other id, for example
                                    // "sendmsg_42".
                                    CacheDisturbMapUtil.getIntance().putDisturbMap(chatType + "_" + id, bean);
                                    // "sendmsg" marks a single chat, and any other operation marks
                                    // a group chat. Both set the flag to 1; chats absent from the
                                    // list are not reset here.
                                    if (chatType.equals("sendmsg")) {
                                        ChatDBUtils.getInstance().gingleChatUpdateDisturb(id, 1);
                                    } else {
                                        ChatDBUtils.getInstance().groupChatUpdateDisturb(id, 1);
                                    }


                                }

                                e.onNext("--no disturb info update is ok--");
                                e.onComplete();
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String s) throws Exception {
                                        Logger.d("--免打扰信息更新--" + s);

                                    }
                                });

                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // Failures are left to the base handler; the cached map keeps whatever it
                        // held before.
                        super.onFailure(error, content);
                    }

                });

    }
}
