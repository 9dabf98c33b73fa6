/*
 * Receives length-prefixed byte frames from a Netty chat connection, checks the header, decodes
 * the UTF-8 JSON body and routes it by its "type" or "operation" field. Results are passed on as
 * app-local broadcasts, EventBus posts or database updates rather than returned. Idle events and
 * channel errors close the channel and broadcast an auth_error intent so the owning service can
 * reconnect. getOffLineMsg records the pending user and per-group offline counts and requests up
 * to 100 messages per call. The fields userMsgCount, groupMsgKey and readOffMsgNum keep that
 * progress between replies.
 */
package com.normelin.royal.chat.netty;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.bean.ChatWithDrawBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.updatecache.AfterOffLineMsgRequestCache;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.chat.utils.NettyUtil;
import com.normelin.royal.chat.utils.OffLineMsgOperationUtil;
import com.normelin.royal.chat.utils.TipsVoiceUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.BytesUtil;
import com.orhanobut.logger.Logger;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * One instance holds per-connection state, so the counters below belong to the channel this
 * handler sits on.
 */
public class SimpleChatClientHandler extends SimpleChannelInboundHandler<byte[]> {
    private String Tag = "SimpleChatClientHandler";
    /**
     * Pending one-to-one offline message count from the last "userCount" seen; greater than zero
     * means user messages are still to be read.
     */
    int userMsgCount = 0;
    /**
     * Group key whose offline messages are requested next; set by analysGroupNum to the last key
     * it iterated.
     */
    String groupMsgKey = null;
    /**
     * Size of the latest offline-message request, capped at 100.
     */
    int readOffMsgNum = 0;
    Timer heartTimer = null;
    /**
     * Counts failed "online" replies; reset by the constructor and by reconnectChannel so the
     * retry budget starts over.
     */
    int loginTimes = 0;
    Context context;
    Gson gson = new Gson();

    public SimpleChatClientHandler() {
        super();
        loginTimes = 0;
        context = RoyalApplication.getInstance().getApplicationContext();
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, byte[] readResult) throws Exception {
        // Frames from any channel other than the one ChannelManage currently holds are ignored, as
        // are frames no longer than the header or lacking the header marker bytes.
        if (ctx.channel() == ChannelManage.getInstance().getChannel() && readResult.length > HeadInfo.HEAD_LENGTH && BytesUtil.isIndexOfSubBytes(readResult, HeadInfo.HEAD_RPC_BYTES)) {
            // The length field is ASCII decimal text. If it fails to parse, the exception is
            // logged and the frame is dropped.
            byte[] subLength = BytesUtil.subByte(readResult, HeadInfo.MESSAGE_LENG_INDEX, HeadInfo.MESSAGE_LENG_INFO_LENGTH);
            // The try also wraps analyticJson, so JSON errors thrown while routing the body are
            // logged here and the frame is dropped too.
            try {
                int messageLength = Integer.parseInt(new String(subLength));
                // The declared length must equal the whole frame, header included; for a 120-byte
                // frame declaring 120, the body is the 120 - HEAD_LENGTH bytes after the header.
                // Any mismatch drops the frame silently.
                if (messageLength == readResult.length) {
                    String msg = BytesUtil.getString(BytesUtil.subByte(readResult, HeadInfo.HEAD_LENGTH, messageLength - HeadInfo.HEAD_LENGTH), "UTF-8");
                    analyticJson(msg);
                }
            } catch (Exception e) {
                Logger.t(Tag).e("消息处理异常: " + e);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent e = (IdleStateEvent) evt;
            // Both read and write idleness are treated as a dead link: close the managed channel,
            // then close this context and request a reconnect.
            if (e.state().equals(IdleState.READER_IDLE)) {
                // 超时关闭channel
                ChannelManage.getInstance().closeChannel();
                reconnect(ctx);//重连
            } else if (e.state().equals(IdleState.WRITER_IDLE)) {
                // 超时关闭channel
                ChannelManage.getInstance().closeChannel();
                reconnect(ctx);//重连
            } else if (e.state().equals(IdleState.ALL_IDLE)) {
                // Full idleness only sends a heartbeat and keeps the connection open.
                ChatToolsNew.chatHeart();
            }
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // Forwards the exception down the pipeline before this handler closes the channel and asks
        // for a reconnect.
        super.exceptionCaught(ctx, cause);
        // 当出现异常就关闭连接
        Logger.t(Tag).e("channel通道异常");
        reconnect(ctx);
    }

    /**
     * Closes this handler's channel when given a context; the actual reconnect is left to whoever
     * receives the broadcast.
     */
    private void reconnect(ChannelHandlerContext ctx) {
        if (ctx != null) {
            ctx.close();
        }
        reconnectChannel();
    }

    /**
     * 重连
     */
    private void reconnectChannel() {
        // The auth_error extra is the signal the service receiver treats as "log in again";
        // setPackage keeps the broadcast inside this app.
        Intent msgService = new Intent();
        msgService.setAction("merchant_im_msg_service_receiver");
        msgService.putExtra("auth_error", "auth_error");
        msgService.setPackage(context.getPackageName());
        context.sendBroadcast(msgService);
        loginTimes = 0;
    }


    private void analyticJson(String content) throws JSONException {
        if (AppTools.isEmptyString(content))
            return;
        Logger.t(Tag).d("接收到的消息===" + content);
        JSONObject json = new JSONObject(content);
        String type = null;
        if (!json.isNull("type") && !AppTools.isEmptyString(json.getString("type"))) {
            type = json.getString("type");
            // A pong ends the heartbeat wait by cancelling whatever timer heartTimer holds;
            // nothing else is done with it.
            if ("pong".equals(type)) {
                if (heartTimer != null) {
                    heartTimer.cancel();
                }
                return;
            }
            // Session-state replies: any exception here is swallowed, and the return keeps them
            // out of the generic broadcast at the end.
            if ("online".equals(type) || "readOffMsgOk".equals(type) || "offline".equals(type) || "unlogin".equals(type)) {
                try {
                    if ("online".equals(type)) {//断网，服务器断线重连，登录成功
                        String result = json.optString("status");
                        if ("failed".equals(result)) {
                            // Retries login while loginTimes is 0 through 3, so four failed
                            // replies each re-send online; later failures only increment the
                            // counter until reconnectChannel resets it.
                            if (loginTimes <= 3)
                                ChatToolsNew.chatOnLine();//重新登录
                            loginTimes++;
                        } else {//没读离线消息，先去读离线消息
                            // A successful login starts offline-message reading without the
                            // "offlineMsg" operation tag and without the already-pending check.
                            getOffLineMsg(json, false);
                        }
                    } else if ("readOffMsgOk".equals(type)) {
                        String status = json.optString("status");
                        // A reply without "count" reads as -1, so a failed status still triggers
                        // the re-login and a success without a count does nothing.
                        int count = json.optInt("count", -1);
                        if ("failed".equals(status)) {//登录失败去重新登录
                            Intent msgService = new Intent();
                            msgService.setAction("merchant_im_msg_service_receiver");
                            msgService.putExtra("auth_error", "auth_error");
                            msgService.setPackage(context.getPackageName());
                            context.sendBroadcast(msgService);
                        } else if (count == 0) {
                            Logger.e("---获取离线消息完毕--");
                            ChatUnReadNumManager.refreshUnReadNum();
                            EventBus.getDefault().post("", "update_chat_list");
                            AfterOffLineMsgRequestCache.getIntance().setOffLineMsgState(false);
                            AfterOffLineMsgRequestCache.getIntance().startRequestCache();
                        }
                    } else if ("offline".equals(type)) {
                        String status = json.optString("status");
                        if ("success".equals(status)) {//下线成功，关闭channel
                            Intent msgService = new Intent();
                            msgService.setAction("merchant_im_msg_service_receiver");
                            msgService.putExtra("offLine", true);
                            msgService.setPackage(context.getPackageName());
                            context.sendBroadcast(msgService);
                            Logger.d("---下线成功，关闭channel,关闭EventLoopGroup----");
                            // After telling the service it is offline, the channel, the event loop
                            // group and the chat service are shut down in that order.
                            ChannelManage.getInstance().closeChannel();
                            NettyUtil.getInstance().closeGroup();
                            IntentUtil.stopChatService();
                        }
                    } else if ("unlogin".equals(type)) {
                        ChatToolsNew.chatOnLine();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            } else if ("sendmsg".equals(type) || "sendgroup".equals(type) || "sendCustom".equals(type) || "sendUser".equals(type)) {
                Intent actionService = new Intent();
                actionService.setAction("merchant_im_action_receiver");
                actionService.putExtra("action_chat_msg", content);
                actionService.putExtra("updateMsgState", "updateMsgState");
                actionService.setPackage(context.getPackageName());
                context.sendBroadcast(actionService);
                Intent msgService = new Intent();
                msgService.setAction("merchant_im_msg_service_receiver");
                msgService.putExtra("content", content);
                msgService.putExtra("updateMsgState", "updateMsgState");
                msgService.setPackage(context.getPackageName());
                context.sendBroadcast(msgService);
                return;
            } else if ("getOffMsg".equals(type)) {
                // userMsgCount is replaced by this reply's userCount, or 0 when absent, before the
                // page is handed to OffLineMsgOperationUtil.
                if (!json.isNull("userCount"))
                    userMsgCount = json.getInt("userCount");
                else
                    userMsgCount = 0;
                OffLineMsgOperationUtil.getIntance().doOffLineAnalysis(json);
                return;
            } else if ("withdraw".equals(type)) {
                // Reply to this client's own recall: the UI is notified first, then the database
                // is rewritten on a pool thread, and only when the status is success.
                final ChatWithDrawBean chatWithDrawBean = gson.fromJson(content, ChatWithDrawBean.class);
                if (chatWithDrawBean != null) {
                    EventBus.getDefault().post(chatWithDrawBean, "bus_click_withDraw");
                    ThreadPoolFactory.getThreadPoolManager().addTask(new ThreadTaskObject() {
                        @Override
                        public void run() {
                            super.run();
                            if ("success".equals(chatWithDrawBean.getStatus())) {//撤回成功
                                if ("group".equals(chatWithDrawBean.getMsgtype())) {//群消息
                                    ChatDBUtils.getInstance().updateWithDrawMsgGroup(chatWithDrawBean.getMsgId(), "你撤回了一条消息");
                                    String receiverId = ChatDBUtils.getInstance().getReceiverIdInMsgIdGroup(chatWithDrawBean.getMsgId());
                                    if (!AppTools.isEmpty(receiverId)) {
                                        ChatDBUtils.getInstance().updateChatListContent("" + receiverId, "你撤回了一条消息", "sendgroup");
                                    }
                                } else {
                                    ChatDBUtils.getInstance().updateWithDrawMsg(chatWithDrawBean.getMsgId(), "你撤回了一条消息");
                                    // A receiver id of -1 means no matching row was found, so the
                                    // chat list entry is left as it is.
                                    int receiverId = ChatDBUtils.getInstance().getReceiverIdInMsgId(chatWithDrawBean.getMsgId());
                                    if (receiverId != -1) {
                                        ChatDBUtils.getInstance().updateChatListContent("" + receiverId, "你撤回了一条消息", "sendmsg");
                                    }
                                }
                            }
                        }
                    });
                }
                return;
            }
        }
        if (!json.isNull("operation")) {
            String operation = json.getString("operation");
            if ("forceline".equals(operation)) {
                //被迫下线
                Intent msgService = new Intent();
                msgService.setAction("merchant_im_msg_service_receiver");
                msgService.putExtra("forceLine", "forceLine");
                msgService.setPackage(context.getPackageName());
                context.sendBroadcast(msgService);
                return;
            } else if ("ping".equals(operation)) {
                //回复ping
                ChatToolsNew.chatHeart();
                return;
            } else if ("offlineMsg".equals(operation)) {
                //读取离线消息
                getOffLineMsg(json, true);
                return;
            }else if ("withdraw".equals(operation)) {
                ChatWithDrawBean chatWithDrawBean = gson.fromJson(content, ChatWithDrawBean.class);
                if (chatWithDrawBean != null) {
                    String msg;
                    if ("group".equals(chatWithDrawBean.getMsgtype())) {//群消息
                        ChatDBUtils.getInstance().updateWithDrawMsgGroup(chatWithDrawBean.getMsgId(), chatWithDrawBean.getMessage());
                        String receiverId = ChatDBUtils.getInstance().getReceiverIdInMsgIdGroup(chatWithDrawBean.getMsgId());
                        if (!AppTools.isEmpty(receiverId)) {
                            // For groups the receiver id is the group, and the sender name is
                            // looked up within it.
                            String name = ChatCacheUtil.getInstance().getName(receiverId, "" + chatWithDrawBean.getSenderid());
                            msg = name + "撤回了一条消息";
                            ChatDBUtils.getInstance().updateChatListContentWithDraw("" + receiverId, msg, "sendgroup");
                        } else {
                            // When the group lookup finds no receiver, the chat list is not
                            // updated and the posted text falls back to the fixed "you recalled"
                            // wording.
                            msg = "你撤回了一条消息";
                        }
                    } else {
                        String name = ChatCacheUtil.getInstance().getName("", "" + chatWithDrawBean.getSenderid());
                        ChatDBUtils.getInstance().updateWithDrawMsg(chatWithDrawBean.getMsgId(), chatWithDrawBean.getMessage());
                        msg = name + "撤回了一条消息";
                        // One-to-one recalls key the chat list row by the sender's id.
                        ChatDBUtils.getInstance().updateChatListContentWithDraw("" + chatWithDrawBean.getSenderid(), msg, "sendmsg");
                    }
                    // The bean's message is overwritten with the display text, so EventBus
                    // subscribers receive that text rather than the server's message field.
                    chatWithDrawBean.setMessage(msg);
                    EventBus.getDefault().post(chatWithDrawBean, "bus_click_withDraw");
                }
                return;
            }
        }
        // Anything not handled above (no type, an unknown type or an unmatched operation) is
        // broadcast raw to the message service.
        Intent msgService = new Intent();
        msgService.setAction("merchant_im_msg_service_receiver");
        msgService.putExtra("content", content);
        msgService.setPackage(context.getPackageName());
        context.sendBroadcast(msgService); //发广播
    }

    private void analysGroupNum(String content) {
        if (AppTools.isEmptyString(content))
            return;
        try {
            // "group" is parsed as a JSON object mapping group keys to counts; entries are merged
            // into the shared groupOffMsgMap, replacing counts for keys already present.
            Map<String, Integer> map = gson.fromJson(content, new TypeToken<HashMap<String, Integer>>() {
            }.getType());
            if (map != null)
                for (Map.Entry<String, Integer> entry : map.entrySet()) {
                    Logger.e("--群离线消息--key==" + entry.getKey());
                    Logger.e("--群离线消息--value==" + entry.getValue());
                    // With several groups, groupMsgKey ends as the last key in HashMap iteration
                    // order, so which group is read first is not fixed.
                    groupMsgKey = entry.getKey();
                    ChatCacheUtil.getInstance().groupOffMsgMap.put(entry.getKey(), entry.getValue());
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isOff is true for a server "offlineMsg" push and false after a successful login; only the
     * push tags the request with the "offlineMsg" operation.
     */
    private void getOffLineMsg(JSONObject json, boolean isOff) throws JSONException {
        if (json == null) return;
        String operation = null;

        // A push is ignored while user or group offline counts from an earlier read are still
        // pending.
        if (isOff) { //如果第一次读过离线消息后就不再读，已经读过一次直接退出
            if (userMsgCount > 0 || ChatCacheUtil.getInstance().groupOffMsgMap.size() > 0) {
                return;
            }
            operation = "offlineMsg";
        }
        // When userCount is absent, the previous userMsgCount is kept.
        if (!json.isNull("userCount"))
            userMsgCount = json.getInt("userCount");
        if (!json.isNull("group"))
            analysGroupNum(json.getString("group"));
        // User messages go first, capped at 100 per request: a count of 250 requests 100, a count
        // of 40 requests 40. Groups are read only when no user messages remain.
        if (userMsgCount > 0) {
            if (userMsgCount > 100)
                readOffMsgNum = 100;
            else
                readOffMsgNum = userMsgCount;

            ChatToolsNew.sendOffMsg(readOffMsgNum, "user", null, operation);
        } else if (groupMsgKey != null) {//读取群离线消息
            // The count comes from the shared map under groupMsgKey and is capped at 100 the same
            // way.
            int groupMsgCount = ChatCacheUtil.getInstance().groupOffMsgMap.get(groupMsgKey);
            if (groupMsgCount > 100)
                readOffMsgNum = 100;
            else
                readOffMsgNum = groupMsgCount;
            ChatToolsNew.sendOffMsg(readOffMsgNum, "group", groupMsgKey, operation);

        }
        // Whenever something was requested, a tip sound plays and the offline-reading flag is set;
        // the zero-count readOffMsgOk reply clears it again.
        if (userMsgCount > 0 || groupMsgKey != null) {
            TipsVoiceUtil.getInstance().playFriendsTips();
            AfterOffLineMsgRequestCache.getIntance().setOffLineMsgState(true);
        }
    }
}
