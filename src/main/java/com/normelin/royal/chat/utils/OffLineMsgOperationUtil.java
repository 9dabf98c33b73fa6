/*
 * Stores a pushed batch of offline chat messages, acknowledges it, and asks the server for the
 * next batch. doOffLineAnalysis moves the work onto ChatThreadPool. offLineAnalysis reads the
 * batch and calls saveOffLineMsgs, which writes each entry to the database or broadcasts it, and
 * collects the entries' msgSeq values in the shared threadBuffer. Those values are sent back
 * through ChatToolsNew.readOffMsgOk and the buffer is cleared. Pending group counts are kept in
 * ChatCacheUtil.groupOffMsgMap, and getGroupMsgOffLine reads that map to pick which group to fetch
 * next.
 */
package com.normelin.royal.chat.utils;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.normelin.models.managers.chats.ChatThreadPool;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.bean.ChatListBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.tools.AppTools;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 离线消息解析处理
 */
public class OffLineMsgOperationUtil {
    private final String TAG = OffLineMsgOperationUtil.class.getCanonicalName();

    /**
     * One parser instance, reused by ChatToolsNew.SMsgJsonBToBean for every entry of every batch.
     */
    private Gson gson = new Gson();

    /**
     * Pause in milliseconds before a user offline request in offLineAnalysis, and after a group
     * request in getGroupMsgOffLine.
     */
    private final int SLEEP_TIME = 100;

    //服务器收到离线消息回执Id
    private StringBuffer threadBuffer = new StringBuffer();
    //--------------------------------单例-----------------------------
    private OffLineMsgOperationUtil() {
    }

    /**
     * volatile so a thread that reads a non-null value in getIntance's first unlocked check sees a
     * fully built object.
     */
    private static volatile OffLineMsgOperationUtil offLineMsgOperationUtil;

    /**
     * Double-checked lazy creation: the second null check inside the lock stops two racing threads
     * from each building an instance.
     */
    public static OffLineMsgOperationUtil getIntance() {
        if (offLineMsgOperationUtil == null) {
            synchronized (OffLineMsgOperationUtil.class) {
                if (offLineMsgOperationUtil == null) {
                    offLineMsgOperationUtil = new OffLineMsgOperationUtil();
                }
            }
        }
        return offLineMsgOperationUtil;
    }

    //---------------------处理逻辑-----------------------

    /**
     * 主要离线消息解析处理逻辑
     *
     * @param t
     */
    public void doOffLineAnalysis(final JSONObject t) {
        // The caller returns at once; parsing, database writes and the follow-up request all
        // happen on the pool thread.
        ChatThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                offLineAnalysis(t);
            }
        });
    }

    private void offLineAnalysis(JSONObject t) {
        try {
            // getJSONArray and getInt throw if dataList or count is missing; the catch below then
            // ends the run, so nothing is saved, acknowledged or requested.
            JSONArray array = t.getJSONArray("dataList");
            String msgtype = t.optString("msgType");
            int count = t.getInt("count");

            // When groupid is absent or JSON null it stays the empty string, not null, so the
            // later groupid != null checks are true for it.
            String groupid = "";
            if (!t.isNull("groupid")) {
                groupid = t.getString("groupid");
            }

            saveOffLineMsgs(array, threadBuffer);
            // More than one character means at least one sequence value plus its trailing comma,
            // e.g. "12,13," is sent as "12,13".
            if (threadBuffer != null && threadBuffer.length() > 1) {

                threadBuffer.deleteCharAt(threadBuffer.length() - 1);//去掉最后一个逗号
                ChatToolsNew.readOffMsgOk(threadBuffer.toString(), msgtype, groupid, "readOffMsgOk");
                // Emptied so the next batch starts with no leftover sequence values.
                threadBuffer.delete(0, threadBuffer.length());
            } else {
                // Nothing was acknowledged, so this group is treated as having no more offline
                // messages. It is dropped from the pending map, and nulling groupid lets
                // getGroupMsgOffLine choose another group.
                if (groupid != null) {//无离线消息该群
                    ChatCacheUtil.getInstance().groupOffMsgMap.remove(groupid);
                    groupid = null;
                }

            }
            // For user messages, a positive count means more remain on the server, and up to 100
            // are requested (count 250 asks for 100). At zero the flow moves on to pending group
            // messages.
            if ("user".equals(msgtype)) {
                if (count > 0) {
                    if (count > 100)
                        count = 100;
                    if (count > 0) {
                        Thread.sleep(SLEEP_TIME);
                        ChatToolsNew.sendOffMsg(count, "user", null, null);
                    }
                } else {
                    getGroupMsgOffLine(groupid, groupid, count, 0);
                }
            } else if ("group".equals(msgtype)) {
                getGroupMsgOffLine(groupid, groupid, count, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 群离线消息
     *
     * @param groupid      发出离线消息的群id   (不一定是需要拉取离线消息的群)
     * @param groupid_temp 待拉取离线消息的群id
     * @param count        发出离线消息群对应的离线消息数量
     * @param isfirst      未使用
     */
    private void getGroupMsgOffLine(String groupid, String groupid_temp, int count, int isfirst) {
        // Records the remaining count for the group that just reported, or drops it at zero.
        // Nulling groupid then means "pick any pending group" below.
        if (groupid != null) {
            if (count > 0) {
                ChatCacheUtil.getInstance().groupOffMsgMap.put(groupid, count);
            } else {
                ChatCacheUtil.getInstance().groupOffMsgMap.remove(groupid);
                groupid = null;
            }
        }
        int sendRequestCount = 0;
        ArrayList<String> temp = new ArrayList<String>();
        // Copies the pending group ids into a list so they can be walked by index; the order is
        // whatever the map's iteration yields.
        Iterator<Map.Entry<String, Integer>> iterator_ = ChatCacheUtil.getInstance().groupOffMsgMap.entrySet().iterator();
        //最近一条查最新100条群消息；
        while (iterator_.hasNext()) {
            Map.Entry<String, Integer> entry = iterator_.next();
            temp.add(entry.getKey());
        }
        // With no current group, the first pending group becomes both the current and the target
        // group.
        if (groupid == null && temp.size() > 0) {
            groupid_temp = temp.get(0);
            groupid = groupid_temp;
        }
        boolean isHere = false;
        //-----------------------------
        int size = temp.size();
        // Chooses the entry after the current group. With keys [A,B,C]: current B gives C; current
        // C (last, not first) gives B; current A with only [A] keeps A. If the current group is
        // not in the list, the target stays as passed in.
        for (int i = 0; i < size; i++) {
            if (isHere) {
                groupid_temp = temp.get(i);
                break;
            }
            if (groupid != null && groupid.equals(temp.get(i))) {
                if (i > 0 && i == size - 1) {
                    groupid_temp = temp.get(i - 1);
                }
                isHere = true;
                continue;
            }
        }
        // The target is null only when it was passed as null and the pending map had no entries.
        if (groupid_temp == null)
            return;
        // Caps the request at 100: a pending count of 40 asks for 40, and 230 asks for 100.
        if (ChatCacheUtil.getInstance().groupOffMsgMap.get(groupid_temp) != null) {
            if (ChatCacheUtil.getInstance().groupOffMsgMap.get(groupid_temp).intValue() > 100) {
                sendRequestCount = 100;
            } else {
                sendRequestCount = ChatCacheUtil.getInstance().groupOffMsgMap.get(groupid_temp);
            }
        }
        // Zero, e.g. when the target group is not in the map, sends no request.
        if (sendRequestCount > 0) {
            ChatToolsNew.sendOffMsg(sendRequestCount, "group", groupid_temp, null);
            try {
                Thread.sleep(SLEEP_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 极简离线消息查询保存DB
     *
     * @param array
     * @param sb
     */
    private void saveOffLineMsgs(JSONArray array, StringBuffer sb) {
        // The login id is read once here and passed to compareTime for every entry.
        String myLoginid = AppTools.getLoginId();
        if (array != null && array.length() > 0) {
            List<SendMsgBeanNew> dataList = new ArrayList<SendMsgBeanNew>();
            // Holds msgIds already seen in this batch, so a message repeated within the batch is
            // stored once.
            HashSet<String> set = new HashSet<String>();
            String conversationId = "";
            // conversationId and isGroupNotice end up holding the last chat entry's values. After
            // the loop they decide which table the whole dataList goes to and which chat-list row
            // is updated.
            boolean isGroupNotice = false;//是否是群消息

            // Keeps the first order notice newly inserted in this batch; it is the one passed to
            // the ring event after the loop.
            SendMsgBeanNew orderNoticeBeanNew = null;
            boolean insertOrderNotice = false;

            boolean isOrderNoticeRetried = false;

            int len = array.length();
            for (int i = 0; i < len; i++) {
                try {
                    String chatmessage = array.getString(i);
                    SendMsgBeanNew sendMsgBeanNew = ChatToolsNew.SMsgJsonBToBean(gson, chatmessage);
                    if (sendMsgBeanNew == null) {
                        continue;
                    }
                    // Entries addressed to another user are skipped. If such an entry is a group
                    // message, its group is also dropped from the pending map.
                    if (sendMsgBeanNew.getRecevierid() != null) {
                        String recevierid = sendMsgBeanNew.getRecevierid().toString();
                        if (!AppTools.getLoginId().equals(recevierid)) {
                            if ("sendgroup".equals(sendMsgBeanNew.getOperation())) {
                                ChatCacheUtil.getInstance().groupOffMsgMap.remove(sendMsgBeanNew.getGroupid());
                            }
                            continue;
                        }
                    }
                    // The duplicate check applies only to the four chat operations. Other
                    // operations with a repeated id are still handled.
                    if (sendMsgBeanNew.getOperation() != null
                            && ("sendmsg".equals(sendMsgBeanNew.getOperation()) || "sendgroup".equals(sendMsgBeanNew.getOperation()) || "sendUser".equals(sendMsgBeanNew.getOperation()) || "sendCustom".equals(sendMsgBeanNew.getOperation()))) {
                        if (!AppTools.isEmptyString(sendMsgBeanNew.getMsgId()) && set.contains(sendMsgBeanNew.getMsgId())) {
                            continue;
                        }
                    }
                    // Empty or null ids are added as well; they never cause a skip, because the
                    // check above ignores empty ids.
                    set.add(sendMsgBeanNew.getMsgId());
                    sendMsgBeanNew.setReadState(1);//置为已读状态
                    // Each value is followed by a comma; offLineAnalysis strips the final one
                    // before acknowledging.
                    if (!AppTools.isEmptyString(sendMsgBeanNew.getMsgSeq()) && sb != null) {
                        sb.append(sendMsgBeanNew.getMsgSeq());
                        sb.append(",");
                    }

                    ReceiverMagUtil.getIntance().handleWithFilePath(sendMsgBeanNew);
                    if (sendMsgBeanNew != null && sendMsgBeanNew.getOperation() != null) {
                        // 单聊时比较发送者id，群聊时比较群id，其他操作两者皆为空
                        String compareSenderId = "";
                        String compareGroupId = "";
                        // For single chats the conversation is the sender, so only compareSenderId
                        // is set; a null sender gives an empty id.
                        if ("sendmsg".equals(sendMsgBeanNew.getOperation()) || "sendUser".equals(sendMsgBeanNew.getOperation()) || "sendCustom".equals(sendMsgBeanNew.getOperation())) {
                            isGroupNotice = false;
                            if (sendMsgBeanNew.getSenderid() != null) {
                                conversationId = sendMsgBeanNew.getSenderid();
                            } else {
                                conversationId = "";
                            }
                            dataList.add(sendMsgBeanNew);
                            compareSenderId = conversationId;
                        } else if ("sendgroup".equals(sendMsgBeanNew.getOperation())) {
                            isGroupNotice = true;
                            if (sendMsgBeanNew.getGroupid() != null) {
                                conversationId = sendMsgBeanNew.getGroupid();
                            } else {
                                conversationId = "";
                            }
                            dataList.add(sendMsgBeanNew);
                            compareGroupId = conversationId;
                        } else if ("ordernotice".equals(sendMsgBeanNew.getOperation())) {
                            // A false result is treated as a notice the server already pushed
                            // before. That marks the batch as retried, which suppresses the ring
                            // after the loop.
                            insertOrderNotice = ChatDBUtils.getInstance().insertOrderNotice(sendMsgBeanNew);
                            if (orderNoticeBeanNew == null && insertOrderNotice) {
                                orderNoticeBeanNew = sendMsgBeanNew;
                            } else if (!insertOrderNotice) {
                                isOrderNoticeRetried = true;
                                Logger.t(TAG).d("---服务端数据不稳定离线消息多次重推--离线消息已经重推过");
                                isOrderNoticeRetried = true;
                            }
                            continue;
                        } else if ("notice".equals(sendMsgBeanNew.getOperation())) {
                            // payState notices are not stored. Both notice kinds skip dataList and
                            // the chat-list update below.
                            if (!"payState".equals(sendMsgBeanNew.getMsgtype())) {
                                ChatDBUtils.getInstance().insertSystemNotice(sendMsgBeanNew);
                            }
                            continue;
                        }
                        boolean compareTime = false;
                        // Only entries that pass this check reach the live chat screen or the chat
                        // list; the database insert after the loop does not depend on it.
                        compareTime = ChatCacheUtil.getInstance().compareTime(myLoginid, compareSenderId, compareGroupId, sendMsgBeanNew.getSendtime(), sendMsgBeanNew.getOperation());
                        if (compareTime) {
                            //聊天窗口开 广播到当前聊天窗口；聊天窗没开 更新相应的聊天列表
                            if (ChatUtil.isLiveChattingActivity()) {
                                if (sendMsgBeanNew.getOperation().equals("sendmsg") || sendMsgBeanNew.getOperation().equals("sendgroup") || "sendCustom".equals(sendMsgBeanNew.getOperation()) || "sendUser".equals(sendMsgBeanNew.getOperation())) {
                                    Intent newOrderIntent = new Intent();
                                    newOrderIntent.setAction("merchant_im_action_receiver");
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("chatBean", sendMsgBeanNew);
                                    bundle.putBoolean("isOffLineMsg", true);
                                    newOrderIntent.putExtras(bundle);
                                    RoyalApplication.getInstance().sendBroadcast(newOrderIntent);
                                }
                            } else {
                                if (!isGroupNotice) {
                                    String operation = sendMsgBeanNew.getOperation();
                                    String chatid = conversationId + "";
                                    // Custom messages share the sendUser chat-list row. A sendUser
                                    // entry with a mixId is keyed by sender plus mixId, e.g.
                                    // sender "u1" and mixId "m2" give "u1_m2".
                                    if ("sendCustom".equals(sendMsgBeanNew.getOperation()) || "sendUser".equals(sendMsgBeanNew.getOperation())) {//自定义消息按sendUser查询chatlist
                                        if ("sendCustom".equals(sendMsgBeanNew.getOperation())) {
                                            operation = "sendUser";
                                        } else if ("sendUser".equals(sendMsgBeanNew.getOperation())) {//如果是sendUser 由发送者id+mixid组成唯一标示
                                            if (sendMsgBeanNew.getMixId() != null) {
                                                chatid = sendMsgBeanNew.getSenderid() + "_" + sendMsgBeanNew.getMixId();
                                            }
                                        }
                                    }
                                    boolean chatItem = ChatDBUtils.getInstance().wheatherHaveChatItem(chatid, operation);//查询chatlist数据库
                                    //获取需要显示的msg
                                    String[] sArray = ReceiverMagUtil.getIntance().getNotificationMsgAndChatListContent(sendMsgBeanNew);
                                    // A new row starts with read count 0; an existing row is
                                    // updated with a count of 1 for this entry. In both cases
                                    // sArray[1] is the list preview text.
                                    if (!chatItem) {//无chatid对应的chatlist
                                        ChatListBean chatListBean = new ChatListBean();
                                        chatListBean.setChatid(chatid);
                                        chatListBean.setLasttime(AppTools.nowDateFrom());
                                        chatListBean.setContent(sArray[1]);
                                        chatListBean.setReadnum(0);
                                        chatListBean.setOperation(operation);
                                        if (sendMsgBeanNew.getMixId() != null) {
                                            chatListBean.setMixId(sendMsgBeanNew.getMixId());
                                        }
                                        ChatDBUtils.getInstance().insertAndUpdateFriendMessage(chatListBean, chatItem);
                                    } else {
                                        ChatDBUtils.getInstance().updateChatListContent(chatid, sendMsgBeanNew, sArray[1], 1, true);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //播放离线商户订单通知
            if (insertOrderNotice && !isOrderNoticeRetried && orderNoticeBeanNew != null) {
                try {
                    Logger.t(TAG).d("离线响铃--进入handler===");
                    EventBus.getDefault().post(orderNoticeBeanNew, "bus_play_offLine_voice");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //插入db
            if (dataList.size() > 0) {
                // The first collected entry supplies the chat-list preview, but the row it updates
                // is the last entry's conversationId.
                SendMsgBeanNew lastNsb = dataList.get(0);
                // The whole list goes to one table, chosen by the type of the last chat entry
                // handled in the loop.
                if (isGroupNotice) {//群消息
                    int count_ = dataList.size();
                    boolean insertGroupMsgList = ChatDBUtils.getInstance().insertGroupMsgList(dataList);

                    if (count_ > 0) {
                        // A new group row gets the batch size as its read count. An existing row
                        // is updated only if the group insert reported success.
                        boolean chatItem = ChatDBUtils.getInstance().wheatherHaveChatItem(conversationId + "", "sendgroup");
                        String[] sArray = ReceiverMagUtil.getIntance().getNotificationMsgAndChatListContent(lastNsb);
                        if (!chatItem) {
                            ChatListBean chatListBean = new ChatListBean();
                            chatListBean.setChatid(conversationId + "");
                            chatListBean.setLasttime(AppTools.nowDateFrom());
                            chatListBean.setContent(sArray[1]);
                            chatListBean.setReadnum(count_);
                            chatListBean.setOperation("sendgroup");
                            ChatDBUtils.getInstance().insertAndUpdateFriendMessage(chatListBean, chatItem);
                        } else {
                            if (insertGroupMsgList) {
                                ChatDBUtils.getInstance().updateChatListContent(conversationId + "", lastNsb, sArray[1], count_, true);
                            }
                        }
                    }

                    dataList.clear();
                } else {
                    ChatDBUtils.getInstance().insertMsgList(dataList);
                    dataList.clear();
                }
            }
        }
    }

}
