/*
 * Shows the settings screen for a one-to-one chat with the user passed in the launching intent.
 * onCreate reads the intent extras and builds combinationId, then initView wires the click
 * handlers and initData loads the stored friend record on a background thread while a network
 * request fetches fresh profile data. The stored record sets the pin and do-not-disturb switches,
 * while both sources fill the name and avatar. Pin changes go straight to the local database, but
 * do-not-disturb changes go through the server and are rolled back on failure. Changes that affect
 * the chat list are announced with the EventBus tag "update_chat_list".
 */
package com.normelin.royal.chat.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatHttpResponseHandler;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.bean.ChatDisturbBean;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.updatecache.CacheDisturbMapUtil;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;
import com.alrevex.switchbutton.SwitchButton;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

//设置
public class OneChatSettingActivty extends ChatBaseActivity implements OnClickListener {
    /**
     * Placeholder userid for a friend that is not in the database; the subscriber checks for it
     * and skips all UI updates.
     */
    private final String DEFAULT_FRIENDSID = "-100";
    /**
     * Peer user id from the intent; getStringExtra returns null if the extra is absent.
     */
    private String settingUserId = "";

    private SwitchButton mBtnTop;
    private SwitchButton mBtnDisturb;
    private TextView tv_queryHistory;
    private TextView tv_clearHistory;
    private TextView chatFileTV;
    private TextView tv_report;
    private TextView tv_set_bg;
    private TextView tv_name;
    private ImageView iv_head;
    private ImageView iv_addChat;

    /**
     * Built on the first clear-history click and reused by later clicks.
     */
    private Dialog myDialog;
    private String mixId = "";
    private String operation = "";
    /**
     * Key for this chat's stored settings (pin, friend row, background); for example settingUserId
     * "42" with mixId "7" and operation "sendCustom" gives "42_7", otherwise it equals
     * settingUserId.
     */
    private String combinationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_chat_setting);
        settingUserId = getIntent().getStringExtra("settingUserId");
        operation = getIntent().getStringExtra("operation");
        mixId = getIntent().getStringExtra("mixId");

        combinationId = settingUserId;
        // Both conditions are required; a non-empty mixId without "sendCustom" leaves the key as
        // the plain user id.
        if(AppTools.isEmptyString(mixId) == false && "sendCustom".equals(operation))
        {
            combinationId = settingUserId + "_" + mixId;
        }
        initView();
        initData();
    }

    private void initView() {
        mBtnTop = (SwitchButton) findViewById(R.id.toggle_btn_Top);
        mBtnDisturb = (SwitchButton) findViewById(R.id.toggle_btn_disturb);
        tv_queryHistory = (TextView) findViewById(R.id.tv_queryHistory);
        tv_clearHistory = (TextView) findViewById(R.id.tv_clearHistory);
        tv_report = (TextView) findViewById(R.id.tv_report);
        tv_set_bg = (TextView) findViewById(R.id.tv_set_bg);
        chatFileTV = (TextView) findViewById(R.id.tv_chatfile);

        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_head = (ImageView) findViewById(R.id.iv_head);

        iv_addChat = (ImageView) findViewById(R.id.iv_addChat);

        chatFileTV.setOnClickListener(this);

        tv_queryHistory.setOnClickListener(this);
        tv_clearHistory.setOnClickListener(this);
        tv_report.setOnClickListener(this);
        iv_addChat.setOnClickListener(this);
        tv_set_bg.setOnClickListener(this);

        // The avatar listener is only registered in the else branch, so for these two cases
        // tapping the head does nothing and the add-chat icon is hidden.
        if("custom".equals(Home.loginType) || "sendCustom".equals(operation))
        {
            // 自己是商家，头像不可点击
            // 自定义消息，头像不可点击
            iv_addChat.setVisibility(View.GONE);
        }
        else
        {
            iv_head.setOnClickListener(this);
            iv_addChat.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {

        mBtnTop.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click arrives after the switch has toggled, so the new state is stored:
                // checked gives 1, unchecked gives 0.
                int top = mBtnTop.isChecked() ? 1 : 0;

                ChatDBUtils.getInstance().gingleChatUpdateTop(combinationId, top);
                // EventBus chatListFragment更新他自己
                EventBus.getDefault().post("", "update_chat_list");

            }
        });
        mBtnDisturb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The switch has already flipped, so unchecked means remove ("del") and checked
                // means add ("add"); disturbSetting restores the old state if the server rejects
                // it.
                String action = !mBtnDisturb.isChecked() ? "del" : "add";
                disturbSetting(action);

            }
        });

        // The database read runs on an IO thread and the result comes back on the main thread; a
        // null row is replaced by a placeholder because RxJava 2 does not accept null from onNext.
        Observable.create(new ObservableOnSubscribe<ChatFriendBean>() {
            @Override
            public void subscribe(ObservableEmitter<ChatFriendBean> e) throws Exception {
                ChatFriendBean model = ChatDBUtils.getInstance().getFriends(combinationId);

                if (null == model) {
                    // 数据库中没有该好友，使用默认标记
                    model = new ChatFriendBean();
                    model.setUserid(DEFAULT_FRIENDSID);
                }
                e.onNext(model);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).
        // 子线程读取数据库
        observeOn(AndroidSchedulers.mainThread()).
        // 回到主线程去更新UI
        subscribe(new Consumer<ChatFriendBean>() {
            @Override
            public void accept(ChatFriendBean model) throws Exception {
                // No stored record, so the switches keep their layout defaults.
                if (DEFAULT_FRIENDSID.equals(model.getUserid())) {
                    return;
                } else {

                    // The activity may have finished while the background read was running.
                    if (isFinishing()) {
                        return;
                    }

                    // chattop can be null, so it is checked before unboxing; a value other than 1
                    // leaves the switch unchanged.
                    if (null != model.getChattop() && model.getChattop() == 1) {
                        mBtnTop.setChecked(true);
                    }

                    // false marks the data as local, so showInfo also applies the stored disturb
                    // flag.
                    showInfo(model, false);

                }
            }
        });

        // This request runs at the same time as the database read above; whichever finishes last
        // sets the final name and avatar.
        if ("sendCustom".equals(operation)) {
            getCustomInfo();
        } else {
            getUserInfo();
        }

    }

    /**
     * Shows the wait dialog, fetches the peer's profile, saves it to the database and displays it
     * with isOnline true, so the disturb switch is not touched.
     */
    private void getUserInfo() {
        showMBaseWaitDialog();
        ChatHttpUtils.getInstance().getUserInfo(AppTools.getLoginId(), settingUserId,
                new ChatHttpResponseHandler<ChatFriendBean>() {

                    @Override
                    public void onSuccess(ChatFriendBean model, String... strings) {
                        if (isFinishing()) {
                            return;
                        }

                        closeMBaseWaitDialog();

                        if (model != null) {
                            // 更新数据库好友属性字段
                            ChatDBUtils.getInstance().updateFriends(model);

                            showInfo(model, true);
                        }

                    }

                    @Override
                    public void onFailure(Throwable error, String msg) {
                        super.onFailure(error, msg);
                        closeMBaseWaitDialog();
                    }

                });
    }

    private void getCustomInfo() {
        showMBaseWaitDialog();
        // Custom sessions load their profile from a separate endpoint whose raw JSON response is
        // parsed here instead of arriving as a bean.
        ChatHttpUtils.getInstance().getCustomInfo(settingUserId, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                closeMBaseWaitDialog();
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                try {
                    // getJSONObject throws if "data" is missing; the catch below handles that and
                    // leaves the screen as it was.
                    JSONObject obj = new JSONObject(response).getJSONObject("data");
                    // Builds the same id_mixId form as combinationId, for example customId "42"
                    // and mixId "7" give "42_7".
                    String userId = obj.optString("customId") + "_" + obj.optString("mixId");
                    ChatFriendBean model = new ChatFriendBean();
                    model.setUserid(userId);
                    model.setName(obj.optString("customName"));
                    model.setFname(obj.optString("nickName"));
                    model.setPhone(obj.optString("telephone"));
                    model.setPhoto(obj.optString("photo"));

                    // 更新数据库好友属性字段
                    ChatDBUtils.getInstance().updateFriends(model);

                    showInfo(model, true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills in the name and avatar thumbnail; a null model changes nothing.
     */
    private void showInfo(ChatFriendBean model, boolean isOnline) {
        if (model != null) {
            tv_name.setText(ChatUtil.getDisplayName(model));

            ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(model.getPhoto()), iv_head,
                    ImageLoaderConfig.initDisplayOptions(14), ImageLoaderConfig.getListner(14));

            // Only local data may set the disturb switch, so a network response cannot overwrite a
            // toggle the user has just made.
            if (!isOnline) {
                // 网络数据加载时会刷新掉点击数据,后期可以优化
                if (null != model.getDisturb()) {
                    // A null disturb value leaves the switch in its current state.
                    boolean disturb = model.getDisturb() == 1 ? true : false;
                    mBtnDisturb.setChecked(disturb);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {

        case R.id.tv_chatfile:
            startActivity(ChatFileActivity.obtainIntent(OneChatSettingActivty.this, settingUserId, false, operation));
            break;

        // Opens group creation with this peer already selected and the group picker hidden.
        case R.id.iv_addChat:
            intent = new Intent(OneChatSettingActivty.this, CreateGroupActivity.class);
            intent.putExtra("gourpid", "");
            intent.putExtra("type", "create");
            intent.putExtra("hideSelectGroup", true);
            Bundle bundle = new Bundle();
            ArrayList<String> groupFriendList = new ArrayList<String>();
            groupFriendList.add(settingUserId);
            bundle.putSerializable("groupFriendList", groupFriendList);
            intent.putExtras(bundle);
            startActivity(intent);
            break;
        case R.id.tv_queryHistory:
            intent = new Intent(this, SearchChatRecordActivity.class);
            intent.putExtra("receiverId", settingUserId);
            intent.putExtra("operation", operation);
            startActivity(intent);
            break;
        case R.id.tv_clearHistory:
            // The first click builds the confirmation dialog; later clicks show the same instance
            // again.
            if (myDialog == null) {
                showCheckOwnerDailog("是否清除消息记录？");
            } else {
                myDialog.show();
            }
            break;
        case R.id.iv_head:
            intent = new Intent(OneChatSettingActivty.this, PeopleInformationActivity.class);
            intent.putExtra("userid", settingUserId);
            startActivity(intent);
            break;
        case R.id.tv_report:// 举报
            intent = new Intent(OneChatSettingActivty.this, ReportActivity.class);
            intent.putExtra("typeid", settingUserId);
            intent.putExtra("ritemid", "4");
            startActivity(intent);
            break;
        case R.id.tv_set_bg:
            // The chat background is keyed by combinationId, while the other actions here use
            // settingUserId.
            ChatBgSelectMenuActivity.startIntent(this, false, combinationId, false);
            break;

        default:
            break;
        }
    }

    // 设置免打扰
    private void disturbSetting(final String type) {
        // Sends the add or del request for this peer under the "sendmsg" scope. On a network
        // error, a non-success status or unparsable JSON, the switch goes back to its state before
        // the click: a failed "del" rechecks it and a failed "add" unchecks it.
        String userid = AppTools.getLoginId();

        ChatHttpUtils.getInstance().settingDisturb(userid, settingUserId, "sendmsg", type,
                new OkHttpClientManager.ResultCallback<String>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        mBtnDisturb.setChecked("del".equals(type));
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            // A UTF-8 byte order mark is removed first, because JSONObject would
                            // fail to parse text that starts with it.
                            JSONObject jsonObject = new JSONObject(AppTools.removeUtf8_BOM(response));
                            String status = jsonObject.optString("status");
                            // optString returns an empty string for a missing status, so that case
                            // takes the rollback branch without a NullPointerException.
                            if (status.equals("success")) {
                                // The local update follows the type the server echoes back, not
                                // the requested type; any other value changes neither the database
                                // nor the cache.
                                String condition = jsonObject.optString("type");
                                if(condition.equals("add")){
                                    ChatDBUtils.getInstance().gingleChatUpdateDisturb(settingUserId, 1);
                                    // The in-memory disturb cache uses keys like "sendmsg_42";
                                    // adding an entry marks the chat as muted, and removing it
                                    // below unmutes it.
                                    CacheDisturbMapUtil.getIntance().putDisturbMap("sendmsg_" + settingUserId, new ChatDisturbBean());
                                }else if(condition.equals("del")){
                                    ChatDBUtils.getInstance().gingleChatUpdateDisturb(settingUserId, 0);
                                    CacheDisturbMapUtil.getIntance().removeMap("sendmsg_" + settingUserId);
                                }
                                // EventBus 免打扰改变 聊天首页首先更新
                                EventBus.getDefault().post("", "update_chat_list");
                            } else {
                                mBtnDisturb.setChecked("del".equals(type));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mBtnDisturb.setChecked("del".equals(type));
                        }

                    }
                });

    }

    /**
     * Builds a confirm/cancel dialog showing the given text, after dismissing any previous dialog
     * so two are never shown together.
     */
    private void showCheckOwnerDailog(String text) {
        if (null != myDialog) {
            myDialog.dismiss();
        }
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View view = inflater.inflate(R.layout.dialog_tv, null);
        ((TextView) view.findViewById(R.id.tv_tishi)).setText(text);
        myDialog = DialogUtil.createOkCancleDialog3(view, OneChatSettingActivty.this, "提示", "取消", "删除",
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 清除消息记录

                        //1-删除聊天记录；2-删除文件资源；3-重置聊天页面；4-发送事件更新聊天界面
                       ChatDBUtils.getInstance().gingleDeleteMsgHistory(settingUserId, AppTools.getLoginId(), operation);
                       // After the message rows are deleted, the cached chat files for this peer
                       // are cleared and the chat list preview text is reset to empty.
                       ChatCacheUtil.getInstance().clearChatFile(settingUserId, false);
                       ChatDBUtils.getInstance().updateChatListContent(settingUserId, "", "sendmsg");
                       if (myDialog != null && myDialog.isShowing()) {
                           myDialog.dismiss();
                       }
                       AppTools.showToast(getApplicationContext(), "清理完成");
                       // Tells any open chat screen for this peer to clear its displayed messages.
                       EventBus.getDefault().post("", "bus_click_chat_clear_history");

                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                    }
                });

        // Only the two buttons can close the dialog, so the clear action is always an explicit
        // choice.
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.show();
    }

}
