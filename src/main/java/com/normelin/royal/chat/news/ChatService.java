/*
 * Runs as a background chat worker that keeps a socket channel to the chat server open and turns
 * incoming chat broadcasts into stored messages, notifications and unread counts. On the first
 * logged-in startWork it does one-time setup and starts URL navigation. The navigation callback
 * stores the server list and calls onlineChannel, which runs a pool thread that retries
 * connections every two seconds while isRunnableOnLine stays true. notificationReceiver sorts each
 * broadcast into forced logout, send-state update, auth error or new content, and new content goes
 * through noticeAndSaveInforMsg. The static flags are shared by every instance and are reset by
 * stopService.
 */
package com.normelin.royal.chat.news;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.normelin.models.managers.NavigationManager;
import com.normelin.models.managers.UrlNavigationManager;
import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.ForceLineLoginUtil;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.bean.navigation.NavigationBean;
import com.normelin.royal.bean.navigation.ServerType;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatManager;
import com.normelin.royal.chat.ChatSettings;
import com.normelin.royal.chat.adapter.chatting.SendingStateMapUtil;
import com.normelin.royal.chat.bean.ChatWithDrawBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.forward.ForwardMapUtil;
import com.normelin.royal.chat.netty.ChannelManage;
import com.normelin.royal.chat.updatecache.CacheRequestUtil;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.chat.utils.NotifyIntentUtil;
import com.normelin.royal.chat.view.ChattingHandler;
import com.normelin.royal.service.impl.AccountServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.ExitLoginUtil;
import com.normelin.royal_home.R;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.AbsWorkService;
import com.alrevex.DaemonEnv;
import com.alrevex.bean.factories.FactoryBean;
import com.alrevex.bean.login.CustomBean;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.NetWorkUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ChatService extends AbsWorkService implements UrlNavigationManager.Callback{

    /**
     * Returned as-is by shouldStopService. stopService sets it to true and startService clears it.
     */
    public static boolean sShouldStopService;
    /**
     * isWorkRunning reports true only while this is non-null and not disposed. stopService
     * disposes it.
     */
    public static Disposable sDisposable;
    /**
     * Resets the shared static state so that a later start behaves like a fresh one. isOnceTime
     * set to true makes the next logged-in startWork repeat the one-time setup. Clearing
     * isRunnableOnLine makes a running retry loop stop at its next check. Clearing force-offline
     * lets startWork connect again.
     */
    public static void stopService() {
        sShouldStopService = true;
        if (sDisposable != null) sDisposable.dispose();
        cancelJobAlarmSub();
        isOnceTime = true;
        isRunnableOnLine = false;
        ChatManager.getInstance().setForceOutLine(false);
    }

    /**
     * A null intent starts the service through DaemonEnv.startServiceMayBind, and any other intent
     * is started as given. With a null context nothing is started, but sShouldStopService has
     * already been cleared.
     */
    public static void startService(Context context, Intent intent) {
        sShouldStopService = false;
        if (context != null)
            if (intent == null) {
                DaemonEnv.startServiceMayBind(ChatService.class);
            } else {
                context.startService(intent);
            }
    }

    @Override
    public Boolean shouldStopService(Intent intent, int flags, int startId) {
        return sShouldStopService;
    }

    /**
     * Handles two kinds of request. The location action picks the deliverer interval when the
     * user's is_deliver is "1", and the foreground interval in every other case, including a null
     * user. Any other intent does something only while logged in: it runs the one-time setup when
     * isOnceTime is set, then tries to connect.
     */
    @Override
    public void startWork(Intent intent, int flags, int startId) {
        if (intent != null && "com.royal.action.REQUEST_LOCATION".equals(intent.getAction())) {
            if (RoyalApplication.getInstance().getUserInfoBean() != null && RoyalApplication.getInstance().getUserInfoBean().getIs_deliver() != null && "1".equals(RoyalApplication.getInstance().getUserInfoBean().getIs_deliver())) {
                mNavigationManager.startOpenLocation(NavigationManager.LOCATION_INIERVAL_DELIVER);
            } else {
                mNavigationManager.startOpenLocation(NavigationManager.LOCATION_INTERVAL_APP_FOREGROUND);
            }
        } else if (AppTools.isLogin()) {
            if (isOnceTime) {
                Logger.d("--------------startWork-----isOnceTime="+ isOnceTime);
                // The database handle is reset before this run makes its first getInstance call,
                // and the user folder is prepared before messages are written.
                ChatDBUtils.setNullChatDB();
                ChatUtil.initUserFolder();
                // Messages still marked as sending from an earlier run are marked as failed.
                ChatDBUtils.getInstance().updateSendingMsgStateToFail();
                sendMsgOperation = new SendMessageOperationNew(this);
                // The flag is cleared before navigation starts, so a repeated startWork does not
                // start navigation twice. The navigation callback is the path that brings the
                // channel online with the server list.
                isOnceTime = false;
                mUrlNavigationManager.startNavigation();
                ChatUnReadNumManager.refreshUnReadNum();
                if (ChatSettings.getInstance().getFloatWindowDisplay()) {
                    if (AppTools.isLogin()) {
                    }
                }
            }
            Logger.d("--------------open state-----"+ ChannelManage.getInstance().isChannelOpen());
            // A forced logout blocks reconnection here until the re-login dialog clears the flag.
            // A channel that is already open is left alone.
            if (!ChatManager.getInstance().isForceOutLine()) {
                if (!ChannelManage.getInstance().isChannelOpen()) {
                    onlineChannel();
                }
            }
        }
    }

    @Override
    public void stopWork(Intent intent, int flags, int startId) {
        Logger.d("---ChatService--stopWork----");
        stopService();
    }

    /**
     * Tied only to sDisposable, not to whether the chat channel is connected.
     */
    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        return sDisposable != null && !sDisposable.isDisposed();
    }

    @Override
    public IBinder onBind(Intent intent, Void v) {
        return null;
    }

    @Override
    public void onServiceKilled(Intent rootIntent) {
        Logger.d("--onServiceKilled---");
    }

    /**
     * sendMsgOperation is created in startWork, or lazily on a forced logout.
     * noticeAndSaveInforMsg and withDrawMsg use it without a null check, so they expect startWork
     * to have run first.
     */
    private final String tag = ChatService.class.getCanonicalName();
    private SendMessageOperationNew sendMsgOperation;
    private MBaseSimpleDialog mBaseSimpleDialog;
    private NotificationManager mNotificationManager;
    private NavigationManager mNavigationManager;
    private UrlNavigationManager mUrlNavigationManager;
    /**
     * Static, so it outlives a recreated service instance. Only stopService sets it back to true.
     */
    private static boolean isOnceTime = true;//是否第一次运行
    /**
     * True while a retry loop runs. onlineChannel and the receivers test it so that only one loop
     * starts, and setting it to false ends the loop at its next check.
     */
    public static boolean isRunnableOnLine;//是否正在重连
    @Override
    public void onCreate() {
        // Sticky registration also delivers sticky events that were posted before the service was
        // created. Both receivers are registered through registerAppReceiver so that the API 33+
        // export flag is applied.
        super.onCreate();
        EventBus.getDefault().registerSticky(this);
        mUrlNavigationManager = new UrlNavigationManager(this,this);
        mNavigationManager=new NavigationManager(this);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("merchant_im_msg_service_receiver");
        registerAppReceiver(notificationReceiver, mFilter);
        IntentFilter cacheFilter = new IntentFilter();
        cacheFilter.addAction("merchant_im_cache");
        registerAppReceiver(cacheBroadcast, cacheFilter);
    }

    @Subscriber(tag = "tag_index_change_msg_number")
    public void updateUnreadMsgNum(int num){
        ChatSettings.getInstance().getFloatWindowDisplay();
    }

    /**
     * The last non-null navigation result. The retry thread reads it and onNavifationCallback
     * writes it. While it is null or has no servers, connections use whatever host UrlContainer
     * already holds.
     */
    NavigationBean resultNavigationBean = null;
    /**
     * Returns at once if chat is not allowed, a loop is already running or the network is down.
     * Otherwise it claims the flag and starts the retry loop.
     */
    private void onlineChannel(){
        if (!ChatManager.getInstance().isChatable()) {
            isRunnableOnLine = false;
            return;
        }
        if (isRunnableOnLine) return;
        if(!NetWorkUtil.checkNetworkEnable(RoyalApplication.getInstance())){
            isRunnableOnLine = false;
            return;
        }
        // The flag is set before the task is queued, so a call arriving before the thread starts
        // returns at the guard above.
        isRunnableOnLine = true;
        EventBus.getDefault().post(getResources().getString(R.string.chat_connecting),"bus_connect_server_status");
        ThreadPoolFactory.getThreadPoolManager().addTask(new ThreadTaskObject() {
            @Override
            public void run() {
                super.run();
                while (isRunnableOnLine){
                    if (!ChatManager.getInstance().isChatable()) {
                        isRunnableOnLine = false;
                        break;
                    }
                    // With a server list, each server is tried in order: its host and port are
                    // set, then openChannel is called. Success clears the flag and breaks. Failure
                    // waits two seconds and moves to the next server. After the last server the
                    // while loop starts again from the first. Example: with A and B both failing,
                    // the order is A, wait, B, wait, A again.
                    if(resultNavigationBean != null
                            && resultNavigationBean.getServerType_17() != null
                            && resultNavigationBean.getServerType_17().size()>0){
                        for(ServerType serverList : resultNavigationBean.getServerType_17()){
                            if(AppTools.checkNetworkEnable(ChatService.this)){
                                UrlContainer.getBaseHost().setChatIp(serverList.getServerIp().trim());
                                UrlContainer.getBaseHost().setChatPort(Integer.parseInt(serverList.getServerPort().trim()));
                                if(ChannelManage.getInstance().openChannel() != null) {
                                    isRunnableOnLine = false;
                                    ChatToolsNew.chatOnLine();
                                    EventBus.getDefault().post("","bus_connect_server_status");
                                    break;
                                }else {
                                    try {
                                        Thread.sleep(2000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    continue;
                                }
                            }else{
                                // With the network down, the loop gives up. A new attempt then
                                // comes from an update_network_live event, an auth error or
                                // another startWork.
                                isRunnableOnLine = false;
                                break;
                            }
                        }
                    }else {
                        // Without a server list, the host already configured is retried. On
                        // success the flag is cleared, so the continue leaves the while loop.
                        if(AppTools.checkNetworkEnable(ChatService.this)){
                            if(ChannelManage.getInstance().openChannel() != null) {
                                isRunnableOnLine = false;
                                ChatToolsNew.chatOnLine();
                                EventBus.getDefault().post("","bus_connect_server_status");
                                continue;
                            }else {
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                continue;
                            }
                        }else{
                            isRunnableOnLine = false;
                            break;
                        }
                    }
                }

            }
        });
    }

    /**
     * Checks extras in a fixed order: an offLine message is ignored, then forceLine, then
     * updateMsgState, then auth_error, and otherwise plain content. Each branch returns before the
     * later ones.
     */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String content = intent.getStringExtra("content");
            String auth_error = intent.getStringExtra("auth_error");
            String is_readed = intent.getStringExtra("updateMsgState");
            String force_line_out = intent.getStringExtra("forceLine");
            boolean isOffLine = intent.getBooleanExtra("offLine", false);
            if(isOffLine){
                return;
            }
            // Forced logout. The receiver unregisters itself so that no more broadcasts are
            // processed until a dialog button registers it again. It then marks the account as
            // forced offline, shows the dialog, stops the retry loop, closes the channel and posts
            // a system notification.
            if (!AppTools.isEmptyString(force_line_out) && force_line_out.equals("forceLine")) {
                try{
                    unregisterReceiver(notificationReceiver);
                }catch (Exception e){}
                ChatManager.getInstance().setForceOutLine(true);
                ChatService.this.showCheckOwnerDailog("您的账号已经在别处登录");//强制下线
                isRunnableOnLine = false;
                ChannelManage.getInstance().closeChannel();
                if (sendMsgOperation == null) {
                    sendMsgOperation = new SendMessageOperationNew(ChatService.this);
                }
                sendMsgOperation.notification("您的账号已经在别处登录", NotifyIntentUtil.SYSTEM_MSG_TYPE);
                return;
            }
            if (!AppTools.isEmptyString(is_readed) && "updateMsgState".equals(is_readed)) {
                // Runs on a pool thread. A "failed" status stores state -1 with refresh flag 1,
                // and any other status stores 1 with 0. Example: {"msgId":"m1","status":"ok"}
                // gives changeMsgState("m1",1). A missing msgId or bad JSON throws, and the catch
                // below logs it.
                ThreadPoolFactory.getThreadPoolManager().addTask(new ThreadTaskObject(){
                    @Override
                    public void run() {
                        super.run();
                        try{
                            JSONObject jsonObject = new JSONObject(content);
                            if(!jsonObject.isNull("status")){
                                String msgId = jsonObject.getString("msgId");
                                if(!AppTools.isEmptyString(msgId)){
                                    boolean isFail = "failed".equals(jsonObject.getString("status"));
                                    int state = isFail ? -1 : 1;
                                    int refreshFlage = isFail ? 1 : 0;
                                    ChatDBUtils.getInstance().changeMsgState(msgId,state);
                                    ForwardMapUtil.getIntance().forwardMsgUpdateChatList(msgId,refreshFlage);
                                }
                                // Cancels any pending resend runnable for this id, then removes
                                // the id from all three sending-state maps, whichever status
                                // arrived.
                                Runnable runnable = SendingStateMapUtil.getIntance().getRunnableHashMap(msgId);
                                if(runnable != null){
                                    Logger.d("--service remove runnable--");
                                    ChattingHandler.getIntance().removeCallbacks(runnable);
                                }
                                SendingStateMapUtil.getIntance().removeSendAgainHashMap(msgId);
                                SendingStateMapUtil.getIntance().removeSendingStateMap(msgId);
                                SendingStateMapUtil.getIntance().removeRunnableHashMap(msgId);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

                return;
            }

            try {

                /*********** 鉴权失败 *****************/
                if ("auth_error".equals(auth_error)) {
                    // An auth error reconnects only while logged in and no retry loop is running.
                    if (AppTools.isLogin()) {
                        if(isRunnableOnLine)return;
                        onlineChannel();
                    }
                } else {
                    if (!AppTools.isEmptyString(content)){
                        // Non-empty content is parsed and stored. The shared buffer is passed so
                        // that this message's seq is acknowledged.
                        noticeAndSaveInforMsg(content,msgOkBuffer);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /* 缓存刷新广播事件*/
    private BroadcastReceiver cacheBroadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast on the cache action is passed through to CacheRequestUtil unchanged.
            CacheRequestUtil.getIntance().requestCache(intent);
        }
    };

    private final int MSG_CACHE_ORDER_TIPS = 1001;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the service. It shows an order tip only when both the bean and sendMsgOperation
     * exist.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage( Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            SendMsgBeanNew resultMsgBean = data.getParcelable("orderTipsSendMsg");
            if(resultMsgBean != null && sendMsgOperation != null){
                sendMsgOperation.orderTipsInMsg(resultMsgBean);
            }
        }
    };
    @Subscriber(tag = "update_network_live")
    public void updateNetWorkLive(String flag){

        if(!ChannelManage.getInstance().isChannelOpen() && !isRunnableOnLine){
            onlineChannel();
        }
    }
    @Override
    public void onNavifationCallback(NavigationBean linkInfo) {
        if (linkInfo != null) {
            resultNavigationBean = linkInfo;
        }
        onlineChannel();

    }

    /**
     * Shared by every message-handling thread. Its edits run under its own lock in
     * noticeAndSaveInforMsg.
     */
    StringBuffer msgOkBuffer = new StringBuffer();
    /**
     * checkMsgTypeAndInsert parses and stores the content. A null result, or a receiver id that
     * differs from the login id, ends the method with no acknowledgement. Example: a receiver of
     * 42 with login 7 returns here. The remaining work runs on an io thread, and the unread
     * refresh runs on the main thread.
     */
    private void noticeAndSaveInforMsg(String content,StringBuffer msgOkBuffer) {
        final SendMsgBeanNew resultMsgBean = sendMsgOperation.checkMsgTypeAndInsert(content, this);
        if(resultMsgBean == null){
            return;
        }
        if(resultMsgBean.getRecevierid() != null && !AppTools.getLoginId().equals(resultMsgBean.getRecevierid().toString())){
            return;
        }

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // A voice file is downloaded before the message is routed to the chat screen or
                // counted as unread.
                if (MessageUtils.isVoiceMsg(resultMsgBean)) {
                    MessageUtils.downVoiceFile(resultMsgBean);
                }
                // Defaults to a user conversation with an empty id. Only sendgroup switches to the
                // group id and the "group" cache type, and both values go into the
                // acknowledgement.
                String conversationId = "";
                String cacheType = "user";

                if ("sendgroup".equals(resultMsgBean.getOperation())) {
                    conversationId = resultMsgBean.getGroupid();
                    cacheType = "group";
                }
                // Only these four operations are routed and version-checked. Any other operation
                // goes straight to the acknowledgement.
                if (resultMsgBean.getOperation().equals("sendgroup") || resultMsgBean.getOperation().equals("sendmsg") || "sendCustom".equals(resultMsgBean.getOperation())|| "sendUser".equals(resultMsgBean.getOperation())) {
                    // With a chat screen open, the message is broadcast to it as an online message
                    // and the unread counts here stay unchanged.
                    if (ChatUtil.isLiveChattingActivity()) {
                        if (resultMsgBean.getOperation().equals("sendmsg")
                                || resultMsgBean.getOperation().equals("sendgroup")|| "sendCustom".equals(resultMsgBean.getOperation())|| "sendUser".equals(resultMsgBean.getOperation())) {
                            Intent tmpIntent = new Intent();
                            //发送一条消息给activity
                            tmpIntent.setAction("merchant_im_action_receiver");
                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("chatBean", resultMsgBean);
                            //类型是离线消息还是在线消息
                            mBundle.putBoolean("isOffLineMsg",false);
                            tmpIntent.putExtras(mBundle);
                            //发送一条广播
                            RoyalApplication.getInstance().sendBroadcast(tmpIntent);
                        }
                    } else {
                        // With no chat screen open, the unread count is raised for the sender or
                        // the group. sendUser and sendCustom swap types: sendUser from sender 5
                        // with mixId 9 becomes key "5_9" with type sendCustom, while sendCustom
                        // keeps key "5" with type sendUser.
                        String from = "";
                        String fromType = "";
                        if ("sendmsg".equals(resultMsgBean.getOperation()) || "sendUser".equals(resultMsgBean.getOperation()) || "sendCustom".equals(resultMsgBean.getOperation()) || "notice".equals(resultMsgBean.getOperation())) {
                            from = resultMsgBean.getSenderid() + "";
                            fromType = resultMsgBean.getOperation();
                            if("sendUser".equals(resultMsgBean.getOperation())){
                                from = resultMsgBean.getSenderid()+"_"+resultMsgBean.getMixId();
                                fromType = "sendCustom";
                            }else if("sendCustom".equals(resultMsgBean.getOperation())){
                                fromType = "sendUser";
                            }
                            ChatDBUtils.getInstance().updateFriendNoReadNumber(from, fromType, true);
                        } else if (resultMsgBean.getOperation().equals("sendgroup")) {
                            from = resultMsgBean.getGroupid() + "";
                            fromType = resultMsgBean.getOperation();
                            ChatDBUtils.getInstance().updateFriendNoReadNumber(from, fromType, true);
                        }
                    }
                    // A missing version counts as 0.
                    int version = resultMsgBean.getV1() != null ? resultMsgBean.getV1() : 0;
                    int groupVersion = resultMsgBean.getV2() != null ? resultMsgBean.getV2() : 0;
                    // A group message checks both the sender's member version and the group
                    // version. Other messages check the friend version under the same key shape as
                    // the unread count, so sendUser includes the mixId.
                    if (resultMsgBean.getOperation().equals("sendgroup")) {
                        ChatCacheUtil.getInstance().compareGroupFriendsVersion(resultMsgBean.getSenderid(),
                                resultMsgBean.getGroupid(), version);

                        ChatCacheUtil.getInstance().compareGroupVersion(resultMsgBean.getGroupid(), groupVersion);
                    } else {
                        String from = resultMsgBean.getSenderid()+"";
                        if("sendUser".equals(resultMsgBean.getOperation())){
                            from = resultMsgBean.getSenderid()+"_"+resultMsgBean.getMixId();
                        }
                        ChatCacheUtil.getInstance().compareFriendsVersion(from,version);
                    }
                }
                // Appends this message's seq, drops the trailing comma, acknowledges, then empties
                // the buffer. Example: an empty buffer plus seq "88" becomes "88,", and "88" is
                // sent. Messages are handled on several io threads that share the one buffer, so
                // the edits run under its lock.
                synchronized (ChatService.this.msgOkBuffer) {
                    if (!AppTools.isEmptyString(resultMsgBean.getMsgSeq()) && msgOkBuffer != null) {
                        msgOkBuffer.append(resultMsgBean.getMsgSeq()).append(",");
                    }
                    if(msgOkBuffer != null && msgOkBuffer.length() > 1){
                        msgOkBuffer.deleteCharAt(msgOkBuffer.length() - 1);
                        ChatToolsNew.readOffMsgOk(msgOkBuffer.toString(), cacheType,conversationId,"getMsgOk");
                        msgOkBuffer.delete(0, msgOkBuffer.length());
                    }
                }
                // Success refreshes the unread count on the main thread. Any exception in
                // subscribe is only printed, and it skips both the acknowledgement and that
                // refresh.
                e.onNext("--noticeAndSaveInforMsg operation is success--");
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                ChatUnReadNumManager.refreshUnReadNum();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * 撤回消息
     */
    @Subscriber(tag = "bus_click_withDraw")
    private void withDrawMsg(ChatWithDrawBean chatWithDrawBean){
        // Posts the withdrawn message's text as a chat notification. A null event does nothing.
        if(chatWithDrawBean == null){
            return;
        }
        sendMsgOperation.notification(chatWithDrawBean.getMessage(),NotifyIntentUtil.CHATTING_MSG_TYPE);
    }

    /**
     * 账号在别处登录的提示
     */
    private void showCheckOwnerDailog(String title) {
        // Dismisses any earlier dialog first, so only one is kept. A live, non-finishing activity
        // hosts the dialog. Otherwise the application context is used with an overlay window type.
        // Any exception while building or showing it is swallowed, and then no dialog appears.
        try {
            if(mBaseSimpleDialog != null){
                mBaseSimpleDialog.dismiss();
                mBaseSimpleDialog = null;
            }
            View tvView = LayoutInflater.from(this.getApplicationContext()).inflate(
                    R.layout.dialog_tv, null);
            TextView tvTishi = (TextView) tvView.findViewById(R.id.tv_tishi);
            tvTishi.setText(title);
            Activity activity = RoyalApplication.getInstance().getCurrentActivity();
            boolean isForm = ActivityIsAline(activity);
            Context context = isForm ? activity : getApplicationContext();
            mBaseSimpleDialog = new MBaseSimpleDialog(context);
            mBaseSimpleDialog.setTitle("温馨提示");
            mBaseSimpleDialog.setMessageGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            mBaseSimpleDialog.setMessage(title);
            mBaseSimpleDialog.setLeftBtnText("退出登录");
            mBaseSimpleDialog.setRightBtnText("重新登录");
            mBaseSimpleDialog.setCanceledOnTouchOutsides(false);
            mBaseSimpleDialog
                    .setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                        @Override
                        public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialogView) {
                            // 重新登录
                            try{
                                // The receiver unregistered on forced logout is registered again
                                // before the re-login attempt. Login success clears force-offline
                                // and brings chat online. Login failure logs out and opens the
                                // login screen with isJumpHome.
                                IntentFilter mFilter = new IntentFilter();
                                mFilter.addAction("merchant_im_msg_service_receiver");
                                ChatService.this.registerAppReceiver(notificationReceiver, mFilter);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            new ForceLineLoginUtil(new ForceLineLoginUtil.LoginCallBack() {
                                @Override
                                public void loginSuccess() {
                                    ChatManager.getInstance().setForceOutLine(false);
                                    ChatToolsNew.chatOnLine();
                                    EventBus.getDefault().post(true,"tag_force_login_out_to_refresh_tab_name");
                                }
                                @Override
                                public void loginFaile() {
                                    Constants_Register.clearIndexStarDisplayType();
                                    new ExitLoginUtil(ChatService.this).exitLogin();
                                    EventBus.getDefault().post(true, "tag_force_login_out_to_refresh_tab_name");
                                    Intent intent = new Intent(ChatService.this, Mine_activity_LoginActivity.class);
                                    intent.putExtra("isJumpHome", true);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            });
                        }
                        @Override
                        public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialogView) {
                            // 退出登录
                            String username = "";
                            // The stored account key depends on Home.loginType: the custom
                            // account, the enterprise name, or for any other type the user's
                            // phone. The entry is deleted and then inserted again with the login
                            // id and an empty string. After that the app logs out, registers the
                            // receiver again and opens Home.
                            if (Home.loginType.equals("custom")) {
                                CustomBean customBean = RoyalApplication.getInstance().getCustomBean();
                                if (customBean != null)
                                    username = customBean.getCustom_account();
                            } else if (Home.loginType.equals("enterprise")) {
                                FactoryBean factoryBean = RoyalApplication.getInstance().getFactoryBean();
                                if (factoryBean != null)
                                    username = factoryBean.getName();
                            } else {
                                UserInfoBean userInfoBean = RoyalApplication.getInstance().getUserInfoBean();
                                if (userInfoBean != null)
                                    username = userInfoBean.getPhone();
                            }
                            if (!StringUtil.isEmpty(username)) {
                                AccountServiceImpl accountServiceImpl = new AccountServiceImpl();
                                accountServiceImpl.deleteAccount(username);
                                accountServiceImpl.insertAccount(AppTools.getLoginId(), username, "");
                            }
                            Constants_Register.clearIndexStarDisplayType();
                            new ExitLoginUtil(ChatService.this).exitLogin();
                            try{
                                IntentFilter mFilter = new IntentFilter();
                                mFilter.addAction("merchant_im_msg_service_receiver");
                                ChatService.this.registerAppReceiver(notificationReceiver, mFilter);
                            }catch (Exception e){
                            }

                            EventBus.getDefault().post(true, "tag_force_login_out_to_refresh_tab_name");
                            Intent intent = new Intent(ChatService.this, Home.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }

                    });
            // The overlay type is needed only when no activity hosts the dialog:
            // TYPE_APPLICATION_OVERLAY from API 26, and TYPE_SYSTEM_ALERT before that.
            if (!isForm)
                mBaseSimpleDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            mBaseSimpleDialog.setCanceledOnTouchOutsides(false);
            mBaseSimpleDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * False for a null or finishing activity, so the dialog falls back to the application context.
     */
    private boolean ActivityIsAline(Activity activity) {
        if(activity == null){
            return false;
        }
        return !activity.isFinishing();
    }

    /**
     * From API 33, receivers are registered as not exported, so broadcasts from other apps do not
     * reach them.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        // Clearing isRunnableOnLine ends a running retry loop. Each receiver is unregistered in
        // its own try, because notificationReceiver may already be unregistered after a forced
        // logout, and unregistering it again would throw.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mNavigationManager.destroy();
        isRunnableOnLine = false;
        try{
            unregisterReceiver(notificationReceiver);
        }catch (Exception e){ }
        try{
            unregisterReceiver(cacheBroadcast);
        }catch (Exception e){ }
    }

    /**
     * 接收语音刷新方法
     */
    @Subscriber(tag = "bus_play_offLine_voice")
    public void playOffLineVoice(SendMsgBeanNew smbn){
        if(smbn != null){
            if(handler.hasMessages(MSG_CACHE_ORDER_TIPS)){
                return;
            }
            Message mes = new Message();
            mes.what = MSG_CACHE_ORDER_TIPS;
            Bundle data = new Bundle();
            data.putParcelable("orderTipsSendMsg",smbn);
            mes.setData(data);
            handler.sendMessageDelayed(mes,2000);
        }
    }
}
