/*
 * Static helpers for the chat client: they open the chatting screen for group, private, store and
 * member conversations, name the local chat database, and build and send every socket frame. The
 * online, offline, heartbeat, offline-pull and read-report requests first pick an identity: in
 * "custom" login mode with a CustomBean present, they use its custom_id and mix_id; otherwise they
 * use the login id and no mix id. Each request bean is serialised with Gson and passed to
 * socketOutPut, which adds the protocol header and writes the frame to the Netty channel through
 * ChannelManage. If the channel is closed or the send fails, it broadcasts an auth_error instead.
 */
package com.normelin.royal.chat.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.chat.bean.ChatHeartBean;
import com.normelin.royal.chat.bean.ChatOfflineBean;
import com.normelin.royal.chat.bean.ChatOnlineBean;
import com.normelin.royal.chat.bean.ChatProtocolBean;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.chat.bean.ChatWithDrawBean;
import com.normelin.royal.chat.bean.OffMsgBean;
import com.normelin.royal.chat.bean.ReadOffMsgOkBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.netty.ChannelManage;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.push.PushManager;
import com.normelin.royal.shares.beans.ShareBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.RandomUtil;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.bean.login.CustomBean;
import com.alrevex.bean.push.PushContainerBean;
import com.alrevex.utils.DeviceUtils;
import com.alrevex.utils.OSUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance state; the only shared state it reads is Home.loginType, the application's
 * CustomBean and login token, and the ChannelManage singleton.
 */
public class ChatToolsNew {

    /**
     * Logger tag used when socketOutPut records the size of an outgoing frame.
     */
    private static final String TAG = ChatToolsNew.class.getName();

    public static final int DefaultOffLineMsgNum = 100;//默认拉取离线消息条数
    /**
     * Main and sub protocol version fields, written in this order right after the frame's head
     * start in every frame built by socketOutPut.
     */
    private static final String UC_MAIM_PRO_VER = "06";
    private static final String UC_SUB_PRO_VER = "01";

    /**
     * Builds the per-account database file name as "chat_" + type + "_" + id + ".db". In custom
     * mode the type is "02" and the id is custom_id when present, for example custom_id "88" gives
     * "chat_02_88.db". Any other login type gives type "01" with the login id.
     */
    public static String chatdbName() {
        String oweId = AppTools.getLoginId();
        String type = "02";
        // Unlike the later methods, this calls equals on Home.loginType itself, so loginType must
        // be non-null here.
        if (Home.loginType.equals("custom")) {
            //是会员
            CustomBean customBean = RoyalApplication.getInstance().getCustomBean();
            if (customBean != null) {
                // If the CustomBean is missing or its custom_id is empty, the login id read above
                // is kept as the database owner.
                if (!AppTools.isEmptyString(customBean.getCustom_id()))
                    //存在custom_id复制
                    oweId = customBean.getCustom_id();
            }
        } else {
            //是商家
            type = "01";
        }
        return "chat_" + type + "_" + oweId + ".db";
    }

    /**
     * 消息发送方与消息接收方
     * @param cxt           上下文
     * @param sendId        发送方传进来的id
     */
    public static void outSideToWoXin(Context cxt, String sendId) {
        // A member opens a member-to-user chat, passing its own mix id. Any other account opens a
        // private chat, since talkTo 1 selects "sendmsg" in toWoXin.
        if (AppTools.isCustom()) {
            //自己是会员，对方也是会员
            customToUser(cxt, sendId, AppTools.getCustomMixId());
        } else {
            //自己是商家，对方是会员
            toWoXin(cxt, sendId, 1);
        }
    }

    /**
     * @param cxt 上下文
     * @param   talkTo    默认0=  群聊1=个人
     */
    public static void toWoXin(Context cxt, String targetId, int talkTo) {
        toWoXin(cxt,targetId,talkTo,null);
    }

    /**
     * @param cxt 上下文
     * @param talkTo 默认0=  群聊1=个人
     * @param saveInfo 发送到店保存的信息
     */
    public static void toWoXin(Context cxt, String targetId, int talkTo,ChatUrlBean saveInfo) {
        // The login check comes before the target check, so a logged-out user is sent to the login
        // screen even when targetId is empty.
        if (!AppTools.isLogin()) {
            cxt.startActivity(new Intent(cxt, Mine_activity_LoginActivity.class));
            return;
        }

        // An empty target id returns without opening anything or giving any feedback.
        if (AppTools.isEmptyString(targetId)) return;

        String type = "";
        boolean isGroup = false;
        // Only 0 selects group chat; every other value, for example 1 or 2, opens a private
        // "sendmsg" chat.
        if (talkTo == 0) {
            type = "sendgroup";
            isGroup = true;
        } else {
            type = "sendmsg";
            isGroup = false;
        }
        // The three zero or null arguments are left at defaults; saveInfo goes in the eighth slot
        // and the share bean slot stays null.
        ChattingActivity.gotoChattingActivity(cxt, targetId, isGroup, type, 0, null,0,saveInfo,null,null);
    }

    /**带有分享的跳转*/
    public static void toWoXinWithShare(Context cxt, String targetId, int talkTo,ShareBean shareBean) {
        // Same flow as toWoXin; the only difference is that shareBean goes in the last argument
        // and saveInfo is null.
        if (!AppTools.isLogin()) {
            cxt.startActivity(new Intent(cxt, Mine_activity_LoginActivity.class));
            return;
        }

        if (AppTools.isEmptyString(targetId)) return;

        String type = "";
        boolean isGroup = false;
        if (talkTo == 0) {
            type = "sendgroup";
            isGroup = true;
        } else {
            type = "sendmsg";
            isGroup = false;
        }
        ChattingActivity.gotoChattingActivity(cxt, targetId, isGroup, type, 0, null,0,null,null,shareBean);
    }

    /**发送消息至店*/
    public static void storeToCustom(Context cxt, String targetId, String customId) {
        storeToCustom(cxt,targetId,customId,null);
    }

    /**发送消息至店 存在url*/
    public static void storeToCustom(Context cxt, String targetId, String customId,ChatUrlBean saveInfo) {
        if (!AppTools.isLogin()) {
            cxt.startActivity(new Intent(cxt, Mine_activity_LoginActivity.class));
            return;
        }
        if (AppTools.isEmptyString(targetId)) return;
        // Both ids are required, because customId is converted by ChatUtil.parseId into the
        // numeric seventh argument of gotoChattingActivity.
        if (AppTools.isEmptyString(customId)) return;

        String type = "sendCustom";
        boolean isGroup = false;

        // "sendCustom" marks a conversation addressed to a store; it is always opened as
        // non-group.
        ChattingActivity.gotoChattingActivity(cxt, targetId, isGroup, type, 0, null, ChatUtil.parseId(customId),saveInfo,null,null);
    }

    /**店到会员*/
    public static void customToUser(Context cxt, String targetId, String mixId) {
        customToUser(cxt,targetId,mixId,null);
    }

    /**店到会员 存在添加url*/
    public static void customToUser(Context cxt, String targetId, String mixId,ChatUrlBean saveInfo) {
        if (!AppTools.isLogin()) {
            cxt.startActivity(new Intent(cxt, Mine_activity_LoginActivity.class));
            return;
        }
        if (AppTools.isEmptyString(targetId)) return;
        // The mix id plays the same role here that customId plays in storeToCustom, and it is
        // parsed the same way.
        if (AppTools.isEmptyString(mixId)) return;

        String type = "sendUser";
        boolean isGroup = false;

        ChattingActivity.gotoChattingActivity(cxt, targetId, isGroup, type, 0, null, ChatUtil.parseId(mixId),saveInfo,null, null);
    }

    /**
     * Forms "<loginId>_<currentTimeMillis>". When no one is logged in the prefix is empty, giving
     * just "_" plus the time. Two calls in the same millisecond return the same id.
     */
    public static String getMsgId() {
        String head = "";
        if (AppTools.isLogin())
            head = AppTools.getLoginId();
        return head + "_" + System.currentTimeMillis();
    }

    public static void vibrators(Context cxt) {
        Vibrator vibrator = (Vibrator) cxt.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates once for 300 ms through the system Vibrator service.
        vibrator.vibrate(300L);
    }

    public static void shake(Context cxt, int resId, View im) {
        // The view animation starts before the vibration; both are fire-and-forget, and the method
        // returns at once.
        im.startAnimation(AnimationUtils.loadAnimation(cxt, resId));
        vibrators(cxt);
    }

    /**
     * 发送消息进NETTY
     *
     * @param msgBody JSON消息
     */
    private synchronized static void socketOutPut(String msgBody) {
        StringBuilder content = new StringBuilder();
        try {
            ChatProtocolBean beans = new ChatProtocolBean();
            beans.setUcMainProVer(UC_MAIM_PRO_VER);
            beans.setUcSubProVer(UC_SUB_PRO_VER);
            // The length field is the body's byte count plus 28, formatted by
            // AppTools.filledLength with width 6. For example, a 100-byte body gives 128 before
            // formatting.
            beans.setUsMsgLen(AppTools.filledLength(String.valueOf(msgBody.getBytes().length + 28), 6));
            // The sequence field comes from RandomUtil with a 10-length argument, so each frame
            // carries a generated value rather than a running counter.
            beans.setUiSeq(RandomUtil.toFixdLengthString(1234567890L, 10));
            beans.setBody(msgBody);

            // The fields are concatenated into one string in a fixed order: head start, main
            // version, sub version, length, sequence, body. The whole frame is then encoded as
            // UTF-8.
            content.append(beans.getHeadStart());
            content.append(beans.getUcMainProVer());
            content.append(beans.getUcSubProVer());
            content.append(beans.getUsMsgLen());
            content.append(beans.getUiSeq());
            content.append(beans.getBody());

            // A closed channel is not retried. Instead the same auth_error broadcast as the catch
            // block goes out, and the message is dropped.
            if (ChannelManage.getInstance().isChannelOpen()) {
                // 消息体可能含有登录token，只记录长度
                Logger.t(TAG).d("IM发出去的消息" + content.length());
                ChannelManage.getInstance().writeAndFlush(content.toString().getBytes("utf-8"));
            } else {
                // 发送重新登录广播
                Intent intent = new Intent();
                intent.setAction("merchant_im_msg_service_receiver");
                intent.putExtra("auth_error", "auth_error");
                RoyalApplication.getInstance().getApplicationContext().sendBroadcast(intent);
            }
        } catch (Throwable e) {
            // 发送重新登录广播
            Intent intent = new Intent();
            intent.setAction("merchant_im_msg_service_receiver");
            intent.putExtra("auth_error", "auth_error");
            RoyalApplication.getInstance().getApplicationContext().sendBroadcast(intent);
        }
    }

    /**
     * 连接服务器操作消息
     */
    public static void chatOnLine() {
        // "custom".equals is null-safe, so a null loginType falls through to the login-id branch.
        if (("custom").equals(Home.loginType) && RoyalApplication.getInstance().getCustomBean() != null) {
            CustomBean customBean = RoyalApplication.getInstance().getCustomBean();
            chatOnLineSendContent(customBean.getCustom_id(), customBean.getMix_id());
        } else {
            chatOnLineSendContent(AppTools.getLoginId(), null);
        }
    }

    /**
     * 连接服务器操作消息发送内容
     *
     * @param senderId 身份id
     * @param mixId    会员时为mixId 商家时为null
     */
    public static void chatOnLineSendContent(String senderId, String mixId) {
        String mobile = Build.MODEL;
        String verison = Build.VERSION.RELEASE;
        String appVersion = AppTools.getVersionName(RoyalApplication.getInstance().getApplicationContext());
        // appExt takes the form "model;androidRelease;appVersion", three fields separated by
        // semicolons.
        StringBuffer buffer = new StringBuffer()
                .append(mobile).append(";")
                .append(verison).append(";")
                .append(appVersion);
        ChatOnlineBean bean = new ChatOnlineBean();
        bean.setSenderid(senderId);
        bean.setOperation("online");
        // The content field carries the local device id; the offline request sends the same value.
        bean.setContent(AppTools.getLoacalDeviceID(RoyalApplication.getInstance().getApplicationContext()));
        bean.setClientType("Android");
        bean.setAppExt(buffer.toString());
        // 获取push厂商Id
        List<PushContainerBean.PushTypeBean> pushTypeBeanList = PushManager.getRegIdMap();
        // pktType is filled with the manufacturer, ROM type and push registration list only when
        // PushManager returns a non-empty list; otherwise it is left unset.
        if (pushTypeBeanList != null && !pushTypeBeanList.isEmpty()) {
            PushContainerBean pushContainerBean = new PushContainerBean();
            pushContainerBean.model = DeviceUtils.getManufacturer();
            pushContainerBean.rom = OSUtils.getRomType();
            pushContainerBean.pushTypeBeanList = pushTypeBeanList;
            Logger.d(pushContainerBean.toJsonString());
            bean.setPktType(pushContainerBean.toJsonString());
        }
        if (RoyalApplication.getInstance().getLoginToken() != null) {
            bean.setUserToken(RoyalApplication.getInstance().getLoginToken());
        }

        // The mix id is skipped when null or empty here, whereas the other requests test only for
        // null.
        if (!TextUtils.isEmpty(mixId)) {
            bean.setMixId(mixId);
        }
        socketOutPut(new GsonBuilder().disableHtmlEscaping().create().toJson(bean, ChatOnlineBean.class));
    }

    /**
     * 断开服务器消息
     */
    public static void chatOffLine() {
        if (("custom").equals(Home.loginType) && RoyalApplication.getInstance().getCustomBean() != null) {
            CustomBean customBean = RoyalApplication.getInstance().getCustomBean();
            chatOffLineSendContent(customBean.getCustom_id(), customBean.getMix_id());
        } else {
            chatOffLineSendContent(AppTools.getLoginId(), null);
        }
    }

    /**
     * 断开服务器消息发送内容
     *
     * @param senderId 身份id
     * @param mixId    会员时为mixId 商家时为null
     */
    public static void chatOffLineSendContent(String senderId, String mixId) {
        // Mirrors the online request but sends only sender, operation "offline", device id and the
        // optional mix id.
        ChatOfflineBean bean = new ChatOfflineBean();
        bean.setSenderid(senderId);
        bean.setOperation("offline");
        bean.setContent(AppTools.getLoacalDeviceID(RoyalApplication.getInstance().getApplicationContext()));
        if (mixId != null) {
            bean.setMixId(mixId);
        }
        socketOutPut(new GsonBuilder().disableHtmlEscaping().create().toJson(bean, ChatOfflineBean.class));
    }

    /**
     * 服务器心跳包
     */
    public static void chatHeart() {
        if (("custom").equals(Home.loginType) && RoyalApplication.getInstance().getCustomBean() != null) {
            CustomBean customBean = RoyalApplication.getInstance().getCustomBean();
            chatHeartSendContext(customBean.getCustom_id(), customBean.getMix_id());
        } else {
            chatHeartSendContext(AppTools.getLoginId(), null);
        }
    }

    /**
     * 服务器心跳包
     *
     * @param senderId 身份id
     * @param mixId
     */
    public static void chatHeartSendContext(String senderId, String mixId) {
        // Sends operation "ping" with the sender id, plus the mix id when one is given, and no
        // content.
        ChatHeartBean bean = new ChatHeartBean();
        bean.setSenderid(senderId);
        bean.setOperation("ping");
        if (mixId != null) {
            bean.setMixId(mixId);
        }
        socketOutPut(new GsonBuilder().disableHtmlEscaping().create().toJson(bean, ChatHeartBean.class));
    }

    /**
     * 发送消息
     *
     * @param msgBody 发送消息内容
     */
    public static void sendMsg(String msgBody) {
        // msgBody must already be the complete JSON body; only the protocol header is added.
        socketOutPut(msgBody);
    }

    /**
     * 请求拉取n条离线消息
     *
     * @param num     拉取离线消息的数量
     * @param msgType 获取离线消息的类型
     * @param type
     */
    public static void sendOffMsg(int num, String msgType, String groupid, String type) {
        // Resolves the identity the same way as chatOnLine before building the request.
        if (("custom").equals(Home.loginType) && RoyalApplication.getInstance().getCustomBean() != null) {
            CustomBean customBean = RoyalApplication.getInstance().getCustomBean();
            sendOffMsgSendContent(num, msgType, groupid, customBean.getCustom_id(), customBean.getMix_id(), type);
        } else {
            sendOffMsgSendContent(num, msgType, groupid, AppTools.getLoginId(), null, type);
        }
    }

    /**
     * 请求拉取n条离线消息
     *
     * @param num      拉取离线消息的数量
     * @param msgType  获取离线消息的类型
     * @param senderId 身份id
     * @param mixId    会员时为mixId 商家时为null
     * @param type
     */
    public static void sendOffMsgSendContent(int num, String msgType, String groupid, String senderId, String mixId, String type) {
        OffMsgBean bean = new OffMsgBean();
        bean.setSenderid(senderId);
        bean.setOperation("getOffMsg");
        bean.setNum(num);
        bean.setMsgType(msgType);
        // groupid, mixId and type are each optional and are set only when non-null.
        if (groupid != null) bean.setGroupid(groupid);
        if (mixId != null) bean.setMixId(mixId);
        if (type != null) {
            bean.setType(type);
        }
        socketOutPut(new Gson().toJson(bean, OffMsgBean.class));
    }

    /**
     * 已读离线消息上报
     *
     * @param msgId    msgId列表
     * @param msgType  获取离线消息的类型
     * @param type
     */
    public static void readOffMsgOk(String msgId, String msgType, String groupid, String type) {
        // Resolves the identity the same way as chatOnLine, then calls the six-argument overload.
        if (("custom").equals(Home.loginType) && RoyalApplication.getInstance().getCustomBean() != null) {
            CustomBean customBean = RoyalApplication.getInstance().getCustomBean();
            readOffMsgOk(msgId, msgType, groupid, type, customBean.getCustom_id(), customBean.getMix_id());
        } else {
            readOffMsgOk(msgId, msgType, groupid, type, AppTools.getLoginId(), null);
        }
    }

    /**
     * 已读离线消息上报
     *
     * @param msgId    msgId列表
     * @param msgType  获取离线消息的类型
     * @param senderId 身份id
     * @param mixId    会员时为mixId 商家时为null
     * @param type
     */
    public static void readOffMsgOk(String msgId, String msgType, String groupid, String type, String senderId, String mixId) {
        ReadOffMsgOkBean bean = new ReadOffMsgOkBean();
        bean.setSenderid(senderId);
        // The operation is taken from the caller's type argument rather than a fixed string, and
        // the msgId list is sent as content.
        bean.setOperation(type);
        bean.setContent(msgId);
        bean.setMsgType(msgType);
        if (groupid != null) bean.setGroupid(groupid);
        if (mixId != null) bean.setMixId(mixId);
        socketOutPut(new GsonBuilder().disableHtmlEscaping().create().toJson(bean,ReadOffMsgOkBean.class));
    }

    /**
     * The sender and receiver come from the caller; only the mix id is filled from the member
     * profile, and only in custom mode.
     */
    public static void wihtDrawMsg(String senderId, String recevierId, String msgType, String oldMsgId){
        ChatWithDrawBean bean = new ChatWithDrawBean();
        bean.setMsgId(oldMsgId);
        bean.setSenderid(senderId);
        bean.setRecevierid(recevierId);
        bean.setMsgtype(msgType);
        bean.setOperation("withdraw");
        if (("custom").equals(Home.loginType) && RoyalApplication.getInstance().getCustomBean() != null) {
            bean.setMixId(RoyalApplication.getInstance().getCustomBean().getMix_id());
        }
        socketOutPut(new GsonBuilder().disableHtmlEscaping().create().toJson(bean,ChatWithDrawBean.class));
    }

    /**
     * Parses the JSON twice. Gson fills the bean, then org.json reads the raw "ext" value as a
     * string so it can be stored as-is. optString returns "" when ext is absent, and returns the
     * JSON text when ext is an object. The method throws JSONException when the input is not a
     * JSON object.
     */
    public static SendMsgBeanNew SMsgJsonBToBean(Gson gson, String json) throws JSONException {
        //包含ext对象的JSONObject
        SendMsgBeanNew smbn = gson.fromJson(json, SendMsgBeanNew.class);
        JSONObject jsonObject = new JSONObject(json);
        String mExt = jsonObject.optString("ext");
        smbn.setExtJson(mExt);
        return smbn;
    }
}
