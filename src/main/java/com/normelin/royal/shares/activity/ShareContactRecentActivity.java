/*
 * Lets the user choose where to send a ShareBean passed in the launching intent under "shareBean".
 * Recent chats are read from ChatDBUtils on a worker thread and shown in the list. Tapping a chat
 * opens ChattingActivity with the share and closes this screen. The contact button opens
 * ShareContactSelectActivity for a result, and the chosen ChatFriendBean is handed to
 * ChatToolsNew.toWoXinWithShare. When no user is logged in, the login screen is started instead,
 * and contacts load once the "tag_share_login_success" event arrives.
 */
package com.normelin.royal.shares.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.bean.ChatListBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.shares.adapters.ShareRecentContactAdapter;
import com.normelin.royal.shares.beans.ShareBean;
import com.normelin.royal.shares.beans.ShareLoginSuccess;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

import java.util.List;

import org.simple.eventbus.Subscriber;

public class ShareContactRecentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView recentContactListView;

    /**
     * Tags the ShareContactSelectActivity request so onActivityResult handles only that reply.
     */
    private static final int RequestCodeSelectContact = 111;

    private ShareBean shareBean;

    /**
     * Assigned on the worker thread in initContactData, then read on the main thread by the
     * adapter and onItemClick.
     */
    private List<ChatListBean> chatBeanList;

    /**
     * Created as the activity is constructed on the main thread, so posted runnables run there and
     * may touch views.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_share_recent_contact_select);
        // Reads the share before any click handler can run, because each path out of this screen
        // forwards shareBean.
        initShareData();
        getViews();
        // Without a login the recent list stays empty until onMessage loads it.
        if (!AppTools.isLogin()) {
            Intent intent = new Intent(this, Mine_activity_LoginActivity.class);
            intent.putExtra("type", "needToReturn");
            startActivity(intent);
        } else {
            initContactData();
        }
    }

    @Subscriber(tag = "tag_share_login_success")
    public void onMessage(ShareLoginSuccess event){
        initContactData();
    }

    private void getViews() {
        recentContactListView = (ListView) findViewById(R.id.listview_recent_contacts);
        findViewById(R.id.iv_fh).setOnClickListener(this);
        findViewById(R.id.ll_select_contact).setOnClickListener(this);
        recentContactListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_select_contact:
                Intent intent = new Intent(this, ShareContactSelectActivity.class);
                startActivityForResult(intent, RequestCodeSelectContact);
                break;
            case R.id.iv_fh:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatListBean chatListBean = chatBeanList.get(position);
        if (chatListBean != null) {
            // An id containing "-" is cut at the first "_", so "12_a-b" becomes "12"; other ids
            // pass unchanged. The group flag is true only when the operation equals "sendgroup".
            ChattingActivity.gotoChattingActivity(this, chatListBean.getChatid().contains("-") ? chatListBean.getChatid().split("_")[0] : chatListBean.getChatid(), "sendgroup".equals(chatListBean.getOperation()), chatListBean.getOperation(), 0, null, chatListBean.getMixId(), null, null, shareBean);
            finish();
        }
    }

    private void initShareData(){
        shareBean = getIntent().getParcelableExtra("shareBean");
    }

    private void initContactData() {
        new Thread() {

            @Override
            public void run() {
                super.run();
                // The database read runs off the main thread, and the adapter is set through the
                // handler because views belong to the main thread.
                chatBeanList = ChatDBUtils.getInstance().getChatMsgList();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        recentContactListView.setAdapter(new ShareRecentContactAdapter(ShareContactRecentActivity.this, chatBeanList));
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == RequestCodeSelectContact && data != null) {
            // The extra keys match those written by ShareContactSelectActivity.sendResult.
            ChatFriendBean chatFriendBean = (ChatFriendBean) data.getSerializableExtra("ChatFriendBean");
            boolean isGroupChatFromBroadcast = data.getBooleanExtra("groupChat", false);
            if (chatFriendBean != null) {
                // The third argument (talkTo) is 0 for a group chat, else 1, after the picker's "groupChat" flag.
                ChatToolsNew.toWoXinWithShare(this, chatFriendBean.getUserid().toString(), isGroupChatFromBroadcast ? 0 : 1, shareBean);
                finish();
            }
        }
    }
}
