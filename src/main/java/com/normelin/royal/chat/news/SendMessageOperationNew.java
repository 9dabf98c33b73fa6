/*
 * Builds, stores and dispatches chat messages for an Android client. Outgoing messages are built
 * as SendMsgBeanNew objects, either written to the local database through ChatDBUtils or
 * serialised to JSON with the shared Gson after sendMsgJsonCommon fills in the target and sender.
 * Incoming JSON enters through checkMsgTypeAndInsert, which switches on the operation field: cache
 * updates, chat messages (insertChat), order notices, system notices and commands. insertChat does
 * its database and notification work on an RxJava IO thread, then posts update_chat_list on the
 * main thread. notification and msgTipsSound share the NotificationManager, the ChatSettings
 * switches and notificationTime, which throttles posted notifications.
 */
package com.normelin.royal.chat.news;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.ChatSettings;
import com.normelin.royal.chat.ChatSpeech;
import com.normelin.royal.chat.bean.ChatDisturbBean;
import com.normelin.royal.chat.bean.ChatListBean;
import com.normelin.royal.chat.bean.ChatScanCodeStateBean;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.forward.ForwardMapUtil;
import com.normelin.royal.chat.updatecache.CacheDisturbMapUtil;
import com.normelin.royal.chat.updatecache.ChattingUpdateBean;
import com.normelin.royal.chat.updatecache.ChattingUpdateCacheUtil;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.utils.DeliverOrderTipsUtil;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.chat.utils.NotifyIntentUtil;
import com.normelin.royal.chat.utils.OrderNoticeTipsUtil;
import com.normelin.royal.chat.utils.ReceiverMagUtil;
import com.normelin.royal.chat.utils.SystemMsgTypeUtil;
import com.normelin.royal.chat.utils.SystemNoticeUtil;
import com.normelin.royal.chat.utils.TipsVoiceUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.StoreStateIsOkUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeawayRequestLocation;
import com.normelin.ui.activities.takeaways.setting.TakeAwayVolumePlayUtil;
import com.elsabex.MBaseEvent;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.bean.login.CustomBean;
import com.alrevex.bean.scancodepay.StoreReceiveStatusBean;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.core.utils.medias.audios.AudioCommonPlayerManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Instances keep the Context given at construction. checkMsgTypeAndInsert and the relay methods
 * are the entry points that reach the database, EventBus and the notification code.
 */
public class SendMessageOperationNew {
    /**
     * Looked up once in the constructor. notification() posts through it, and it is handed to
     * NotifyIntentUtil.topNotification for order and delivery notices.
     */
    private NotificationManager mNotificationManager;

    private Context context;

    /**
     * The same instance serialises outgoing JSON and parses incoming messages into SendMsgBeanNew
     * and the other bean types.
     */
    Gson gson = new Gson();

    /**
     * A no-argument Handler binds to the Looper of the thread that builds this object.
     * Construction therefore needs a Looper thread, and the delayed delivery-order tip runs on
     * that thread.
     */
    private Handler mHandler = new Handler();

    public SendMessageOperationNew(Context context) {
        super();
        this.context = context;
        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Convenience overload that passes a null ChatUrlBean, so none of the url, logo, money or
     * title fields are set.
     */
    public SendMsgBeanNew sendMessageInLoadBody(String content, String msgtype, String path, String originalPath, String msgId, String targetId, String operation, Integer mixId, String... args) {
        return sendMessageInLoadBody(content, msgtype, path, originalPath, msgId, targetId, operation, mixId, null, args);
    }

    /**
     * Fills a new bean from the arguments and the current login, then hands a clone of it to the
     * asynchronous insert and returns the original. Any exception is caught and printed. In that
     * case the bean is returned filled only as far as it got, and nothing is stored.
     */
    public SendMsgBeanNew sendMessageInLoadBody(String content, String msgtype, String path, String originalPath, String msgId, String targetId, String operation, Integer mixId, ChatUrlBean chatUrl, String... args) {
        SendMsgBeanNew msgBean = null;
        try {
            SendMsgBeanNew smbn = new SendMsgBeanNew();
            msgBean = smbn;
            smbn.setContent(content);
            smbn.setMsgtype(msgtype);
            smbn.setSendtime(AppTools.nowDateFrom());
            smbn.setFilepath(path);
            smbn.setOriginalPath(originalPath);
            // Outgoing beans start in state 2, the same value the relay paths set;
            // sendMessageRedPageInLoadBody uses 1 instead.
            smbn.setState(2);
            smbn.setMsgId(msgId);
            if (mixId != null) {
                smbn.setMixId(mixId);
            }
            // With a custom login that has a CustomBean, the message is sent under the custom id;
            // otherwise it is sent under the plain login id.
            if (Home.loginType.equals("custom") && RoyalApplication.getInstance().getCustomBean() != null) {
                smbn.setSenderid(RoyalApplication.getInstance().getCustomBean().getCustom_id());
            } else {
                smbn.setSenderid(AppTools.getLoginId());
            }
            // Only the exact operation "sendgroup" puts targetId into groupid. Every other
            // operation, including the custom ones, puts it into recevierid.
            if ("sendgroup".equals(operation)) {
                smbn.setGroupid(targetId);
            } else {
                smbn.setRecevierid(targetId);
            }
            smbn.setOperation(operation);

            // Each non-empty field of chatUrl overrides what was set above. The logo replaces the
            // file path from argument path, and the content replaces argument content.
            if (chatUrl != null) {
                if (!AppTools.isEmptyString(chatUrl.getUrl())) {
                    smbn.setUrl(chatUrl.getUrl());
                }
                if (!AppTools.isEmptyString(chatUrl.getLogo())) {
                    smbn.setFilepath(chatUrl.getLogo());
                }
                if (!AppTools.isEmptyString(chatUrl.getMoney())) {
                    smbn.setCountmoney(chatUrl.getMoney());
                }
                if (!AppTools.isEmptyString(chatUrl.getTitle())) {
                    smbn.setTitle(chatUrl.getTitle());
                }
                if (!AppTools.isEmptyString(chatUrl.getContent())) {
                    smbn.setContent(chatUrl.getContent());
                }
            }
            // Location is taken only when exactly two extra args are given: args[0] is the
            // latitude and args[1] the longitude, for example ("30.1", "120.2"). Any other count
            // is ignored.
            if (args != null && args.length == 2) {
                smbn.setLatitude(args[0]);
                smbn.setLongitude(args[1]);

            }

            // Movie and image messages get textorfile 1. A null msgtype throws here, which the
            // catch absorbs, so the bean is returned without being stored.
            if (smbn.getMsgtype().equals("movie") || smbn.getMsgtype().equals("image")) {
                smbn.setTextorfile(1);
            }
            ThreadPoolFactory.getThreadPoolManager().addTask(new ThreadTaskObject() {
                @Override
                public void run() {

                }
            });

            SendMsgBeanNew smo=smbn.clone();


            // The clone's operation picks the group table or the one-to-one table, mirroring the
            // target choice made above.
            if ("sendgroup".equals(smo.getOperation())) {
                ChatDBUtils.getInstance().insterMsgGroupAsyn(smo);
            } else {
                ChatDBUtils.getInstance().insterMsgAsyn(smo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgBean;
    }

    /**
     * Unlike sendMessageInLoadBody, isGroup decides both the operation and the target. The sender
     * is always the login id, with no custom-login branch, and the insert runs synchronously
     * before the bean is returned.
     */
    public SendMsgBeanNew sendMessageRedPageInLoadBody(String content, String msgtype, String msgId, String targetId, String pagetype, boolean isGroup, String sendTime) {

        SendMsgBeanNew smbn = new SendMsgBeanNew();
        smbn.setContent(content);
        smbn.setSenderid(AppTools.getLoginId());
        smbn.setMsgtype(msgtype);
        // An empty sendTime is replaced by the current time, so a caller can pass either a server
        // time or nothing.
        if (AppTools.isEmptyString(sendTime)) {
            sendTime = AppTools.nowDateFrom();
        }
        smbn.setSendtime(sendTime);
        smbn.setState(1);
        smbn.setMsgId(msgId);
        smbn.setPagetype(pagetype);
        if (isGroup) {
            smbn.setOperation("sendgroup");
            smbn.setGroupid(targetId);
            ChatDBUtils.getInstance().insterMsgGroup(smbn);
        } else {
            smbn.setOperation("sendmsg");
            smbn.setRecevierid(targetId);
            ChatDBUtils.getInstance().insterMsg(smbn);
        }

        return smbn;
    }


    /**
     * Builds only the wire form of a text message; nothing is stored here. The at list is set only
     * when non-empty, so Gson's default null handling leaves the field out of the JSON.
     */
    public String sendMsgTextJson(String contentStr, String atStr, String targetId, String operatin, String msgId, Integer mixId, boolean isGroup) {
        String msgJson = null;
        SendMsgBeanNew msgJsonBean = new SendMsgBeanNew();
        msgJsonBean.setMsgtype("text");
        msgJsonBean.setContent(contentStr);
        if (!AppTools.isEmptyString(atStr)) {
            msgJsonBean.setAt(atStr);
        }
        sendMsgJsonCommon(msgJsonBean, targetId, operatin, msgId, mixId, isGroup);
        msgJson = gson.toJson(msgJsonBean, SendMsgBeanNew.class);
        return msgJson;
    }

    /**
     * Same flow as sendMsgTextJson, but with a fixed type and fixed content and no caller text.
     */
    public String sendMsgVibrationJson(String targetId, String operatin, String msgId, Integer mixId, boolean isGroup) {
        String msgJson = null;
        SendMsgBeanNew msgJsonBean = new SendMsgBeanNew();
        msgJsonBean.setMsgtype("vibration");
        msgJsonBean.setContent("抖一抖...");
        sendMsgJsonCommon(msgJsonBean, targetId, operatin, msgId, mixId, isGroup);
        msgJson = gson.toJson(msgJsonBean, SendMsgBeanNew.class);
        return msgJson;
    }

    /**
     * Applies the same non-empty override rules as the ChatUrlBean block in sendMessageInLoadBody,
     * but to the JSON bean only. Content from chatUrlBean replaces contentStr when present.
     */
    public String sendMsgUrlJson(String contentStr, ChatUrlBean chatUrlBean, String targetId, String operatin, String msgId, Integer mixId, boolean isGroup) {
        String msgJson = null;
        SendMsgBeanNew msgJsonBean = new SendMsgBeanNew();
        msgJsonBean.setMsgtype("url");
        msgJsonBean.setContent(contentStr);
        if (chatUrlBean != null) {
            if (!AppTools.isEmptyString(chatUrlBean.getUrl())) {
                msgJsonBean.setUrl(chatUrlBean.getUrl());
            }
            if (!AppTools.isEmptyString(chatUrlBean.getLogo())) {
                msgJsonBean.setFilepath(chatUrlBean.getLogo());
            }
            if (!AppTools.isEmptyString(chatUrlBean.getMoney())) {
                msgJsonBean.setCountmoney(chatUrlBean.getMoney());
            }
            if (!AppTools.isEmptyString(chatUrlBean.getTitle())) {
                msgJsonBean.setTitle(chatUrlBean.getTitle());
            }
            if (!AppTools.isEmptyString(chatUrlBean.getContent())) {
                msgJsonBean.setContent(chatUrlBean.getContent());
            }
        }
        sendMsgJsonCommon(msgJsonBean, targetId, operatin, msgId, mixId, isGroup);
        msgJson = gson.toJson(msgJsonBean, SendMsgBeanNew.class);
        return msgJson;
    }

    /**
     * Shared tail of the sendMsg*Json builders; a null bean is ignored. isGroup alone chooses
     * groupid or recevierid, whatever the operation string says.
     */
    public void sendMsgJsonCommon(SendMsgBeanNew msgJsonBean, String targetId, String operatin, String msgId, Integer mixId, boolean isGroup) {
        if (msgJsonBean == null) {
            return;
        }
        if (isGroup) {
            msgJsonBean.setGroupid(targetId);
        } else {
            msgJsonBean.setRecevierid(targetId);
        }
        msgJsonBean.setOperation(operatin);
        msgJsonBean.setMsgId(msgId);
        // For a custom login, mixId, custom type and permission all come from the CustomBean
        // through ChatUtil.parseId, and the mixId argument is ignored. Otherwise the argument is
        // used only when non-null.
        if (Home.loginType.equals("custom") && RoyalApplication.getInstance().getCustomBean() != null) {
            CustomBean customBean = RoyalApplication.getInstance().getCustomBean();
            msgJsonBean.setSenderid(customBean.getCustom_id());
            msgJsonBean.setMixId(ChatUtil.parseId(customBean.getMix_id()));
            msgJsonBean.setCustomType(ChatUtil.parseId(customBean.getCustom_type()));
            msgJsonBean.setPermission(ChatUtil.parseId(customBean.getPermission()));
        } else {
            msgJsonBean.setSenderid(AppTools.getLoginId());
            if (mixId != null) {
                msgJsonBean.setMixId(mixId);
            }
        }
    }


    /**
     * Relays under a fresh message id, registers the result with ForwardMapUtil, and posts a
     * chat-list refresh plus an add-message event whose args carry the stored bean. Returns false
     * only when relayMessageInLoadBody gives null, which happens for a null source.
     */
    public boolean relayAsText(SendMsgBeanNew sourceMagBean, String targetId, String targetName, boolean isGroup) {
        boolean ok = false;
        String msgAsTextId = ChatToolsNew.getMsgId();
        SendMsgBeanNew relayMagBean = relayMessageInLoadBody(msgAsTextId, targetId, targetName, isGroup, sourceMagBean);
        if (relayMagBean == null) {
            return ok;
        }
        ForwardMapUtil.getIntance().forwardMsgInMap(relayMagBean);
        EventBus.getDefault().post("", "update_chat_list");
        MBaseEvent mEvent = new MBaseEvent("key_add_message", msgAsTextId);
        mEvent.args = relayMagBean;
        EventBus.getDefault().post(mEvent, "mbase_event_tag_add_message");
        ok = true;
        return ok;
    }

    /**
     * Same storage path as relayAsText, but the relayed bean is also serialised and sent through
     * ChatToolsNew.sendMsg, and no add-message event is posted.
     */
    public boolean collectRrelayAsText(SendMsgBeanNew sourceMagBean, String targetId, String targetName, boolean isGroup) {
        boolean ok = false;
        String msgAsTextId = ChatToolsNew.getMsgId();
        SendMsgBeanNew relayMagBean = relayMessageInLoadBody(msgAsTextId, targetId, targetName, isGroup, sourceMagBean);
        if (relayMagBean == null) {
            return ok;
        }
        ForwardMapUtil.getIntance().forwardMsgInMap(relayMagBean);

        String json = getMsgJsonFromMsgBean(relayMagBean);
        // The JSON is already built, and getMsgJsonFromMsgBean copies no state, so this only
        // affects the local bean.
        relayMagBean.setState(2);
        ChatToolsNew.sendMsg(json);

        EventBus.getDefault().post("", "update_chat_list");
        ok = true;
        return ok;
    }

    /**
     * Writes a chat-list row for a message. The chat id is the group id for "sendgroup" and the
     * receiver id otherwise. For "sendCustom" it becomes receiver_mixId: receiver 42 with mixId 7
     * gives "42_7", while "sendUser" keeps "42" and only records the mixId. A null operation
     * throws before anything is written.
     */
    public void updateChatListMessage(SendMsgBeanNew msgBean) {
        ChatListBean chatInfo = new ChatListBean();
        String chatid = "";
        if (msgBean.getOperation().equals("sendgroup")) {
            chatid = msgBean.getGroupid() + "";
        } else {
            chatid = msgBean.getRecevierid() + "";
            if (msgBean.getOperation().equals("sendCustom") || msgBean.getOperation().equals("sendUser")) {
                chatInfo.setMixId(msgBean.getMixId());
                if ("sendCustom".equals(msgBean.getOperation())) {
                    chatid = msgBean.getRecevierid() + "_" + msgBean.getMixId();
                }
            }
        }
        // A missing send time falls back to now, so the row always has a last time.
        chatInfo.setLasttime(StringUtil.isEmpty(msgBean.getSendtime()) ? AppTools.nowDateFrom() : msgBean.getSendtime());
        chatInfo.setOperation(msgBean.getOperation());
        chatInfo.setChatid(chatid);

        // A null state is stored as 1.
        chatInfo.setSendMsgState(msgBean.getState() == null ? 1 : msgBean.getState());

        if (MessageUtils.isSendMsg(msgBean)) {
            chatInfo.setContent(ReceiverMagUtil.getIntance().getChatContentShow(msgBean));
            // Messages sent by this user show the display text. If it contains the marker, the
            // marker is stripped and the rest is kept as the row's drafts.
            if (chatInfo.getContent().contains("[\u8349\u7a3f]")) {
                chatInfo.setDrafts(chatInfo.getContent().replace("[\u8349\u7a3f]", ""));
                Logger.d("==\u8349\u7a3f==" + chatInfo.getDrafts());
            }
        } else {
            // For received messages, element 1 of the pair is the chat-list text; element 0 is the
            // notification text used in insertChat.
            String msgAndChatContent[] = ReceiverMagUtil.getIntance().getNotificationMsgAndChatListContent(msgBean);
            chatInfo.setContent(msgAndChatContent[1]);
        }
        chatInfo.setReadnum(0);
        // Whether a row with this chat id and operation already exists decides between insert and
        // update, and the unread count is reset to 0 either way.
        boolean isHaveChatItem = ChatDBUtils.getInstance().wheatherHaveChatItem(chatInfo.getChatid(), chatInfo.getOperation());
        ChatDBUtils.getInstance().insertAndUpdateFriendMessage(chatInfo, isHaveChatItem);

    }


    /**
     * Same row derivation as updateChatListMessage, plus a chat name. A non-empty chatName
     * argument wins; otherwise the bean's own chatname is used.
     */
    public void saveChatListMessage(SendMsgBeanNew smbn, String chatName) {
        ChatListBean chatList = new ChatListBean();
        String chatid = "";
        if (smbn.getOperation().equals("sendgroup")) {
            chatid = smbn.getGroupid() + "";
        } else {
            chatid = smbn.getRecevierid() + "";
            if (smbn.getOperation().equals("sendCustom") || smbn.getOperation().equals("sendUser")) {
                chatList.setMixId(smbn.getMixId());
                if ("sendCustom".equals(smbn.getOperation())) {
                    chatid = smbn.getRecevierid() + "_" + smbn.getMixId();
                }
            }
        }
        chatList.setChatname(StringUtil.isEmpty(chatName) ? smbn.getChatname() : chatName);
        chatList.setLasttime(StringUtil.isEmpty(smbn.getSendtime()) ? AppTools.nowDateFrom() : smbn.getSendtime());
        chatList.setOperation(smbn.getOperation());
        chatList.setChatid(chatid);

        chatList.setSendMsgState(smbn.getState() == null ? 1 : smbn.getState());

        if (MessageUtils.isSendMsg(smbn)) {
            chatList.setContent(ReceiverMagUtil.getIntance().getChatContentShow(smbn));
            if (chatList.getContent().contains("[\u8349\u7a3f]")) {
                chatList.setDrafts(chatList.getContent().replace("[\u8349\u7a3f]", ""));
                Logger.d("==\u8349\u7a3f==" + chatList.getDrafts());
            }
        } else {
            String msgAndChatContent[] = ReceiverMagUtil.getIntance().getNotificationMsgAndChatListContent(smbn);
            chatList.setContent(msgAndChatContent[1]);
        }
        chatList.setReadnum(0);
        boolean flag = ChatDBUtils.getInstance().wheatherHaveChatItem(chatList.getChatid(), chatList.getOperation());
        ChatDBUtils.getInstance().insertAndUpdateFriendMessage(chatList, flag);
    }

    /**
     * Entry point for a raw incoming message. An empty message or a missing operation returns
     * null; "update" also returns null after refreshing the cache. JSONExceptions are caught, and
     * whatever bean was parsed so far is returned. The context parameter shadows the field: calls
     * written in this method use the parameter, while notification() uses the field.
     */
    public SendMsgBeanNew checkMsgTypeAndInsert(String message, Context context) {
        if (AppTools.isEmptyString(message))
            return null;
        SendMsgBeanNew smbn = null;
        try {
            JSONObject json = new JSONObject(message);
            if (!json.isNull("operation")) {
                String operation = json.getString("operation");
                String msgType = json.optString("msgtype");
                // Edit updates for chatting messages go only to the update cache; nothing is
                // stored as a message.
                if ("update".equals(operation)) {
                    ChattingUpdateBean updateBean = gson.fromJson(message, ChattingUpdateBean.class);
                    ChattingUpdateCacheUtil.getIntance().updateCache(updateBean);
                } else if (operation.equals("sendmsg") || operation.equals("sendgroup") ||
                        "sendCustom".equals(operation) || "sendUser".equals(operation)) {
                    // The four chat operations share insertChat, which stores the message and
                    // refreshes the chat list off the main thread.
                    smbn = insertChat(message);
                } else if (operation.equals("ordernotice")) {
                    // Order notices are always stored and broadcast first; the msgtype checks
                    // below then only add refresh events, sounds and dialogs.
                    smbn = ChatToolsNew.SMsgJsonBToBean(gson, message);
                    ChatDBUtils.getInstance().insertOrderNotice(smbn);
                    EventBus.getDefault().post("", "order_notice_broadcast");
                    // Takeaway order and refund types post the status refresh and the business
                    // refresh before the specific msgtype handling.
                    if (SystemMsgTypeUtil.takeAwayOrder.equals(smbn.getMsgtype()) || SystemMsgTypeUtil.takeAwayRefund.equals(smbn.getMsgtype())) {
                        EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                        EventBus.getDefault().post(new MBaseEvent(""), "tag_take_away_order_business_refresh");

                    }
                    // A new takeaway order gets a top notification, an automatic spoken
                    // announcement of its content, and both refresh events.
                    if ("newTakeAwayOrder".equals(smbn.getMsgtype())) {
                        NotifyIntentUtil.getIntance().topNotification(mNotificationManager, context, smbn.getContent(), NotifyIntentUtil.TAKEAWAY_ORDER_MSG_TYPE, "");
                        TakeAwayVolumePlayUtil.getInstance().playAutoTakeAwayOrder(context, smbn.getContent());
                        EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                        EventBus.getDefault().post(new MBaseEvent(""), "tag_take_away_order_business_refresh");
                    } else if ("cancelPayTakeAwayOrder".equals(smbn.getMsgtype())) {
                        TakeAwayVolumePlayUtil.getInstance().playCancleTakeAwayOrder(context);
                        EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                    } else if ("applyRefundTakeAwayOrder".equals(smbn.getMsgtype())) {
                        TakeAwayVolumePlayUtil.getInstance().playApplyRefundTips(context);
                        EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                    } else if ("reminderTakeAwayOrder".equals(smbn.getMsgtype())) {
                        TakeAwayVolumePlayUtil.getInstance().playRemindTips(context);
                        EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                    } else if ("sellerAutoTakeOrder".equals(smbn.getMsgtype())) {
                        EventBus.getDefault().post(new EventBusBean("key_takeaway_order_auto_refresh"), "tag_takeaway_order_auto_refresh");
                    } else {
                        // Any order notice type not named above goes to orderTipsInMsg, which
                        // plays the order sound.
                        orderTipsInMsg(smbn);
                    }
                } else if (operation.equals("notice")) {
                    // A notice that cannot be turned into a bean returns null without being
                    // stored.
                    smbn = ChatToolsNew.SMsgJsonBToBean(gson, message);
                    if (smbn == null) return null;
                    // Pay-state notices are mapped field by field into a StoreReceiveStatusBean
                    // and posted, then returned early. They are therefore not stored as system
                    // notices and trigger no system_notice_broadcast.
                    if ("payState".equals(msgType)) {
                        ChatScanCodeStateBean chatScanCodeStateBean = gson.fromJson(message, ChatScanCodeStateBean.class);
                        if (chatScanCodeStateBean != null) {
                            StoreReceiveStatusBean storeReceiveStatusBean = new StoreReceiveStatusBean();
                            storeReceiveStatusBean.setNickName(chatScanCodeStateBean.getName());
                            storeReceiveStatusBean.setHeadImgUrl(chatScanCodeStateBean.getPhoto());
                            storeReceiveStatusBean.setStatus(chatScanCodeStateBean.getContent());
                            storeReceiveStatusBean.setId(chatScanCodeStateBean.getSenderid());
                            if (chatScanCodeStateBean.getExt() != null) {
                                storeReceiveStatusBean.setOrderMoney(String.valueOf(chatScanCodeStateBean.getExt().money));
                                storeReceiveStatusBean.setDiscountMoney(chatScanCodeStateBean.getExt().discountMoney);
                            }
                            EventBus.getDefault().post(storeReceiveStatusBean, "bus_scan_code_pay_state");
                        }
                        return smbn;
                    } else if ("newDeliverOrder".equals(smbn.getMsgtype()) || "cancleDeliverOrder".equals(smbn.getMsgtype())
                            || "assignDeliverOrder".equals(smbn.getMsgtype()) || "quickenDeliverOrder".equals(smbn.getMsgtype())) {
                        // The four delivery types read bellType (default 0) and storeid (default
                        // "") from extJson. A non-integer bellType throws a JSONException that the
                        // outer catch takes, so such a notice is never stored.
                        String existedId = "";
                        int bellType = 0;
                        if (!StringUtil.isEmpty(smbn.getExtJson())) {
                            JSONObject jobj;
                            jobj = new JSONObject(smbn.getExtJson());
                            if (!jobj.isNull("bellType")) {
                                bellType = jobj.getInt("bellType");
                            }
                            if (!jobj.isNull("storeid")) {
                                existedId = jobj.getString("storeid");
                            }
                        }

                        // The notification type stays the system type unless the message is a new
                        // delivery order.
                        int notifyMsgType = NotifyIntentUtil.SYSTEM_MSG_TYPE;
                        if ("newDeliverOrder".equals(smbn.getMsgtype())) {
                            notifyMsgType = NotifyIntentUtil.DELIVER_ORDER_MSG_TYPE;
                            final String tipsStr = smbn.getContent();
                            final String finalExistedId = existedId;
                            final int finalBellType = bellType;
                            Runnable tipRunnable;
                            // The new-order tip is played 500 ms later on mHandler's thread, using
                            // the final copies taken above because the runnable outlives this
                            // frame.
                            mHandler.postDelayed(tipRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    DeliverOrderTipsUtil.getIntance().playDeliverOrderTips(DeliverOrderTipsUtil.DeliverTipsType.NEW_DELIVER_ORDER, context, tipsStr, finalExistedId, finalBellType);
                                }
                            }, 500);
                        }
                        // A cancelled delivery posts true to refresh the list and opens a dialog
                        // with a fixed text.
                        if ("cancleDeliverOrder".equals(smbn.getMsgtype())) {
                            EventBus.getDefault().post(true, "tag_cancel_deliver_order_to_refresh");
                            DeliverOrderTipsUtil.getIntance().cancleDeliverOrderTipsDialog(context, "\u4f60\u6709\u5feb\u9012\u5355\u88ab\u5546\u5bb6\u53d6\u6d88\uff0c\u70b9\u51fb\u67e5\u770b\u8be6\u60c5\uff01");
                        }
                        // Assign and quicken tips play only when bellType is exactly 1, so a
                        // missing bellType stays silent.
                        if ("assignDeliverOrder".equals(smbn.getMsgtype()) && bellType == 1) {
                            DeliverOrderTipsUtil.getIntance().playDeliverOrderTips(DeliverOrderTipsUtil.DeliverTipsType.ASSIGN_DELIVER_ORDER, context, "", "", bellType);
                        }
                        if ("quickenDeliverOrder".equals(smbn.getMsgtype()) && bellType == 1) {
                            DeliverOrderTipsUtil.getIntance().playDeliverOrderTips(DeliverOrderTipsUtil.DeliverTipsType.QUICKEN_DELIVER_ORDER, context, "", "", bellType);
                        }
                        // All four delivery types end with a top notification carrying the store
                        // id, which is empty when extJson had none.
                        NotifyIntentUtil.getIntance().topNotification(mNotificationManager, context, smbn.getContent(), notifyMsgType, existedId);
                    } else if ("advancePayTips".equals(smbn.getMsgtype())) {
                        // Advance-pay tips open only a dialog; they get no notification or sound
                        // of their own.
                        DeliverOrderTipsUtil.getIntance().advancePayDeliverDialog(context);
                    } else {
                        // Any other notice type goes through notification() as a system notice.
                        notification(smbn.getContent(), NotifyIntentUtil.SYSTEM_MSG_TYPE);
                    }

                    // Every notice that reaches here, whichever branch ran, is stored before the
                    // type-specific follow-ups and the broadcast.
                    ChatDBUtils.getInstance().insertSystemNotice(smbn);
                    if (SystemMsgTypeUtil.grabOrderType.equals(smbn.getMsgtype())) {
                        EventBus.getDefault().post("", "bus_deliver_list_refresh");
                    } else if ("store_freezeOrUn".equals(smbn.getMsgtype())) {
                        try {
                            if (!AppTools.isEmpty(smbn.getExtJson())) {
                                JSONObject jsonobj = new JSONObject(smbn.getExtJson());
                                int type = jsonobj.getInt("type");
                                if (type == 0) {
                                    StoreStateIsOkUtil.setStoreFreezeState();
                                    Constants_Register.clearIndexStarDisplayType();
                                } else {
                                    StoreStateIsOkUtil.setStoreNoFreezeState();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    EventBus.getDefault().post("", "system_notice_broadcast");
                    SystemNoticeUtil.shoppingmallRefresh(smbn, gson);
                } else if ("command".equals(operation)) {
                    // Commands are handed to the location request and are not stored or notified.
                    smbn = ChatToolsNew.SMsgJsonBToBean(gson, message);
                    TakeawayRequestLocation.getInstance().requestLocation(smbn);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return smbn;
    }

    /**
     * Plays the order tip for a notice. voiceType starts at -1 and is read from extJson only when
     * saletype is 0. A parse failure or a missing key keeps -1.
     */
    public void orderTipsInMsg(SendMsgBeanNew smbn) {
        if (smbn == null) return;
        int voiceType = -1;
        String json = smbn.getExtJson();
        if (!AppTools.isEmpty(json) && smbn.getSaletype() != null && smbn.getSaletype() == 0) {
            JSONObject jobj;
            try {
                jobj = new JSONObject(json);
                if (!jobj.isNull("voiceType")) {
                    voiceType = jobj.getInt("voiceType");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        msgTipsSound(NotifyIntentUtil.ORDER_MSG_TYPE, smbn.getSaletype(), voiceType);
    }

    /**
     * Parses the message and marks voice messages with readState 1. The list row, storage and
     * notification happen in a background Observable, and the bean is returned at once, before
     * that work finishes.
     */
    private SendMsgBeanNew insertChat(String message) {
        SendMsgBeanNew sendmsgBean = null;
        try {
            sendmsgBean = ChatToolsNew.SMsgJsonBToBean(gson, message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (sendmsgBean == null)
            return null;
        if ("voice".equals(sendmsgBean.getMsgtype())) {
            sendmsgBean.setReadState(1);
        }
        final SendMsgBeanNew sendMsgBean = sendmsgBean;
        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                ChatListBean cl = new ChatListBean();
                cl.setOperation(sendMsgBean.getOperation());

                // The chat id defaults to the sender. Incoming "sendUser" is filed as a
                // "sendCustom" row with id sender_mixId, and "sendCustom" is filed as "sendUser".
                // So sender 15 with mixId 3 lands in row "15_3", the same id updateChatListMessage
                // builds for an outgoing sendCustom to 15 with mixId 3.
                String chatid = sendMsgBean.getSenderid() + "";
                if ("sendgroup".equals(sendMsgBean.getOperation())) {
                    chatid = sendMsgBean.getGroupid() + "";
                } else if (sendMsgBean.getOperation().equals("sendCustom") || sendMsgBean.getOperation().equals("sendUser")) {
                    cl.setMixId(sendMsgBean.getMixId());
                    if (sendMsgBean.getOperation().equals("sendCustom")) {
                        cl.setOperation("sendUser");
                    } else if (sendMsgBean.getOperation().equals("sendUser")) {
                        cl.setOperation("sendCustom");
                        chatid = sendMsgBean.getSenderid() + "_" + sendMsgBean.getMixId();
                    }
                }
                cl.setChatid(chatid);
                int atme = 0;
                // The at list is comma-separated. "0" or the login id marks the row as mentioning
                // this user; for example "12,0" sets atme to 1.
                if (!AppTools.isEmptyString(sendMsgBean.getAt())) {
                    String atIds[] = sendMsgBean.getAt().split(",");
                    for (int i = 0; i < atIds.length; i++) {
                        if ("0".equals(atIds[i]) || atIds[i].equals(AppTools.getLoginId())) {
                            atme = 1;
                            cl.setAtme(atme);
                            break;
                        }
                    }
                }
                String contentStr[] = ReceiverMagUtil.getIntance().getNotificationMsgAndChatListContent(sendMsgBean);
                cl.setContent(contentStr[1]);
                cl.setLasttime(sendMsgBean.getSendtime());
                // The existing row is looked up by chat id alone, and its presence decides between
                // update and insert.
                ChatListBean old = ChatDBUtils.getInstance().getChatListOnce(cl.getChatid());
                if (old != null) {
                    // keep an unread @me mark unless this message also mentions me
                    if (old.getAtme() != null && old.getAtme() == 1 && atme == 0) {
                    } else {
                        ChatDBUtils.getInstance().insertAndUpdateFriendMessage(cl, true);
                    }
                } else {
                    ChatDBUtils.getInstance().insertAndUpdateFriendMessage(cl, false);
                }

                // File paths are processed before the message is written, so the stored bean
                // carries the handled paths.
                ReceiverMagUtil.getIntance().handleWithFilePath(sendMsgBean);
                if ("sendgroup".equals(sendMsgBean.getOperation())) {
                    ChatDBUtils.getInstance().insterMsgGroup(sendMsgBean);
                } else {
                    ChatDBUtils.getInstance().insterMsg(sendMsgBean);
                }

                // A notification is raised only outside the live chat screen and only when no
                // disturb entry exists for "operation_chatid" (such as "sendCustom_15_3") or its
                // disturbid is 0. It uses element 0 of the content pair.
                if (!ChatUtil.isLiveChattingActivity()) {
                    ChatDisturbBean dis = null;
                    dis = CacheDisturbMapUtil.getIntance().getDisturbValue(cl.getOperation() + "_" + cl.getChatid());
                    if (dis == null || dis.getDisturbid() == 0) {
                        notification(contentStr[0], NotifyIntentUtil.CHATTING_MSG_TYPE);
                    }
                }

                // Emitting one item is what triggers the main-thread consumer below, which
                // refreshes the chat list.
                emitter.onNext("--operation is success--");
                emitter.onComplete();

            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String msg) throws Exception {
                        // Runs on the main thread because of observeOn, after storage has
                        // finished.
                        EventBus.getDefault().post("", "update_chat_list");

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure in the background work is only printed, and no chat-list
                        // refresh is posted.
                        throwable.printStackTrace();
                    }
                });

        return sendmsgBean;
    }

    /**
     * Plays the tip sound whenever the news setting is on, even when the notification itself is
     * then suppressed.
     */
    public void notification(String body, int type) {
        boolean isNews = ChatSettings.getInstance().getNewsNotify();
        if (isNews) {
            msgTipsSound(type, null, null);
        }
        // Throttle: if the last posted notification was less than 4000 ms ago, nothing is posted.
        // With the last post at t, a call at t+3000 is dropped and one at t+4500 posts.
        if (System.currentTimeMillis() - notificationTime < 4000) {
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Intent notificationIntent = NotifyIntentUtil.getIntance().getPendingIntent(context, type, "");

        // Request code 0 with FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take
        // the extras of this newer intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
        builder.setSmallIcon(R.drawable.wolian_icon);
        builder.setTicker(body);
        builder.setContentTitle("Sample Chat");
        builder.setContentText(body);
        builder.setContentIntent(pendingIntent);
        builder.setLargeIcon(bitmap);
        builder.setWhen(System.currentTimeMillis());
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setAutoCancel(true);

        final Notification notifyMessage = builder.build();
        // Default sound, vibration and lights are added only when both the news and vibrate
        // settings are on.
        if (isNews && ChatSettings.getInstance().getVibrateNotify()) {
            notifyMessage.defaults = Notification.DEFAULT_ALL;
        }
        // The fixed id 100 makes each posted notification replace the previous one rather than
        // stack.
        mNotificationManager.notify(100, notifyMessage);
        // The timestamp is taken only after a post, so calls dropped by the throttle do not extend
        // the 4000 ms window.
        notificationTime = System.currentTimeMillis();
    }

    /**
     * Epoch milliseconds of the last posted notification. Starting at 0 means the first call is
     * never throttled.
     */
    long notificationTime = 0;

    /**
     * @param type one of NotifyIntentUtil's CHATTING_MSG_TYPE, ORDER_MSG_TYPE or SYSTEM_MSG_TYPE
     */
    private void msgTipsSound(int type, Integer saletype, Integer orderVoiceType) {
        // With news or sound turned off, only order messages still get a tip, through orderTips;
        // every other type stays silent.
        if (!ChatSettings.getInstance().getNewsNotify()
                || !ChatSettings.getInstance().getSoundNotify()) {
            if (type == NotifyIntentUtil.ORDER_MSG_TYPE) {
                OrderNoticeTipsUtil.getIntance().orderTips(context, orderVoiceType);
            }
            return;
        }
        // No tip is played while recording or while other audio is playing, so tips never cut into
        // them.
        if (ChatSpeech.isRecording() || AudioCommonPlayerManager.getInstance().isPlaying()) {
            return;
        }
        if (type == NotifyIntentUtil.CHATTING_MSG_TYPE) {
            TipsVoiceUtil.getInstance().playFriendsTips();
        } else if (type == NotifyIntentUtil.ORDER_MSG_TYPE) {
            // Saletype 0 plays the order voice chosen by orderVoiceType; a null or any other
            // saletype plays the generic order sound. notification() always passes null here.
            if (saletype != null && saletype == 0) {
                OrderNoticeTipsUtil.getIntance().orderTipsVoice(context, orderVoiceType);
            } else {
                TipsVoiceUtil.getInstance().playOrderNotice();
            }
        } else if (type == NotifyIntentUtil.SYSTEM_MSG_TYPE) {
            TipsVoiceUtil.getInstance().playSystemNotice();
        }
    }

    /**
     * Relays a clone as a new message from the login user: now, state 2, msgSeq equal to msgId.
     * The unused target field is cleared so the clone never keeps both ids. Stored synchronously,
     * with targetName as the chat list name. Returns null for a null source. After an exception it
     * returns the clone as far as it was updated.
     */
    public SendMsgBeanNew relayMessageInLoadBody(String msgId, String targetId, String targetName, boolean isGroup, SendMsgBeanNew sourceMagBean) {
        SendMsgBeanNew magBean = null;
        try {
            if (sourceMagBean != null) {
                magBean = sourceMagBean.clone();
                magBean.setSenderid(AppTools.getLoginId());
                magBean.setSendtime(AppTools.nowDateFrom());
                magBean.setState(2);
                magBean.setMsgId(msgId);
                magBean.setMsgSeq(msgId);
                if (isGroup) {
                    magBean.setOperation("sendgroup");
                    magBean.setGroupid(targetId);
                    magBean.setRecevierid(null);
                    ChatDBUtils.getInstance().insterMsgGroup(magBean);
                } else {
                    magBean.setOperation("sendmsg");
                    magBean.setRecevierid(targetId);
                    magBean.setGroupid(null);
                    ChatDBUtils.getInstance().insterMsg(magBean);
                }
                // The chat-list row is written after the message, using the operation and target
                // just set, so a group relay updates the group's row under targetName.
                saveChatListMessage(magBean, targetName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return magBean;
    }

    /**
     * Builds a minimal wire bean from a stored one: id, type, sender, operation, content and one
     * target chosen by operation, plus type-specific extras. A null input gives null.
     */
    public String getMsgJsonFromMsgBean(SendMsgBeanNew magBean) {
        String msgJson = null;
        if (magBean != null) {
            SendMsgBeanNew smbn = new SendMsgBeanNew();
            smbn.setMsgId(magBean.getMsgId());
            smbn.setMsgtype(magBean.getMsgtype());
            smbn.setSenderid(magBean.getSenderid());
            smbn.setOperation(magBean.getOperation());
            smbn.setContent(magBean.getContent());
            if ("sendgroup".equals(magBean.getOperation())) {
                smbn.setGroupid(magBean.getGroupid());
            } else {
                smbn.setRecevierid(magBean.getRecevierid());
            }
            // The network file path is copied only when it is non-empty, leaving local-only paths
            // out of the JSON.
            String filePath = MessageUtils.getMessageNetworkFilePath(magBean);
            if (!AppTools.isEmptyString(filePath)) {
                smbn.setFilepath(filePath);
            }
            if ("movie".equals(magBean.getMsgtype())) {
                smbn.setUrl(magBean.getUrl());
            }
            if ("url".equals(magBean.getMsgtype())) {
                smbn.setTitle(magBean.getTitle());
                smbn.setUrl(magBean.getUrl());
                smbn.setCountmoney(magBean.getCountmoney());
                // For url messages the filepath holds the logo set from ChatUrlBean, and it
                // overrides any network path copied above.
                smbn.setFilepath(magBean.getFilepath());
            }
            if ("position".equals(magBean.getMsgtype())) {
                smbn.setLatitude(magBean.getLatitude());
                smbn.setLongitude(magBean.getLongitude());
            }
            if ("file".equals(magBean.getMsgtype())) {
                smbn.setTitle(magBean.getTitle());
            }
            msgJson = gson.toJson(smbn, SendMsgBeanNew.class);
        }
        return msgJson;
    }

}
