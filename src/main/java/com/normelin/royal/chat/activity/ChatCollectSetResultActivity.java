/*
 * Lists the saved collection entries and, once the user confirms one in a dialog, forwards every
 * message of that entry to the chat named by the launch intent. onCreate builds the views and
 * wraps the list in a layout container that switches between loading, empty and content states. It
 * then builds the confirm dialog and calls getData, which reads the intent and starts a background
 * database load. Tapping a row only records its position, and the dialog's right button starts the
 * relay. relayPending and relayFailed track the messages still outstanding, so the screen closes
 * after the last one reports.
 */
package com.normelin.royal.chat.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.adapter.ChatCollectAdapter;
import com.normelin.royal.chat.bean.ChatMessageCollectionBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.news.SendMessageOperationNew;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.chat.utils.UIHelper;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.AliyunUploadFileUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;

public class ChatCollectSetResultActivity extends ChatBaseActivity implements IMBaseLayout.OnMBaseLayoutClick, AdapterView.OnItemClickListener, MBaseSimpleDialog.OnMBaseSimpleDialogClickListener {

    public static final String TITLE_TAG = "收藏";

    /**
     * Intent extra keys written by gotoChatCollectSetResultActivityIntent and read back in
     * getData, so both sides must use these same constants.
     */
    public static final String USER_ID = "userid";

    public static final String NAME = "name";

    public static final String WHEATHER_GROUP = "wheatherGroup";

    private String userid;

    private String name;

    private boolean wheatherGroup;

    private LoadingDialog mLoading;

    private MBaseLayoutContainer mbaseLayoutContainer;

    private ChatTopView topbar;

    private ListView mlistview;

    private ChatCollectAdapter adapter;

    private MBaseSimpleDialog mbaseSimpleDialog;

    /**
     * Row picked in onItemClick; -1 means nothing picked yet, and the dialog's confirm button then
     * does nothing.
     */
    private int sel_position = -1;

    /**
     * Messages of the chosen entry that have not yet reported to onRelayDone; set to the list size
     * before the send loop and decremented once per message.
     */
    private int relayPending;

    /**
     * Set once any message of the current relay fails; reset at the start of each relay.
     */
    private boolean relayFailed;

    public SendMessageOperationNew sendMessageOperation;

    /**
     * The chat id becomes the relay target, the name is passed on to the text relay, and the flag
     * selects group or one-to-one sending.
     */
    public static Intent gotoChatCollectSetResultActivityIntent(Context context, String userid, String name, boolean wheatherGroup) {
        Intent intent = new Intent(context, ChatCollectSetResultActivity.class);
        intent.putExtra(USER_ID, userid);
        intent.putExtra(NAME, name);
        intent.putExtra(WHEATHER_GROUP, wheatherGroup);
        return intent;
    }

    private void initLayout() {
        // Wraps mlistview, so initView must already have run and assigned it.
        mbaseLayoutContainer = new MBaseLayoutContainer(mlistview);
        // Clicks anywhere on the container reach mbaseLayoutClick, which reloads the data.
        mbaseLayoutContainer.setFullOnClick(true);
        mbaseLayoutContainer.setOnMBaseLayoutClick(this);
    }

    private void initDialog() {
        mbaseSimpleDialog = new MBaseSimpleDialog(this);
        mbaseSimpleDialog.setTitle("温馨提示");
        mbaseSimpleDialog.setMessage("确定发送该收藏内容到当前聊天？");
        mbaseSimpleDialog.setLeftBtnText("取消");
        mbaseSimpleDialog.setRightBtnText("确定");
        mbaseSimpleDialog.setOnMBaseSimpleDialogClickListener(this);
    }

    private void initView() {
        topbar = (ChatTopView)findViewById(R.id.topbar);
        topbar.setTitle(TITLE_TAG);
        mLoading = new LoadingDialog(this, "发送中...");
        mlistview = (ListView) findViewById(R.id.mlistview);
        adapter = new ChatCollectAdapter(this);
        mlistview.setAdapter(adapter);
        sendMessageOperation = new SendMessageOperationNew(this);
        mlistview.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatcollect_act_layout);
        // Order matters: initView creates the list and adapter that initLayout and DBLoadTask
        // depend on.
        initView();
        initLayout();
        initDialog();
        getData();
    }


    private void getData() {
        // Runs on every load, including reloads triggered from the container click.
        AliyunUploadFileUtil.getInstance().initOssHangzhou(AppTools.getLoginId());
        if (null != getIntent()) {
            // getExtras() is dereferenced directly, so the launching intent must carry extras.
            userid = getIntent().getExtras().getString(USER_ID);
            name = getIntent().getExtras().getString(NAME);
            wheatherGroup = getIntent().getExtras().getBoolean(WHEATHER_GROUP);
        }
        // A new task is created on each call because an AsyncTask instance can be executed only
        // once.
        new DBLoadTask().execute();
    }

    @Override
    public void mbaseLayoutClick(View targetSource,View view, IMBaseLayout iMBaseLayout) {
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores a position that falls outside the adapter's current list.
        if (null == adapter.getAdapterList() || position >= adapter.getAdapterList().size()) {
            return;
        }
        sel_position = position;
        mbaseSimpleDialog.show();
    }


    class DBLoadTask extends AsyncTask<Void, Void, ArrayList<ChatMessageCollectionBean>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mbaseLayoutContainer.showLoadingViewProgress();
        }

        @Override
        protected ArrayList<ChatMessageCollectionBean> doInBackground(Void... params) {
            // Runs off the UI thread, and the cast requires the query to return an ArrayList.
            return (ArrayList<ChatMessageCollectionBean>) ChatDBUtils.getInstance().queryChatMessageCollection();
        }

        @Override
        protected void onPostExecute(ArrayList<ChatMessageCollectionBean> list) {
            super.onPostExecute(list);

            // Clears and then refills the adapter's own list, so a reload replaces earlier results
            // instead of appending duplicates.
            adapter.getAdapterList().clear();
            adapter.getAdapterList().addAll(list);
            adapter.notifyDataSetChanged();

            // With zero rows the empty view is shown; otherwise the list content is shown.
            if (adapter.getCount() <= 0) {
                mbaseLayoutContainer.showEmptyView();
            } else {
                mbaseLayoutContainer.showContentView();
            }
        }
    }

    @Override
    public void mbaseSimpleDialogLeftBtnClick(View arg0, Dialog dialog) {

    }

    @Override
    public void mbaseSimpleDialogRightBtnClick(View arg0, Dialog dialog) {
        //发送消息到指定的人
        if (-1 == sel_position) {
            return;
        }

        // 语音类型的收藏不支持转发
        if(3 == adapter.getItemViewType(sel_position)){
            AppTools.showToast(ChatCollectSetResultActivity.this, "不支持语音转发");
            return;
        }

        ChatMessageCollectionBean chatMessageCollectionBean = adapter.getAdapterList().get(sel_position);
        if (null == chatMessageCollectionBean || null == chatMessageCollectionBean.sendMsgBeanNewList) {
            return;
        }

        // Example: an entry with three messages sets relayPending to 3, and the third onRelayDone
        // call brings it to 0 and closes the screen.
        relayPending = chatMessageCollectionBean.sendMsgBeanNewList.size();
        relayFailed = false;
        for (SendMsgBeanNew sendMsgBeanNew : chatMessageCollectionBean.sendMsgBeanNewList) {
            // A null slot still counts as one finished message, reported as a success, so that the
            // count can reach zero.
            if (null == sendMsgBeanNew) {
                onRelayDone(true);
                continue;
            }
            if(MessageUtils.isAliYunMsg(sendMsgBeanNew)){
                //阿里云消息，以文件方式转发
                MessageUtils.relayAsFile(sendMsgBeanNew, userid, wheatherGroup,new MessageUtils.RelayFileCallBack() {
                    @Override
                    public void onStart() {
                        // The loading dialog covers the upload, and both onSuccess and onFailure
                        // close it.
                        UIHelper.showLoadDialog(ChatCollectSetResultActivity.this, mLoading, "发送中...");
                    }
                    @Override
                    public void onSuccess(SendMsgBeanNew sendMsgBeanNew) {
                        // Hides the loading dialog, then sends the bean returned by relayAsFile
                        // rather than the original.
                        UIHelper.closeLoadDialog(ChatCollectSetResultActivity.this, mLoading);
                        relayAsText(sendMsgBeanNew);
                    }
                    @Override
                    public void onFailure() {
                        UIHelper.closeLoadDialog(ChatCollectSetResultActivity.this, mLoading);
                        // A failed upload counts as one finished message and marks the whole relay
                        // as failed.
                        onRelayDone(false);
                    }
                });
            }else{
                //非阿里云消息，直接拿消息体转发
                relayAsText(sendMsgBeanNew);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 7 with a non-zero result code passes the returned data back to the
        // caller and closes this screen; RESULT_CANCELED is 0.
        if(resultCode!=0&&requestCode==7){
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void relayAsText(SendMsgBeanNew sendMsgBeanNew) {
        // Sends through SendMessageOperationNew and reports its boolean result as this message's
        // outcome.
        onRelayDone(sendMessageOperation.relayAsText(sendMsgBeanNew, userid, name, wheatherGroup));
    }

    /**
     * Once every message of the entry has been attempted, shows one success or failure toast, then
     * always closes the screen, whatever the outcome.
     */
    private void onRelayDone(boolean success) {
        if (!success) {
            relayFailed = true;
        }
        // Pre-decrement: each call uses up one pending message, and only the call that brings the
        // count to zero goes on to toast and finish.
        if (--relayPending > 0) {
            return;
        }
        if (relayFailed) {
            UIHelper.showSendFailureToast(ChatCollectSetResultActivity.this);
        } else {
            UIHelper.showSendSuccessToast(ChatCollectSetResultActivity.this);
        }

        finish();
    }
}
