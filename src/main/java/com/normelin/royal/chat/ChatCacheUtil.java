/*
 * Lookups go through three layers: a memory map, then the chat database through query, then one
 * server request through request, which marks the key in the requested set so it is sent once.
 * Empty results are never stored, so a miss re-reads the database on every call until data
 * arrives. The name removers and the on...Complete handlers drop both the cached value and the
 * request mark, which reopens that path. Version checks send refresh requests directly whenever a
 * message brings a newer version. The black list is reloaded whole, and the file methods delete
 * chat folders recursively.
 */
package com.normelin.royal.chat;

import android.content.Intent;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.updatecache.CacheRequestUtil;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Memory cache over the chat database for the names, photos and versions of friends, groups and
 * group members, plus the black list and the pending group offline-message counts.
 * <p>
 * Keys: a friend by user id (a store's customer service "customId_mixId"), a group by group id,
 * a group member by "groupId_userId". What the database does not know yet is asked from the
 * server through the "merchant_im_cache" broadcast (see CacheRequestUtil); its answer clears the
 * entry and posts "bus_refresh_head_and_bus" so the screens read it again.
 */
public class ChatCacheUtil {

    /**
     * setCacheNull sets this to null, after which getInstance builds a new, empty instance. Code
     * still holding the old reference keeps the old maps.
     */
    private static ChatCacheUtil chatCacheUtil;

    /**
     * Offline message counts still to pull, by group id.
     */
    public final Map<String, Integer> groupOffMsgMap = new ConcurrentHashMap<>();

    /**
     * Friend maps are keyed by user id. Values are put only when non-empty, so a missing key means
     * the value is not yet known.
     */
    private final Map<String, String> friendNameMap = new ConcurrentHashMap<>();
    private final Map<String, String> friendPhotoMap = new ConcurrentHashMap<>();
    private final Map<String, String> friendStoreNameMap = new ConcurrentHashMap<>();
    /**
     * Holds, per user, the highest info version seen from the database or from messages.
     */
    private final Map<String, Integer> friendsVersionMap = new ConcurrentHashMap<>();
    /**
     * Keyed by group id.
     */
    private final Map<String, String> groupNameMap = new ConcurrentHashMap<>();
    private final Map<String, String> groupPhotoMap = new ConcurrentHashMap<>();
    private final Map<String, Integer> groupVersionMap = new ConcurrentHashMap<>();
    /**
     * Keyed by memberKey, for example "g1_u7" for user u7 in group g1.
     */
    private final Map<String, String> groupFriendsNameMap = new ConcurrentHashMap<>();
    private final Map<String, String> groupFriendsPhotoMap = new ConcurrentHashMap<>();
    private final Map<String, Integer> groupFriendsVersionMap = new ConcurrentHashMap<>();
    /**
     * Ids already asked from the server, so a missing name is requested once.
     */
    private final Set<String> requested = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /**
     * Backed by a concurrent map, so getBlackList can copy it while loadBlackList clears and
     * refills it without a ConcurrentModificationException.
     */
    private final Set<String> blackList = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private ChatCacheUtil() {
    }

    /**
     * Creates the instance lazily under the class lock. The second null test stops two threads
     * that both passed the first test from making two instances.
     */
    public static ChatCacheUtil getInstance() {
        if (chatCacheUtil == null) {
            synchronized (ChatCacheUtil.class) {
                if (chatCacheUtil == null) {
                    chatCacheUtil = new ChatCacheUtil();
                }
            }
        }
        return chatCacheUtil;
    }

    /**
     * Drops the whole cache, at logout.
     */
    public static void setCacheNull() {
        chatCacheUtil = null;
    }

    /**
     * Also forms the id part of member request marks, which become type + "_" + this key.
     */
    private static String memberKey(String groupId, String userId) {
        return groupId + "_" + userId;
    }

    // ------------------------------------------------------------------ names and photos

    /**
     * The name to show. With only a group id, the group's name; with a group id and a user id,
     * that member's name in the group (else the user's own name); with an empty group id, the
     * friend's name. Unknown names are requested from the server and "" is returned meanwhile.
     */
    public String getName(String groupId, String userId) {
        if (!AppTools.isEmptyString(groupId)) {
            if (AppTools.isEmptyString(userId)) {
                return getGroupName(groupId);
            }
            String key = memberKey(groupId, userId);
            String name = groupFriendsNameMap.get(key);
            // null here only means not cached, since empty names are never put.
            if (name == null) {
                // A database error or a missing row gives null from query, which safe turns into
                // "".
                name = safe(query(() -> ChatDBUtils.getInstance().getGroupFriendName(groupId, userId)));
                if (!AppTools.isEmptyString(name)) {
                    groupFriendsNameMap.put(key, name);
                } else {
                    // The member is asked from the server once. Meanwhile the friend name stands
                    // in, and because it is not put under the member key, the next call reads the
                    // database again.
                    request(CacheRequestUtil.ONCE_GROUP_ONCE_MEMBER, groupId, userId);
                    name = getFriendName(userId);
                }
            }
            return name;
        }
        return getFriendName(userId);
    }

    /**
     * Returns "" and asks the server once for the group's info when neither the map nor the
     * database has a name.
     */
    private String getGroupName(String groupId) {
        String name = groupNameMap.get(groupId);
        if (name == null) {
            name = safe(query(() -> ChatDBUtils.getInstance().getGroupName(groupId)));
            if (!AppTools.isEmptyString(name)) {
                groupNameMap.put(groupId, name);
            } else {
                request(CacheRequestUtil.GROUP_INFO_TYPE, groupId, null);
            }
        }
        return name;
    }

    private String getFriendName(String userId) {
        // An empty user id returns "" without a lookup or a server request.
        if (AppTools.isEmptyString(userId)) {
            return "";
        }
        String name = friendNameMap.get(userId);
        if (name == null) {
            name = safe(query(() -> ChatDBUtils.getInstance().getFriendsName(userId)));
            if (!AppTools.isEmptyString(name)) {
                friendNameMap.put(userId, name);
            } else {
                request(CacheRequestUtil.USER_FRIEND_INFO_TYPE, userId, null);
            }
        }
        return name;
    }

    /**
     * The store name of a friend, falling back to the friend's name.
     */
    public String getStoreName(String groupId, String userId) {
        // With no user id this resolves through getName, which gives the group name for a
        // non-empty group id and "" otherwise.
        if (AppTools.isEmptyString(userId)) {
            return getName(groupId, userId);
        }
        String name = friendStoreNameMap.get(userId);
        if (name == null) {
            // No server request is made for a store name itself; only the getName fallback below
            // may ask for one.
            name = query(() -> ChatDBUtils.getInstance().getFriendsStoreName(userId));
            if (!AppTools.isEmptyString(name)) {
                friendStoreNameMap.put(userId, name);
            } else {
                // The fallback is not cached in friendStoreNameMap, so each call re-reads the
                // database until a store name exists.
                name = getName(groupId, userId);
            }
        }
        return name;
    }

    /**
     * The head photo: of a group with only a group id, of a group member with both, of a friend
     * with an empty group id. "" while unknown.
     */
    public String getPhoto(String groupId, String userId) {
        if (!AppTools.isEmptyString(groupId) && AppTools.isEmptyString(userId)) {
            String photo = groupPhotoMap.get(groupId);
            if (photo == null) {
                photo = safe(query(() -> ChatDBUtils.getInstance().getGroupPhoto(groupId)));
                if (!AppTools.isEmptyString(photo)) {
                    groupPhotoMap.put(groupId, photo);
                } else {
                    request(CacheRequestUtil.GROUP_INFO_TYPE, groupId, null);
                }
            }
            return photo;
        }
        // Reaching here with no user id means the group id is empty too, so there is no one to
        // look up.
        if (AppTools.isEmptyString(userId)) {
            return "";
        }
        // For a member, a cached or stored member photo wins. On a miss the member is requested
        // once and the code falls through to the friend photo below, so the user's own photo shows
        // meanwhile.
        if (!AppTools.isEmptyString(groupId)) {
            String key = memberKey(groupId, userId);
            String photo = groupFriendsPhotoMap.get(key);
            if (photo == null) {
                photo = safe(query(() -> ChatDBUtils.getInstance().getGroupFriendPhoto(groupId, userId)));
                if (!AppTools.isEmptyString(photo)) {
                    groupFriendsPhotoMap.put(key, photo);
                    return photo;
                }
                request(CacheRequestUtil.ONCE_GROUP_ONCE_MEMBER, groupId, userId);
            } else {
                return photo;
            }
        }
        // Example: getPhoto("g1", "u7") with no member photo stored requests member g1_u7 and
        // returns u7's friend photo, or returns "" and sends a friend request as well.
        String photo = friendPhotoMap.get(userId);
        if (photo == null) {
            photo = safe(query(() -> ChatDBUtils.getInstance().getFirendsPhoto(userId)));
            if (!AppTools.isEmptyString(photo)) {
                friendPhotoMap.put(userId, photo);
            } else {
                request(CacheRequestUtil.USER_FRIEND_INFO_TYPE, userId, null);
            }
        }
        return photo;
    }

    /**
     * Chooses the map the same way getName does: an empty group id means friend, an empty user id
     * means group, and both present means member. The member branch also drops the cached member
     * photo.
     */
    public void clearCacheName(String groupId, String userId) {
        if (AppTools.isEmptyString(groupId)) {
            removeFriendNameMap(userId);
        } else if (AppTools.isEmptyString(userId)) {
            removeGroupNameMap(groupId);
        } else {
            removeGroupFriendsNameMap(groupId, userId);
        }
    }

    /**
     * Only the photo maps are touched; request marks are left as they are.
     */
    public void clearCachePhoto(String groupId, String userId) {
        if (AppTools.isEmptyString(groupId)) {
            removeFriendPhotoMap(userId);
        } else if (AppTools.isEmptyString(userId)) {
            removeGroupPhotoMap(groupId);
        } else {
            groupFriendsPhotoMap.remove(memberKey(groupId, userId));
        }
    }

    /**
     * Drops the member name as well as the store name, so the getName fallback in getStoreName
     * reads the member name again too.
     */
    public void clearCacheStoreName(String groupId, String userId) {
        if (userId != null) {
            friendStoreNameMap.remove(userId);
        }
        if (!AppTools.isEmptyString(groupId) && userId != null) {
            groupFriendsNameMap.remove(memberKey(groupId, userId));
        }
    }

    /**
     * Also drops the store name and the friend request mark, so a later miss may ask the server
     * again.
     */
    public void removeFriendNameMap(String userId) {
        if (userId != null) {
            friendNameMap.remove(userId);
            friendStoreNameMap.remove(userId);
            requested.remove("4_" + userId);
        }
    }

    public void removeFriendPhotoMap(String userId) {
        if (userId != null) {
            friendPhotoMap.remove(userId);
        }
    }

    public void removeFriendsVersion(String userId) {
        if (userId != null) {
            friendsVersionMap.remove(userId);
        }
    }

    /**
     * Clears the group request mark along with the name, which lets the next miss send a new
     * request.
     */
    public void removeGroupNameMap(String groupId) {
        if (groupId != null) {
            groupNameMap.remove(groupId);
            requested.remove("2_" + groupId);
        }
    }

    public void removeGroupPhotoMap(String groupId) {
        if (groupId != null) {
            groupPhotoMap.remove(groupId);
        }
    }

    public void removeGroupVersion(String groupId) {
        if (groupId != null) {
            groupVersionMap.remove(groupId);
        }
    }

    /**
     * Drops the member name, photo and request mark together. With a null id the key simply
     * contains "null" and matches nothing unless such a key was stored.
     */
    public void removeGroupFriendsNameMap(String groupId, String userId) {
        String key = memberKey(groupId, userId);
        groupFriendsNameMap.remove(key);
        groupFriendsPhotoMap.remove(key);
        requested.remove("3_" + key);
    }

    public void removeGroupFriendsVersion(String groupId, String userId) {
        groupFriendsVersionMap.remove(memberKey(groupId, userId));
    }

    /**
     * The server has sent a friend's info: drop what was cached and let the screens refresh.
     */
    public void onFriendInfoGetComplete(String userId) {
        // Removal comes before the post, so subscribers reacting to "bus_refresh_head_and_bus"
        // find empty entries and look the values up again.
        removeFriendNameMap(userId);
        removeFriendPhotoMap(userId);
        removeFriendsVersion(userId);
        EventBus.getDefault().post("", "bus_refresh_head_and_bus");
    }

    /**
     * Same order for a group: clear the name, photo, version and request mark, then post the
     * refresh event.
     */
    public void onGroupInfoGetComplete(String groupId) {
        removeGroupNameMap(groupId);
        removeGroupPhotoMap(groupId);
        removeGroupVersion(groupId);
        EventBus.getDefault().post("", "bus_refresh_head_and_bus");
    }

    // ------------------------------------------------------------------ versions

    /**
     * A message carries the sender's info version; a newer one than stored refreshes the friend.
     */
    public void compareFriendsVersion(String userId, int version) {
        // Non-positive versions and empty ids are ignored.
        if (AppTools.isEmptyString(userId) || version <= 0) {
            return;
        }
        // Example: a database version of 3 and a message version of 5 store 5 and send a refresh;
        // a second message with 5 then finds 5 and sends nothing. A database miss counts as 0, so
        // any positive version triggers a request.
        Integer local = friendsVersionMap.get(userId);
        if (local == null) {
            local = query(() -> ChatDBUtils.getInstance().getFriendsVersion(userId));
            local = local == null ? 0 : local;
        }
        // The stored value is raised before the request goes out, and the request bypasses the
        // requested set, so later messages with the same version do not ask again.
        friendsVersionMap.put(userId, Math.max(local, version));
        if (version > local) {
            sendCacheRequest(4, userId, null);
        }
    }

    public void compareGroupFriendsVersion(String userId, String groupId, int version) {
        if (AppTools.isEmptyString(userId) || AppTools.isEmptyString(groupId) || version <= 0) {
            return;
        }
        String key = memberKey(groupId, userId);
        Integer local = groupFriendsVersionMap.get(key);
        if (local == null) {
            // The database helper takes the user id first, while the map key puts the group first.
            local = query(() -> ChatDBUtils.getInstance().getGroupFriendsVersion(userId, groupId));
            local = local == null ? 0 : local;
        }
        groupFriendsVersionMap.put(key, Math.max(local, version));
        if (version > local) {
            sendCacheRequest(3, groupId, userId);
        }
    }

    public void compareGroupVersion(String groupId, int version) {
        if (AppTools.isEmptyString(groupId) || version <= 0) {
            return;
        }
        // Same scheme as compareFriendsVersion, keyed by group id.
        Integer local = groupVersionMap.get(groupId);
        if (local == null) {
            local = query(() -> ChatDBUtils.getInstance().getGroupVersion(groupId));
            local = local == null ? 0 : local;
        }
        groupVersionMap.put(groupId, Math.max(local, version));
        if (version > local) {
            sendCacheRequest(2, groupId, null);
        }
    }

    /**
     * Whether an offline message is not older than the newest stored message of its chat (a one-
     * to-one chat by senderId, a group by groupId). True when the chat has no message yet.
     */
    public boolean compareTime(String myLoginId, String senderId, String groupId, String sendTime, String operation) {
        if (AppTools.isEmptyString(sendTime)) {
            return false;
        }
        // A failed query also yields null, which counts as an empty chat and accepts the message.
        String lastTime = query(() -> ChatDBUtils.getInstance().getMsgNewTime(myLoginId, senderId, groupId, operation));
        if (AppTools.isEmptyString(lastTime)) {
            return true;
        }
        return AppTools.compare_date(sendTime, lastTime) >= 0;
    }

    // ------------------------------------------------------------------ black list

    public HashSet<String> getBlackList() {
        // Returns a copy, so changes made by the caller do not reach the cache.
        return new HashSet<>(blackList);
    }

    /**
     * Reloads the user's black list from the server.
     */
    public void loadBlackList(String userId) {
        if (AppTools.isEmptyString(userId)) {
            return;
        }
        ChatHttpUtils.getInstance().getBlackList(userId, new OkHttpClientManager.ResultCallback<String>() {
            // Errors are ignored and leave the previous list in place.
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    // Unparseable text throws here, before the clear, so the old list survives.
                    JSONObject object = new JSONObject(AppTools.removeUtf8_BOM(response));
                    // A non-success status also keeps the old list.
                    if (!ChatConstant.STATUS_SUCCESS.equals(object.optString("status"))) {
                        return;
                    }
                    JSONArray array = object.optJSONArray("dataList");
                    // After a success the list is replaced whole; a missing dataList leaves it
                    // empty.
                    blackList.clear();
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            Object item = array.get(i);
                            // Entries may be objects with an otherid key or plain values, so
                            // ["12", {"otherid":"34"}] gives {"12", "34"}, and a number 12 becomes
                            // "12".
                            String id = item instanceof JSONObject ? ((JSONObject) item).optString("otherid") : String.valueOf(item);
                            if (!AppTools.isEmptyString(id)) {
                                blackList.add(id);
                            }
                        }
                    }
                    // Posted only after the set is complete.
                    EventBus.getDefault().post("", "update_black_list");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // ------------------------------------------------------------------ files

    /**
     * Deletes the files kept for one chat (images, voices, videos and files).
     */
    public void clearChatFile(String chatId, boolean isGroup) {
        // Nothing happens without a chat id or a user folder. Only files are deleted; the chat's
        // database messages stay.
        if (AppTools.isEmptyString(chatId) || ChatUtil.getUserFolder() == null) {
            return;
        }
        // The chat's folder name is appended to each of the four type folders.
        String folder = ChatUtil.getFolderNameByChatId(chatId, isGroup);
        deleteFile(new File(ChatUtil.getUserImageFolder() + folder));
        deleteFile(new File(ChatUtil.getUserVoiceFolder() + folder));
        deleteFile(new File(ChatUtil.getUserVideoFolder() + folder));
        deleteFile(new File(ChatUtil.getUserFileFolder() + folder));
    }

    /**
     * Deletes every chat message and notice of the login and the files of all its chats.
     */
    public void clearAllMessageAndFile() {
        // Database rows are cleared even when no user folder exists.
        ChatDBUtils.getInstance().clearAllMessage();
        ChatDBUtils.getInstance().clearNoticeMessage();
        if (ChatUtil.getUserFolder() == null) {
            return;
        }
        deleteFile(new File(ChatUtil.getUserImageFolder()));
        deleteFile(new File(ChatUtil.getUserVoiceFolder()));
        deleteFile(new File(ChatUtil.getUserVideoFolder()));
        deleteFile(new File(ChatUtil.getUserFileFolder()));
        // deleteFile removes each root folder itself, so initUserFolder runs afterwards to set the
        // tree up again.
        deleteFile(new File(ChatUtil.getUserCacheFolder()));
        ChatUtil.initUserFolder();
    }

    /**
     * Works depth first, deleting children before their directory, since File.delete does not
     * remove a non-empty directory. Failed deletes are ignored, and a null result from listFiles
     * skips the children.
     */
    private static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    // ------------------------------------------------------------------ helpers

    private interface Query<T> {
        T run();
    }

    /**
     * The database helpers read the first row without checking that there is one; a missing row
     * gives null here.
     */
    private static <T> T query(Query<T> query) {
        // Any exception becomes null, for example reading a first row that is not there. Name and
        // photo lookups then treat the value as unknown and may ask the server.
        try {
            return query.run();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Turns null into "", so lookups hand callers an empty string rather than null.
     */
    private static String safe(String value) {
        return value == null ? "" : value;
    }

    private void request(int type, String chatId, String requestUserId) {
        // Example: a type of 2 with group g1 gives "2_g1"; with member u7 of g1 it gives
        // "2_g1_u7".
        String key = type + "_" + (requestUserId == null ? chatId : memberKey(chatId, requestUserId));
        // Set.add returns false for a key already present, so only the first miss sends. The mark
        // stays until a remove method clears it.
        if (requested.add(key)) {
            sendCacheRequest(type, chatId, requestUserId);
        }
    }

    private static void sendCacheRequest(int type, String chatId, String requestUserId) {
        // Without an application instance nothing is sent, yet request has already set the mark,
        // so that id is not asked for again until the mark is cleared.
        if (RoyalApplication.getInstance() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(ChatUtil.BroadCastCache);
        intent.putExtra("type", type);
        intent.putExtra("chatId", chatId);
        // The user id extra is added only for member requests.
        if (requestUserId != null) {
            intent.putExtra("requestUserId", requestUserId);
        }
        // Limiting the broadcast to the app's own package keeps receivers in other apps from
        // getting it.
        intent.setPackage(RoyalApplication.getInstance().getPackageName());
        RoyalApplication.getInstance().sendBroadcast(intent);
    }
}
