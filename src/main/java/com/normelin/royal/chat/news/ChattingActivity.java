/*
 * Shows one conversation, either with a single friend or with a group, and keeps its messages in
 * `list`, which the adapter and several helpers share. Launch extras are read first, then the
 * views are built, then `initData` wires a shared ChattingBean and that list into helpers for
 * sending, uploads, clicks, scrolling and activity results. Messages reach the list from the
 * database when the screen opens, from the unexported "merchant_im_action_receiver" broadcast,
 * from event-bus subscribers and from the send button, and each path ends with
 * `notifyDataSetChanged`. Jumps to the newest row go through the singleton ChattingHandler, whose
 * listener is set in `initData` and removed in `onDestroy`. When the screen is destroyed, a pool
 * thread writes the last message, or the unsent draft, back to the chat list.
 */
package com.normelin.royal.chat.news;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatSettings;
import com.normelin.royal.chat.ChatSpeech;
import com.normelin.royal.chat.FaceConversionUtil;
import com.normelin.royal.chat.activity.GroupChatInformationActivity;
import com.normelin.royal.chat.activity.OneChatSettingActivty;
import com.normelin.royal.chat.adapter.chatting.ChatAudioManager;
import com.normelin.royal.chat.adapter.chatting.ChatMessageAdapter;
import com.normelin.royal.chat.adapter.chatting.ChattingBean;
import com.normelin.royal.chat.adapter.chatting.ChattingFunctionItemClick;
import com.normelin.royal.chat.adapter.chatting.ChattingInstanceOperationUtil;
import com.normelin.royal.chat.adapter.chatting.ChattingMsgClickUtil;
import com.normelin.royal.chat.adapter.chatting.ChattingOnResult;
import com.normelin.royal.chat.adapter.chatting.ChattingSendFileUtil;
import com.normelin.royal.chat.adapter.chatting.ChattingSensorEventListener;
import com.normelin.royal.chat.adapter.chatting.ChattingVoiceOnTouchListener;
import com.normelin.royal.chat.adapter.chatting.EditViewOnKeyListener;
import com.normelin.royal.chat.adapter.chatting.EditViewOnTouchListener;
import com.normelin.royal.chat.adapter.chatting.EditViewTextWatchListener;
import com.normelin.royal.chat.adapter.chatting.GetChattingUserInfoAndSetBgUtil;
import com.normelin.royal.chat.adapter.chatting.InterfaceAddMsgUtil;
import com.normelin.royal.chat.adapter.chatting.ListViewOnScrollListener;
import com.normelin.royal.chat.adapter.chatting.LongClickMsgDialogUtil;
import com.normelin.royal.chat.adapter.chatting.MessageTypeUtil;
import com.normelin.royal.chat.adapter.chatting.SendSelectFileUtil;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.bean.ChatGroupBean;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.chat.bean.ChatWithDrawBean;
import com.normelin.royal.chat.bean.FaceBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBRxManagerImpl;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.chat.view.ChattingFunctionLayout;
import com.normelin.royal.chat.view.ChattingHandler;
import com.normelin.royal.chat.view.FaceLayout;
import com.normelin.royal.shares.beans.ShareBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.AliyunUploadFileUtil;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.elsabex.util.InputMethodUtils;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.PermissionPopupUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The activity is its own view click listener, its own adapter item listener and its own upload
 * listener, so upload and resend callbacks land in the overrides below. The two face-picker
 * callbacks are left empty.
 */
public class ChattingActivity extends ChatBaseActivity implements View.OnClickListener, FaceLayout.OnCorpusSelectedListener, ChatMessageAdapter.OnItemClickListener,
        ChattingSendFileUtil.UploadFileListener {
    /**
     * A granted camera result leads on to `checkStoragePermission`, which requests with the code
     * on the next line. A denied result shows a dialog that links to the app's settings page.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 100;
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 101;
    private final String TAG = ChattingActivity.class.getCanonicalName();
    /**
     * The flag is static, so every instance shares it. It is set to true in `onCreate` and to
     * false in `onDestroy`.
     */
    public static boolean chattingIsLive = false;

    /**
     * This is the `what` value that `scrollListener` responds to. `listViewGoToButton` sends it
     * through the shared handler.
     */
    private final int LISTVIEW_TO_BOTTON = 1;

    RelativeLayout linear_chat;
    ImageView iv_chattingBg;
    TextView tv_show_chatName;
    TextView tv_group_num;
    ImageView iv_face, iv_groupchat, iv_noDisturb, iv_chat_setting, iv_more;
    LinearLayout layout_face;
    LinearLayout layout_point;

    LinearLayout layout_moer;
    LinearLayout layout_moer_input;
    TextView tv_noRedMsgNum;
    LinearLayout functionLayoutPoint;

    EditText et_input_message;
    ViewPager vp_face;
    ListView lv_chat;
    Button btn_send_message, btn_press_voice;
    ImageView iv_show_record;
    ImageView iv_show_more;
    ImageView iv_intoShop;
    ImageView iv_chat_message_banck;

    private ProgressBar progressBar;
    private ChattingFunctionLayout functionLayout;

    private SendMessageOperationNew sendMessageOperation;
    private AudioManager mAudioManager;
    private Sensor sensor;
    private SensorManager sensorManager;
    private ChatAudioManager playVoiceUtil;
    private ViewPager functionVpFace;
    private SendSelectFileUtil sendSelectFileUtil;
    private PowerManager.WakeLock mWakeLock;
    private ChattingSendFileUtil chattingSendFileUtil;
    private ChatMessageAdapter chatListAdapter;
    private ChattingSensorEventListener sensorEventListener;

    private View headView;
    private FaceConversionUtil conversionUtil;
    private ChattingMsgClickUtil chattingMsgClickUtil;
    private InputMethodManager inputMethodManager;
    private ChattingOnResult chattingOnResult;
    private ListViewOnScrollListener listViewOnScrollListener;
    private InterfaceAddMsgUtil interfaceAddMsgUtil;
    private GetChattingUserInfoAndSetBgUtil getChattingUserInfoAndSetBgUtil;

    /**
     * This list is the adapter's data and is also handed to the scroll, click, add-message, result
     * and long-press helpers. Any change to it must be followed by
     * `chatListAdapter.notifyDataSetChanged()` on the UI thread.
     */
    private List<SendMsgBeanNew> list;

    private ChattingBean chattingBean;
    /**
     * Holds a friend id when `isgroupchat` is false and a group id when it is true. It is often
     * concatenated with "", so a null id becomes the text "null".
     */
    private String recevierid = null;
    private String chatWhiteName = "";
    private boolean isgroupchat = false;
    private String operation = "";
    /**
     * Null means no mix id. `getIntentData` turns the extra's value 0 into null, so 0 can never be
     * a real mix id.
     */
    private Integer mixId = null;

    /**
     * Holds -1 until a message is long-pressed. It then keeps that message's list index, which
     * `getAgainSendPosition` returns.
     */
    private int sendOthersAgainPosition = -1;

    private boolean isShowNickname = true;

    /**
     * Each @-mention appended to the input adds its user id here, so an id can appear more than
     * once. The send path removes duplicates, and the list is cleared only after a message bean is
     * built.
     */
    private LinkedList<String> atList = new LinkedList<>();

    private ChatUrlBean urlBean;
    private ShareBean shareBean;
    private SendMsgBeanNew searchBean = null;
    private String drafts;
    /**
     * This is the count of unread messages for this chat. The floating banner appears only while
     * the count is above 9, and live offline messages raise it.
     */
    private int noRedMsgNum = 0;
    /**
     * The handler is a process-wide singleton, so its single message listener is shared with any
     * other chat instance.
     */
    private ChattingHandler mHandler = ChattingHandler.getIntance();
    private ChattingHandler.OnHandleMsgListener scrollListener;

    /**
     * Packs every argument into extras under the keys that `getIntentData` reads back. A null
     * context makes the call return without starting anything. Because `mixId` is a primitive int,
     * callers pass 0 to mean that there is no mix id.
     */
    public static void gotoChattingActivity(Context context, String recevierid, boolean isgroupchat, String opration, int noRedMsgNum,
                                            String drafts, int mixId, ChatUrlBean urlBean, SendMsgBeanNew searchBean, ShareBean shareBean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ChattingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("recevierid", recevierid);
        bundle.putBoolean("isgroupchat", isgroupchat);
        bundle.putInt("noRedMsgNum", noRedMsgNum);
        bundle.putString("operation", opration);
        bundle.putString("drafts", drafts);
        bundle.putInt("mixId", mixId);
        bundle.putParcelable("urlBean", urlBean);
        bundle.putParcelable("searchBean", searchBean);
        bundle.putParcelable("shareBean", shareBean);
        intent.putExtras(bundle);
        // With CLEAR_TOP, an instance of this activity already in the task is removed together
        // with everything above it, and the intent then opens a fresh chat screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_chat);

        // The receiver is registered as not exported, so broadcasts from other apps do not reach
        // it. `onDestroy` must unregister it.
        chattingIsLive = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("merchant_im_action_receiver");
        ContextCompat.registerReceiver(this, chatMsgReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // The order matters. `initView` reads `isgroupchat`, `noRedMsgNum` and `drafts`, so the
        // extras are read first, and `initData` uses the views that `initView` finds.
        getIntentData();
        initView();
        initData();
    }


    /**
     * Reads the extras written by `gotoChattingActivity`. Missing keys fall back to false, 0 or
     * null.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        recevierid = bundle.getString("recevierid");
        isgroupchat = bundle.getBoolean("isgroupchat", false);
        noRedMsgNum = bundle.getInt("noRedMsgNum", 0);
        operation = bundle.getString("operation");
        drafts = bundle.getString("drafts");
        mixId = bundle.getInt("mixId", 0);
        urlBean = bundle.getParcelable("urlBean");
        searchBean = bundle.getParcelable("searchBean");
        shareBean = bundle.getParcelable("shareBean");
        if (mixId == 0) {
            mixId = null;
        }
    }

    private void initView() {
        iv_more = (ImageView) findViewById(R.id.iv_more);
        iv_groupchat = (ImageView) findViewById(R.id.groupchat);
        et_input_message = (EditText) findViewById(R.id.et_input_message);
        btn_send_message = (Button) findViewById(R.id.btn_send_message);
        iv_show_more = (ImageView) findViewById(R.id.iv_show_more);
        lv_chat = (ListView) findViewById(R.id.lv_chat);
        iv_show_record = (ImageView) findViewById(R.id.iv_show_record);
        layout_moer = (LinearLayout) findViewById(R.id.layout_moer);
        layout_moer_input = (LinearLayout) findViewById(R.id.layout_moer_input);
        btn_press_voice = (Button) findViewById(R.id.btn_press_voice);
        linear_chat = (RelativeLayout) findViewById(R.id.linear_chat);
        iv_chattingBg = (ImageView) findViewById(R.id.iv_chattingBg);
        iv_chat_message_banck = (ImageView) findViewById(R.id.iv_chat_message_back);
        tv_show_chatName = (TextView) findViewById(R.id.tv_show_chatName);
        tv_group_num = (TextView) findViewById(R.id.tv_group_num);
        iv_face = (ImageView) findViewById(R.id.iv_face);
        vp_face = (ViewPager) findViewById(R.id.vp_face);
        layout_face = (LinearLayout) findViewById(R.id.layout_face);
        layout_point = (LinearLayout) findViewById(R.id.layout_point);
        iv_noDisturb = (ImageView) findViewById(R.id.iv_noDisturb);
        iv_chat_setting = (ImageView) findViewById(R.id.iv_chat_setting);
        iv_intoShop = (ImageView) findViewById(R.id.iv_intoShop);
        tv_noRedMsgNum = (TextView) findViewById(R.id.tv_noRedMsgNum);

        // The header is inflated without a parent. It only carries the progress bar that the
        // scroll listener shows while older messages load, and `initData` adds it to the list.
        headView = LayoutInflater.from(this).inflate(R.layout.chat_list_head, null);
        progressBar = (ProgressBar) headView.findViewById(R.id.loading_more);

        functionVpFace = (ViewPager) findViewById(R.id.vp_function_face);
        functionLayoutPoint = (LinearLayout) findViewById(R.id.layout_function_point);

        iv_chat_message_banck.setOnClickListener(this);
        btn_send_message.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        iv_show_record.setOnClickListener(this);
        iv_show_more.setOnClickListener(this);
        iv_groupchat.setOnClickListener(this);
        iv_face.setOnClickListener(this);
        iv_chat_setting.setOnClickListener(this);
        iv_intoShop.setOnClickListener(this);
        tv_noRedMsgNum.setOnClickListener(this);

        // A group chat shows the group-info button and hides the more, shop and settings buttons.
        // A one-to-one chat shows settings, and it hides the shop button when the login type is
        // "custom".
        if (isgroupchat) {
            iv_more.setVisibility(View.GONE);
            iv_groupchat.setVisibility(View.VISIBLE);
            iv_intoShop.setVisibility(View.GONE);
            iv_chat_setting.setVisibility(View.GONE);
        } else {
            iv_chat_setting.setVisibility(View.VISIBLE);
            if ("custom".equals(Home.loginType)) {
                iv_intoShop.setVisibility(View.GONE);
            }
        }

        // The banner needs more than 9 unread messages. For example, 12 shows the banner with "12"
        // followed by the new-messages text, while 9 keeps it hidden.
        if (noRedMsgNum > 9) {
            tv_noRedMsgNum.setVisibility(View.VISIBLE);
            tv_noRedMsgNum.setText(noRedMsgNum + "条新信息");
        } else {
            tv_noRedMsgNum.setVisibility(View.GONE);
        }

        // Restores the saved draft and puts the cursor after its last character. It then shows the
        // send button in place of the more button, as if the user had typed the text.
        if (!AppTools.isEmpty(drafts)) {
            et_input_message.setText(drafts);
            et_input_message.setSelection(drafts.length());
            btn_send_message.setVisibility(View.VISIBLE);
            iv_show_more.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // Prepares the file-upload client for the logged-in user and sets its retry count to 0,
        // before any send helper can start an upload.
        AliyunUploadFileUtil.getInstance().initOssHangzhou(AppTools.getLoginId());
        AliyunUploadFileUtil.getInstance().setRetry(0);
        // The ListView count includes the header row, so `getCount() - 1` is always the newest
        // message row. The listener ignores any `what` value other than LISTVIEW_TO_BOTTON.
        scrollListener = new ChattingHandler.OnHandleMsgListener() {
            @Override
            public void handleMessage(Message msg) {
                if (msg != null && msg.what == LISTVIEW_TO_BOTTON && lv_chat != null) {
                    lv_chat.setSelection(lv_chat.getCount() - 1);
                }
            }
        };
        mHandler.setOnHandleMsgListener(scrollListener);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The lock keeps the screen bright, and ON_AFTER_RELEASE keeps it lit for a short while
        // after release. Since the lock is not reference counted, one release undoes any number of
        // acquires, and `setWakeLock` also checks `isHeld` first.
        mWakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
        mWakeLock.setReferenceCounted(false);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Returns null on devices without a proximity sensor. The value is handed to the sensor
        // listener and is registered only in voice mode 2.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        sendMessageOperation = new SendMessageOperationNew(this);
        chattingSendFileUtil = new ChattingSendFileUtil();
        chattingSendFileUtil.setUploadFileListener(this);

        // The bean carries the chat's identity and shared helpers to every utility built below. It
        // must be filled in before those utilities are constructed, because each one receives this
        // same reference.
        chattingBean = new ChattingBean();
        chattingBean.setShowNickname(isShowNickname);
        chattingBean.setIsgroupchat(isgroupchat);
        chattingBean.setOperation(operation);
        chattingBean.setMixId(mixId);
        chattingBean.setSendMessageOperation(sendMessageOperation);
        chattingBean.setChattingSendFileUtil(chattingSendFileUtil);
        chattingBean.setRecevierid(recevierid);
        // A group name is looked up by group id with a null friend key. A friend name is looked up
        // with an empty group key and the friend id, which carries a mix suffix when
        // `getChattingFriendsId` adds one.
        chatWhiteName = isgroupchat ? ChatCacheUtil.getInstance().getName(recevierid, null) : ChatCacheUtil.getInstance().getName("", getChattingFriendsId());
        chattingBean.setChatWhiteName(chatWhiteName);

        sendSelectFileUtil = new SendSelectFileUtil(this, chattingBean);
        functionLayout = new ChattingFunctionLayout(this, functionVpFace, functionLayoutPoint, operation);

        conversionUtil = FaceConversionUtil.getInstace();

        list = new ArrayList<SendMsgBeanNew>();
        // The key listener shares `atList` with this activity, so it works on the same mention ids
        // that `headOnLongClick` adds and the send button reads.
        et_input_message.setOnKeyListener(new EditViewOnKeyListener(this, btn_send_message, atList));
        et_input_message.addTextChangedListener(new EditViewTextWatchListener(this, chattingBean, iv_show_more, btn_send_message, et_input_message));
        // The header has to be added before `setAdapter` on older Android versions. The progress
        // bar starts hidden.
        lv_chat.addHeaderView(headView);
        progressBar.setVisibility(View.GONE);

        getChattingUserInfoAndSetBgUtil = new GetChattingUserInfoAndSetBgUtil(this, iv_chattingBg, iv_intoShop, tv_group_num, tv_show_chatName, chattingBean);

        // Any touch on the list hides the keyboard and all input panels. It returns false, so
        // scrolling and item clicks still reach the list.
        lv_chat.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppTools.hiddenSoftInput(ChattingActivity.this, et_input_message);
                setMoreGone();
                return false;
            }
        });

        // This reads the flag back from the bean, which was set from the same field earlier in
        // `initData`.
        isShowNickname = chattingBean.isShowNickname();

        // Passes `this` both as the item click listener and as the upload listener. The adapter
        // also gets the screen width and the same `list` object.
        chatListAdapter = new ChatMessageAdapter(this, list, isShowNickname, AppTools.getScreenWidth(this), chattingSendFileUtil, this);
        lv_chat.setAdapter(chatListAdapter);

        btn_press_voice.setOnTouchListener(new ChattingVoiceOnTouchListener(this, playVoiceUtil, chattingBean));

        // The scroll listener shares the adapter, the list, the header's progress bar and the
        // unread banner. Its `getScrollBottom` decides whether new messages pull the view down.
        listViewOnScrollListener = new ListViewOnScrollListener(chatListAdapter, progressBar, lv_chat, tv_noRedMsgNum, chattingBean, list);
        lv_chat.setOnScrollListener(listViewOnScrollListener);

        et_input_message.setOnTouchListener(new EditViewOnTouchListener(this, lv_chat));
        // Gaining focus closes the face and more panels, schedules a jump to the newest row and
        // shows the keyboard.
        et_input_message.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setMoreGone();
                    listViewGoToButton();
                    InputMethodUtils.showSoftInput(et_input_message);
                }
            }
        });

        // The face data has to be parsed before `getPageFaceList` is asked for the pages. The
        // FaceLayout object is not kept in any field.
        conversionUtil.ParseData(this);
        new FaceLayout(this, vp_face, conversionUtil.getPageFaceList(), et_input_message, layout_point);
        // The audio manager is created only here. `chattingMsgClickUtil` and `sensorEventListener`
        // are constructed after it and receive this instance.
        playVoiceUtil = new ChatAudioManager(this, chatListAdapter, operation);

        chattingMsgClickUtil = new ChattingMsgClickUtil(this, chatListAdapter, chattingBean, list, lv_chat, playVoiceUtil);
        sensorEventListener = new ChattingSensorEventListener(this, sensor, playVoiceUtil);

        // The id is turned into a string, so a null receiver id becomes "null".
        interfaceAddMsgUtil = new InterfaceAddMsgUtil(recevierid + "", list, chatListAdapter);
        // When a message is added, the list jumps to the bottom only if the user was already at
        // the bottom, so someone reading older messages keeps their place. Vibration is shown as a
        // shake animation on the list.
        interfaceAddMsgUtil.setNotifyUiListener(new InterfaceAddMsgUtil.NotifyUiListener() {

            @Override
            public void AdapterNotifyChange() {
                if (listViewOnScrollListener.getScrollBottom()) {
                    listViewGoToButton();
                }
                chatListAdapter.notifyDataSetChanged();
            }

            @Override
            public void PlayVibration() {
                ChatToolsNew.shake(ChattingActivity.this,
                        R.anim.shake, lv_chat);

            }
        });


        // Activity results, long-press forwards and URL sends all go through this helper, which
        // shares the same send, file and add-message utilities.
        chattingOnResult = new ChattingOnResult(this, chattingBean, sendSelectFileUtil, chattingSendFileUtil, interfaceAddMsgUtil);

        functionLayout.setFunctionItemOnClickListener(new ChattingFunctionItemClick(this, lv_chat, chattingBean, interfaceAddMsgUtil));

         // Handles the launch-time URL, share and search beans. The object is not stored in a
         // field.
         new ChattingInstanceOperationUtil(this, sendSelectFileUtil, urlBean, shareBean, searchBean);
        // Runs last, because the async load fills `list` and refreshes `chatListAdapter`, and both
        // must already exist.
        getDefaultMessge();
    }

    /**
     * `position` indexes `list` directly. A null entry is ignored, and otherwise the keyboard is
     * hidden before the click helper acts on the message.
     */
    @Override
    public void onClick(View view, int position) {
        SendMsgBeanNew smbn = list.get(position);
        if (smbn == null) return;

        AppTools.hiddenSoftInput(this, et_input_message);
        chattingMsgClickUtil.onClick(smbn);
    }

    /**
     * Red-packet text, new-friend, withdraw and hint rows open no menu. Any other row records its
     * index for `getAgainSendPosition`, opens the long-press dialog and vibrates for 40 ms. The
     * method returns false on both paths.
     */
    public boolean onLongClick(View view, int sendOthersAgainPosition) {
        SendMsgBeanNew smbn = list.get(sendOthersAgainPosition);
        if (smbn != null && (("text".equals(smbn.getMsgtype()) && "redpage".equals(smbn.getPagetype()))
                || "newfriend".equals(smbn.getMsgtype())
                || "withdraw".equals(smbn.getMsgtype())
                || "hint".equals(smbn.getMsgtype()))) {
            return false;
        }
        this.sendOthersAgainPosition = sendOthersAgainPosition;
        new LongClickMsgDialogUtil(this, chattingSendFileUtil, chattingOnResult, sendMessageOperation, list, sendOthersAgainPosition, chatListAdapter);
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(40);

        return false;
    }

    /**
     * Outside the "custom" login type, the lookup key carries the mix suffix: user "u1" with mix
     * id 7 becomes "u1_7". The nickname comes from the database first and from the cache second.
     * Only the plain user id goes into `atList`, and no mention is added when neither source knows
     * the name.
     */
    @Override
    public void headOnLongClick(String userId, String chatId) {
        String friendId = userId;
        if (!"custom".equals(Home.loginType) && mixId != null) {
            friendId += "_" + mixId;
        }
        String userName = ChatDBUtils.getInstance().getNickName(friendId, chatId);
        if (AppTools.isEmptyString(userName)) {
            ChatCacheUtil cacheUtil = ChatCacheUtil.getInstance();
            userName = cacheUtil.getName(chatId, friendId);
        }
        if (!AppTools.isEmpty(userName)) {
            et_input_message.append("@" + userName + " ");
            atList.add(userId);
        }
    }

    /**
     * A sent file is placed into the list locally, and the list then jumps to the bottom.
     */
    @Override
    public void sendAfterFile(SendMsgBeanNew smbn) {
        interfaceAddMsgUtil.addLocalFileMsgIntoList(smbn);
        listViewGoToButton();
    }

    /**
     * Upload progress can arrive off the UI thread, so the label is updated through
     * `runOnUiThread`. For example, a `process` of 45 shows as "45%".
     */
    @Override
    public void sendingFile(final SendMsgBeanNew smbn, final TextView tv_progress, final int process) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tv_progress != null) {
                    tv_progress.setText(process + "%");
                }
            }
        });
    }

    /**
     * An empty id is ignored. Otherwise the message's index comes from the adapter, and any index
     * outside 0 to `size-1` leaves the states unchanged, although the list is still refreshed.
     */
    @Override
    public void sendFileResult(final String msgId, final int uploadState) {
        if (StringUtil.isEmpty(msgId)) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int position = chatListAdapter.getPosition(msgId);
                if (position <= list.size() - 1 && position >= 0) {
                    SendMsgBeanNew smbn = list.get(position);
                    if (smbn != null) {
                        smbn.setState(uploadState);
                    }
                }
                chatListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void sendingVideoFile(SendMsgBeanNew smbn, final ProgressBar bar, final int process) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bar != null) {
                    bar.setProgress(process);
                }
            }
        });
    }

    /**
     * The removal happens on the calling thread and the refresh happens on the UI thread. When
     * `isNeedAdd` is true, the bean is appended at the end, which moves a resent message to the
     * bottom, and its id and JSON go to `msgPostDelayed`.
     */
    @Override
    public void reSendMsgUiListener(final SendMsgBeanNew msgBean, int position, final boolean isNeedAdd, final String msg) {
        list.remove(position);
        if (isNeedAdd) {
            list.add(msgBean);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (msgBean != null && !StringUtil.isEmpty(msgBean.getMsgId())
                        && isNeedAdd) {
                    interfaceAddMsgUtil.msgPostDelayed(msgBean.getMsgId(), msg);
                }
                chatListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Passes the id and JSON to `msgPostDelayed`, unless `initData` has not yet created the
     * helper.
     */
    @Override
    public void addFileTimer(String msgId, String msgJson) {
        if (interfaceAddMsgUtil != null) {
            interfaceAddMsgUtil.msgPostDelayed(msgId, msgJson);
        }
    }

    /**
     * Waits 200 ms and then sends LISTVIEW_TO_BOTTON through the singleton handler.
     * `scrollListener` then selects the last row.
     */
    private void listViewGoToButton() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(LISTVIEW_TO_BOTTON);
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_message: {
                // The content is trimmed first, so whitespace alone counts as empty. Both an empty
                // message and one over 2000 characters are refused with a toast, and the input is
                // left as it was.
                String content = et_input_message.getText().toString().trim();
                if (StringUtil.isEmpty(content)) {
                    AppTools.showToast(getApplicationContext(), "请输入聊天内容！");
                    return;
                }
                if (content.length() > 2000) {
                    AppTools.showToast(getApplicationContext(), "字数不能大于2000！");
                    return;
                }
                String msgId = ChatToolsNew.getMsgId();
                StringBuffer atSb = null;
                // Duplicate mentions are removed through a HashSet and the ids are joined with
                // commas. For example, [a, b, a] becomes "a,b" or "b,a", because HashSet order is
                // not fixed. The trailing comma is removed below, and with no mentions `atIds`
                // stays null.
                if (null != atList && atList.size() > 0) {
                    HashSet<String> atHashSet = new HashSet<>(atList);
                    atSb = new StringBuffer();
                    for (String atId : atHashSet) {
                        atSb.append(atId).append(",");
                    }
                }
                if (null != atSb && atSb.length() > 1) {
                    atSb.deleteCharAt(atSb.length() - 1);
                }

                String atIds = null != atSb ? atSb.toString() : null;

                // The JSON is built before the local bean. If the bean comes back null, the method
                // returns and both `atList` and the input are left untouched.
                String sendJsonData = sendMessageOperation.sendMsgTextJson(content, atIds, recevierid, operation, msgId, mixId, isgroupchat);
                SendMsgBeanNew smbn = sendMessageOperation.sendMessageInLoadBody(content, "text", "", null, msgId, recevierid, operation, mixId);
                if (smbn == null) return;
                atList.clear();

                // The message is added to the list before it is sent, so the user sees it right
                // away. The input is cleared only after the send call.
                interfaceAddMsgUtil.addLocalMsgIntoList(smbn, sendJsonData);
                ChatToolsNew.sendMsg(sendJsonData);
                et_input_message.setText("");

                break;
            }
            case R.id.groupchat: {
                Intent intent = new Intent(this, GroupChatInformationActivity.class);
                intent.putExtra("groupid", recevierid + "");
                // The result comes back to `onActivityResult` under request code 12.
                startActivityForResult(intent, 12);
                break;
            }
            case R.id.iv_chat_message_back: {
                AppTools.hiddenSoftInput(this, iv_chat_message_banck);
                finish();
                break;
            }
            case R.id.iv_chat_setting: {
                Intent intent = new Intent(this, OneChatSettingActivty.class);
                intent.putExtra("settingUserId", recevierid + "");
                intent.putExtra("operation", operation);
                if (mixId != null)
                    intent.putExtra("mixId", mixId + "");
                startActivity(intent);
                break;
            }
            case R.id.iv_face: {
                // A second tap hides every panel. Otherwise the face grid opens, the text box
                // takes the place of the voice button, the more panel closes and the keyboard
                // hides.
                layout_moer.setVisibility(View.VISIBLE);
                if (layout_face.getVisibility() == View.VISIBLE) {
                    setMoreGone();
                } else {
                    layout_face.setVisibility(View.VISIBLE);
                    btn_press_voice.setVisibility(View.GONE);
                    et_input_message.setVisibility(View.VISIBLE);
                    layout_moer_input.setVisibility(View.GONE);
                    inputMethodManager.hideSoftInputFromWindow(et_input_message.getWindowToken(), 0);
                }
                listViewGoToButton();
                break;
            }
            case R.id.iv_intoShop: {
                ActivityJumpManager.toNewStoreInfoActivity(this, String.valueOf(recevierid));
                break;
            }
            // This toggles the more panel. Opening it closes the face grid, brings back the text
            // box and hides the keyboard.
            case R.id.iv_show_more: {
                layout_moer.setVisibility(View.VISIBLE);
                if (layout_moer_input.getVisibility() == View.GONE) {
                    layout_moer_input.setVisibility(View.VISIBLE);
                    layout_face.setVisibility(View.GONE);
                    btn_press_voice.setVisibility(View.GONE);
                    et_input_message.setVisibility(View.VISIBLE);
                    inputMethodManager.hideSoftInputFromWindow(et_input_message.getWindowToken(), 0);
                } else {
                    setMoreGone();
                }
                listViewGoToButton();
                break;
            }
            // Switches between the text box with keyboard and the hold-to-talk button, changing
            // the toggle icon each time. Both branches close the panels and scroll to the bottom.
            case R.id.iv_show_record: {
                if (et_input_message.getVisibility() == View.GONE) {
                    et_input_message.setVisibility(View.VISIBLE);
                    btn_press_voice.setVisibility(View.GONE);
                    iv_show_record.setImageResource(R.drawable.woxin_chat_voice);
                    showInput();
                } else {
                    et_input_message.setVisibility(View.GONE);
                    btn_press_voice.setVisibility(View.VISIBLE);
                    iv_show_record.setImageResource(R.drawable.woxin_keyboard);
                    inputMethodManager.hideSoftInputFromWindow(et_input_message.getWindowToken(), 0);
                }
                listViewGoToButton();
                setMoreGone();
                break;
            }
            // Loads the newest unread messages from the database, capped at 2000. For example,
            // 3500 unread loads 2000 rows. After 100 ms, selection 0 moves the view to the header
            // at the top of the loaded block. A count of zero or less only hides the banner.
            case R.id.tv_noRedMsgNum:
                tv_noRedMsgNum.setVisibility(View.GONE);
                if (noRedMsgNum <= 0) {
                    break;
                } else if (noRedMsgNum > 2000) {
                    noRedMsgNum = 2000;
                }

                List<SendMsgBeanNew> messageList;
                if (isgroupchat) {
                    messageList = ChatDBUtils.getInstance().getNewMsgGroupList(recevierid + "", noRedMsgNum);
                } else {
                    messageList = ChatDBUtils.getInstance().getNewMsgList(recevierid + "", AppTools.getLoginId(), operation, noRedMsgNum);
                }
                if (messageList != null && messageList.size() > 0) {
                    list.clear();
                    list.addAll(messageList);
                    chatListAdapter.notifyDataSetChanged();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_chat.setSelection(0);
                        }
                    }, 100);
                }
                break;
            default:
                break;
        }

    }

    /**
     * The result helper receives the live list, the input box and `atList`, so it can change all
     * three.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        chattingOnResult.onActivityResult(requestCode, resultCode, data, list, et_input_message, atList);
    }


    /**
     * Refreshes the title when this event arrives, using the same lookup keys as `onResume`.
     */
    @Subscriber(tag = "bus_refresh_head_and_bus")
    public void refreshHeadAndName(String st) {
        if (tv_show_chatName != null) {
            if (isgroupchat) {
                setChatName(ChatCacheUtil.getInstance().getName(recevierid, null));
            } else {
                ChatCacheUtil cacheUtil = ChatCacheUtil.getInstance();
                setChatName(cacheUtil.getName("", getChattingFriendsId()));
            }
        }
    }

    /**
     * Shows the chat's name as the title and hands the same name to 转账 and 收藏, so a name that
     * the server sends after the chat opens reaches them too.
     */
    private void setChatName(String name) {
        tv_show_chatName.setText(name);
        chatWhiteName = name;
        chattingBean.setChatWhiteName(name);
    }

    /**
     * Loads the opening messages, or those around `searchBean`. The `list` parameter hides the
     * field, which is why the field is written through `ChattingActivity.this`. Results that
     * arrive after the screen starts finishing are dropped.
     */
    private void getDefaultMessge() {

        ChatDBRxManagerImpl.getIntance().chatOnceDefaultMsgList(searchBean, String.valueOf(recevierid), operation).

                subscribe(new Consumer<List<SendMsgBeanNew>>() {
                    @Override
                    public void accept(List<SendMsgBeanNew> list) throws Exception {
                        if (!isFinishing()) {
                            ChattingActivity.this.list.clear();
                            ChattingActivity.this.list.addAll(list);
                            chatListAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }


    /**
     * Both volume keys change the music stream with on-screen feedback and return true, which
     * keeps the default volume handling from also running.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Refreshes the member count, the do-not-disturb icon and the title on every resume, so
     * changes made on the settings screens show up. A disturb value of 1 means do not disturb. A
     * member count of 0 or less leaves the old text in place.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean noDisturb = false;
        if (isgroupchat) {
            ChatGroupBean groupInfo = ChatDBUtils.getInstance().getGroupInfo(recevierid);
            if (null != groupInfo) {
                int hasNum = groupInfo.getHasNum();
                if (hasNum > 0) {
                    tv_group_num.setText("(" + hasNum + ")");
                }
                noDisturb = groupInfo.getDisturb() == 1;
            }
            ChatCacheUtil cacheUtil = ChatCacheUtil.getInstance();
            setChatName(cacheUtil.getName(recevierid, null));
        } else {
            ChatFriendBean chatFriendBean = ChatDBUtils.getInstance().getFriends(getChattingFriendsId());
            if (null != chatFriendBean) {
                noDisturb = chatFriendBean.getDisturb() == 1;
            }
            ChatCacheUtil cacheUtil = ChatCacheUtil.getInstance();
            setChatName(cacheUtil.getName("", getChattingFriendsId()));
        }
        iv_noDisturb.setVisibility(noDisturb ? View.VISIBLE : View.GONE);

        // The proximity listener is registered only in voice mode 2. `onPause` unregisters it
        // under the same check.
        if (ChatSettings.getInstance().getVoiceMode() == 2) {
            sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(100);
    }


    /**
     * Stops voice playback and releases the wake lock whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (ChatSettings.getInstance().getVoiceMode() == 2) {
            sensorManager.unregisterListener(sensorEventListener);
        }
        playVoiceUtil.stopMediaPlay();
        setWakeLock(false);
    }

    /**
     * Clears the live flag, removes this screen's handler listener, stops audio, unregisters the
     * receiver, restores normal sound output and cleans up speech before scheduling the draft
     * save.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        chattingIsLive = false;
        // A chat opened with CLEAR_TOP sets its own listener before this one is destroyed, so only
        // this screen's listener is removed.
        mHandler.removeOnHandleMsgListener(scrollListener);
        playVoiceUtil.stopMediaPlay();

        unregisterReceiver(chatMsgReceiver);

        sensorEventListener.setNormalSound();

        ChatSpeech.getInstance(this).clean();

        // The last message represents the chat in the chat list. Non-empty input replaces its
        // content with the draft prefix and the input text. If a draft existed but the input is
        // now empty, the original content is written back, which removes the stale draft. If there
        // was no draft before or now and the last message was received, nothing is updated.
        ThreadPoolFactory.getThreadPoolManager().addTask(new ThreadTaskObject() {
            @Override
            public void run() {
                super.run();
                if (list.size() > 0) {
                    SendMsgBeanNew smbn = list.get(list.size() - 1);
                    if (smbn != null) {
                        smbn.setRecevierid(recevierid);
                        smbn.setOperation(operation);
                        smbn.setMixId(mixId);

                        String nowDrafts = et_input_message.getText().toString();
                        if (!AppTools.isEmpty(drafts) || !AppTools.isEmpty(nowDrafts)) {
                            if (!AppTools.isEmpty(nowDrafts)) {
                                smbn.setContent("[草稿]" + nowDrafts);
                            }
                        } else {
                            if (MessageUtils.isReceivedMsg(smbn)) {
                                Logger.d("---不刷新---");
                                return;
                            }
                        }
                        sendMessageOperation.updateChatListMessage(smbn);
                        EventBus.getDefault().post("", "update_chat_list");
                    }
                }
            }
        });
    }

    /**
     * Makes the text box focusable, focuses it and asks for the keyboard. Focus also triggers the
     * focus listener set in `initData`.
     */
    public void showInput() {
        et_input_message.setFocusable(true);
        et_input_message.setFocusableInTouchMode(true);
        et_input_message.requestFocus();
        AppTools.showInput(this, et_input_message);
    }


    /**
     * Only clears what is on screen. Whatever the event's sender did to stored messages is not
     * repeated here.
     */
    @Subscriber(tag = "bus_click_chat_clear_history")
    public void clearHistory(String st) {
        if (list != null) {
            list.clear();
            chatListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The array holds the message id at index 0, the new file path at index 1 and the original
     * path at index 2. An id the adapter cannot place, such as one giving a negative position,
     * only triggers a refresh.
     */
    @Subscriber(tag = "bus_update_file_path")
    public void updateFilePath(String[] paths) {
        if (paths == null) return;
        int position = chatListAdapter.getPosition(paths[0]);
        if (position <= list.size() - 1 && position >= 0) {
            list.get(position).setFilepath(paths[1]);
            list.get(position).setOriginalPath(paths[2]);
        }
        chatListAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the flag and passes it to the adapter, so group nicknames show or hide on the next
     * redraw.
     */
    @Subscriber(tag = "update_group_show_nickname")
    public void updateShowNickName(boolean showNickname) {
        isShowNickname = showNickname;
        chatListAdapter.setShowNickName(showNickname);
        chatListAdapter.notifyDataSetChanged();
    }

    /**
     * Only events keyed "key_messageid" are handled, and their args carry a list of message ids.
     * Matches are gathered first and removed afterwards, because removing during the for-each loop
     * would throw ConcurrentModificationException.
     */
    @Subscriber(tag = "mbase_event_tag_delete_message")
    public void deleteMessage(MBaseEvent mBaseEvent) {
        if ("key_messageid".equals(mBaseEvent.getKey())) {
            List<String> args = (List<String>) mBaseEvent.args;
            List<SendMsgBeanNew> removeMsg = new ArrayList<>();
            for (SendMsgBeanNew bean : list) {
                if (args.contains(bean.getMsgId())) {
                    removeMsg.add(bean);
                }
            }
            list.removeAll(removeMsg);
            chatListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The message is sent in every case. Because && binds tighter than ||, it is added to the
     * visible list when either its receiver id or its group id equals this chat's id. Otherwise
     * its JSON goes to `msgPostDelayed`.
     */
    @Subscriber(tag = "mbase_event_tag_add_message")
    public void addMessage(MBaseEvent mBaseEvent) {
        if ("key_add_message".equals(mBaseEvent.getKey())) {
            String msgId = mBaseEvent.getValue();
            SendMsgBeanNew sendmsgBean = (SendMsgBeanNew) mBaseEvent.args;
            String sendJsonData = sendMessageOperation.getMsgJsonFromMsgBean(sendmsgBean);
            sendmsgBean.setState(2);
            if (sendmsgBean.getRecevierid() != null && recevierid.equals(sendmsgBean.getRecevierid())
                    || sendmsgBean.getGroupid() != null && recevierid.equals(sendmsgBean.getGroupid())) {
                interfaceAddMsgUtil.addLocalMsgIntoList(sendmsgBean, sendMessageOperation.getMsgJsonFromMsgBean(sendmsgBean));
            } else {
                if (interfaceAddMsgUtil != null) {
                    interfaceAddMsgUtil.msgPostDelayed(msgId, sendJsonData);
                }
            }

            ChatToolsNew.sendMsg(sendJsonData);
        }
    }

    /**
     * The event key is the path stored on a received file message. A match switches `filepath` to
     * the downloaded file name and keeps the key as `originalPath`. Sent messages are never
     * changed.
     */
    @Subscriber(tag = "mbase_event_tag_down_file_success")
    public void downloadFileSuccess(MBaseEvent mBaseEvent) {
        String key = mBaseEvent.getKey();
        String fileName = mBaseEvent.getValue();
        if (list != null) {
            for (SendMsgBeanNew sendMsgBean : list) {
                if (MessageUtils.isReceivedMsg(sendMsgBean)) {
                    if (key.equals(sendMsgBean.getFilepath())) {
                        sendMsgBean.setFilepath(fileName);
                        sendMsgBean.setOriginalPath(key);
                    }
                }
            }
            chatListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the outer panel container, the more panel and the face grid together.
     */
    public void setMoreGone() {
        layout_moer.setVisibility(View.GONE);
        layout_moer_input.setVisibility(View.GONE);
        layout_face.setVisibility(View.GONE);
    }

    /**
     * Acquires the lock or releases it only when its held state has to change, so repeated calls
     * with the same flag do nothing.
     */
    public void setWakeLock(boolean flag) {
        if (mWakeLock != null && flag != mWakeLock.isHeld()) {
            if (flag) {
                mWakeLock.acquire();
            } else {
                mWakeLock.release();
            }
        }
    }

    public void onCorpusSelected(FaceBean emoji) {
    }

    public void onCorpusDeleted() {

    }


    /**
     * Ignores withdrawals that involve neither the logged-in user as sender nor as receiver. A
     * "success" or null status marks the message, while any other status shows the server's
     * message as a toast.
     */
    @Subscriber(tag = "bus_click_withDraw")
    private void withDrawMsg(ChatWithDrawBean bean) {
        if (bean == null) {
            return;
        }
        String senderId = bean.getSenderid();
        String reviceId = bean.getRecevierid();
        String loginId = AppTools.getLoginId();

        if (!(loginId.equals(senderId) || loginId.equals(reviceId))) {
            return;
        }
        if ("success".equals(bean.getStatus()) || bean.getStatus() == null) {

            if (list.size() > 0) {
                // Only the last 30 rows are searched. For example, a size of 100 checks indexes 70
                // to 99. Playing voice or video is stopped before the row becomes a withdraw row,
                // and the loop stops at the first match.
                int fromIndex = 0;
                int listSize = list.size();
                if (listSize > 30) {
                    fromIndex = listSize - 30;
                }
                for (int i = fromIndex; i < listSize; i++) {
                    SendMsgBeanNew smbn = list.get(i);
                    if (smbn.getMsgId() != null) {

                        if (smbn.getMsgId().equals(bean.getMsgId())) {
                            if ("voice".equals(
                                    smbn.getMsgtype()) || "movie".equals(smbn.getMsgtype())) {
                                if (playVoiceUtil != null) {
                                    playVoiceUtil.stopMediaPlay();
                                    playVoiceUtil.stopPlay();
                                }
                            }
                            smbn.setMsgtype("withdraw");
                            smbn.setContent("你撤回了一条消息");
                            chatListAdapter.notifyDataSetChanged();
                            break;

                        }
                    }
                }
            }
        } else {
            String message = bean.getMessage();
            AppTools.showToast(this, message);
        }
    }


    /**
     * The URL is sent after 500 ms through the result helper. A null bean is ignored.
     */
    @Subscriber(tag = "BUS_PERSON_CODE")
    public void personCodeEventBus(final ChatUrlBean bean) {
        if (bean != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (chattingOnResult != null) {
                        chattingOnResult.sendUrl(bean);
                    }
                }
            }, 500);
        }
    }


    /**
     * Selects the row of the found message. The index comes from the adapter's lookup by message
     * id.
     */
    public void searchHistoryIntoUI(SendMsgBeanNew smbn) {
        if (smbn == null) {
            return;
        }
        int position = chatListAdapter.getPosition(smbn.getMsgId());
        lv_chat.setSelection(position);
    }

    /**
     * The group code is treated as a single image path and sent through the file helper. The local
     * `list` hides the message-list field.
     */
    @Subscriber(tag = "BUS_GROUP_CODE")
    public void groupCodeEventBus(String groupCode) {

        if (!StringUtil.isEmpty(groupCode)) {
            List<String> list = new ArrayList<>();
            list.add(groupCode);
            if (sendSelectFileUtil != null) {
                sendSelectFileUtil.sendSelectedFile(list, "image", false, null, 0);
            }
        }

    }

    /**
     * Passes the new background path to the helper that owns `iv_chattingBg`.
     */
    @Subscriber(tag = "update_chat_bg")
    public void setBackground(String filePath) {
        if (getChattingUserInfoAndSetBgUtil != null)
            getChattingUserInfoAndSetBgUtil.setBackground(filePath);
    }

    public int getAgainSendPosition() {
        return this.sendOthersAgainPosition;
    }


    /**
     * The mix suffix is added only for the "sendCustom" operation. For example, receiver "88" with
     * mix id 5 becomes "88_5", while any other operation gives "88". `headOnLongClick` decides the
     * same suffix from the login type instead.
     */
    private String getChattingFriendsId() {
        String recevierId = recevierid + "";
        if ("sendCustom".equals(operation) && null != mixId) {
            recevierId = recevierId + "_" + mixId;
        }
        return recevierId;
    }

    /**
     * For request code 103, a grant only closes the permission popup. A denial also shows a toast
     * and opens this app's settings page. Camera and storage denials show their own dialogs, and a
     * camera grant goes on to check storage.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 103
                && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionPopupUtils.dismissPopup();
            } else {
                PermissionPopupUtils.dismissPopup();
                Toast.makeText(ChattingActivity.this, "请允许开启位置访问权限," +
                        "否则影响定位功能和高德逆编码功能的正常使用"
                        , Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);

                startActivity(intent);
            }
        } else if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                PermissionPopupUtils.dismissPopup();

                checkStoragePermission();
            } else {
                PermissionPopupUtils.dismissPopup();
                showCameraPermissionAlertDialog();

            }
        } else if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionPopupUtils.dismissPopup();
            } else {
                PermissionPopupUtils.dismissPopup();
                showPermissionAlertDialog();
            }
        }
    }


    private void showCameraPermissionAlertDialog() {
        new AlertDialog.Builder(this)
                .setMessage("请授予相机权限，" + "才能正常使用相机功能")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void showPermissionAlertDialog() {
        new AlertDialog.Builder(this)
                .setMessage("请授予文件存储权限," + "才能正常使用和获取到相册图片")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Returns true when storage writing is already granted. Otherwise it shows the explanation
     * popup, requests the permission and returns false, and the answer arrives in
     * `onRequestPermissionsResult`.
     */
    public boolean checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(UIUtil.getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            PermissionPopupUtils.showPermission(UIUtil.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST_CODE);
            return false;
        }

    }

    /**
     * Handles one broadcast in priority order: a state update, then a send failure, then an
     * offline message, and otherwise a new message for the list. All exceptions are caught and
     * printed, so a bad broadcast never crashes the screen.
     */
    private BroadcastReceiver chatMsgReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;

            try {
                String msgDataStr = intent.getStringExtra("action_chat_msg");

                String updateMsgState = intent.getStringExtra("updateMsgState");

                Bundle bundle = intent.getExtras();
                String failMsgId = bundle.getString("failMsgId");
                String msgFailState = bundle.getString("msgFailState");
                SendMsgBeanNew chatBean = (SendMsgBeanNew) bundle.getSerializable("chatBean");
                boolean isOffLineMsg = bundle.getBoolean("isOffLineMsg");

                // A state update needs JSON in "action_chat_msg". A missing `status` field leaves
                // the message unchanged.
                if (!AppTools.isEmptyString(updateMsgState) && "updateMsgState".equals(updateMsgState)) {
                    if (AppTools.isEmptyString(msgDataStr)) return;
                    try {
                        JSONObject json = new JSONObject(msgDataStr);
                        Logger.d("--消息状态--" + msgDataStr);
                        if (!json.isNull("status")) {
                            String msgId = json.optString("msgId");
                            String status = json.optString("status");
                            // Only "success" maps to state 1. Any other status, such as "failed",
                            // maps to -1.
                            int state = status.equals("success") ? 1 : -1;
                            String sendtime = json.optString("sendtime");

                            interfaceAddMsgUtil.msgStateUpdate(msgId, state, sendtime);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (!AppTools.isEmptyString(msgFailState) && !AppTools.isEmptyString(failMsgId)) {
                    // A failure notice marks the message with state -1 and an empty send time.
                    interfaceAddMsgUtil.msgStateUpdate(failMsgId, -1, "");

                } else if (isOffLineMsg) {

                    // An offline message counts only when it belongs to this chat: a one-to-one
                    // message whose sender is this chat's id, or a group message whose group is
                    // this chat's id. The banner appears once the count is above 9.
                    if ((chatBean.getSenderid().equals(recevierid) && MessageTypeUtil.getIntance().isOneToOneMsg(chatBean))
                            || (MessageTypeUtil.getIntance().isGroupMsg(chatBean) && chatBean.getGroupid().equals(recevierid))) {
                        noRedMsgNum++;
                        if (noRedMsgNum > 9) {
                            tv_noRedMsgNum.setVisibility(View.VISIBLE);
                            tv_noRedMsgNum.setText(noRedMsgNum + "条新信息");
                        }
                    }

                } else {

                    // Any other broadcast is treated as a live incoming message and given to the
                    // add-message helper.
                    interfaceAddMsgUtil.addReceiverMsgIntoList(chatBean);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
}
