/*
 * Hosts the chat home as four tabs in a radio group, each backed by a fragment that is created on
 * first use and afterwards only shown or hidden. The tab to open comes from the intent's
 * "msgType", both when the activity is created and when a new intent arrives. Tab labels carry
 * unread counts read from ChatDBUtils; they are refreshed on resume and on the chat, notice and
 * friend-invite events, and each count is capped at "99+". A status line reflects the connection
 * state posted by the chat service.
 */
package com.normelin.royal.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.activity.ChatSettingActivity;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.chat.utils.NotifyIntentUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

import org.simple.eventbus.Subscriber;

/**
 * The chat home: tabs for the conversations, the contacts, the system notices and the order
 * notices, each with its unread count; the title shows while the chat connection is being made.
 * A notification opens it on its kind's tab ("msgType", see NotifyIntentUtil).
 */
public class WoXinActivity extends ChatBaseActivity implements View.OnClickListener {

    /**
     * The positions here are the tab indexes used by showTab and newFragment, so the three must
     * stay in the same order.
     */
    private static final String[] TAGS = {"chat", "contacts", "system", "order"};

    private RadioGroup rgTabs;
    private TextView tvTitle;
    private TextView tvConnectStatus;
    private RadioButton rbChat, rbContacts, rbSystem, rbOrder;
    /**
     * The friend-request count last shown on the contacts tab; it is set either from the database
     * or through setUnReadFriendsNum.
     */
    private int unReadFriendsNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_woxin);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvConnectStatus = (TextView) findViewById(R.id.tv_connect_status);
        rgTabs = (RadioGroup) findViewById(R.id.rg_tabs);
        rbChat = (RadioButton) findViewById(R.id.rb_chat);
        rbContacts = (RadioButton) findViewById(R.id.rb_contacts);
        rbSystem = (RadioButton) findViewById(R.id.rb_system);
        rbOrder = (RadioButton) findViewById(R.id.rb_order);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.iv_setting)).setOnClickListener(this);
        rgTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId);
            }
        });
        // The chat service is started only for a logged-in user.
        if (AppTools.isLogin()) {
            IntentUtil.startChatService(this);
        }
        selectTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent rather than the one that
        // created the activity.
        setIntent(intent);
        selectTab(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUnreadNum();
    }

    private void selectTab(Intent intent) {
        // A missing extra defaults to the chat tab, and any type other than system or order also
        // opens the chat tab.
        int msgType = intent == null ? 0 : intent.getIntExtra("msgType", NotifyIntentUtil.CHATTING_MSG_TYPE);
        int id = R.id.rb_chat;
        if (msgType == NotifyIntentUtil.SYSTEM_MSG_TYPE) {
            id = R.id.rb_system;
        } else if (msgType == NotifyIntentUtil.ORDER_MSG_TYPE) {
            id = R.id.rb_order;
        }
        // RadioGroup.check does not call the listener for the button that is already checked, so
        // in that case the tab is shown directly.
        if (rgTabs.getCheckedRadioButtonId() == id) {
            showTab(id);
        } else {
            rgTabs.check(id);
        }
    }

    private void showTab(int checkedId) {
        // Ids that match no tab fall back to index 0, the chat tab.
        int index;
        if (checkedId == R.id.rb_contacts) {
            index = 1;
        } else if (checkedId == R.id.rb_system) {
            index = 2;
        } else if (checkedId == R.id.rb_order) {
            index = 3;
        } else {
            index = 0;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Only the chosen tab is added or shown, and every other existing tab is hidden, so each
        // fragment keeps its state across switches. For example, going from system to order adds
        // "order" the first time and hides "system".
        for (int i = 0; i < TAGS.length; i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAGS[i]);
            if (i == index) {
                if (fragment == null) {
                    transaction.add(R.id.fl_content, newFragment(i), TAGS[i]);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        // Allows the commit even after the state has been saved, for example when a tab switch
        // comes from onNewIntent, where a plain commit would throw.
        transaction.commitAllowingStateLoss();
    }

    private Fragment newFragment(int index) {
        // The cases mirror the indexes in TAGS; 0, and any other value, gives the conversation
        // list.
        switch (index) {
            case 1:
                return new ChatContactsFragment();
            case 2:
                return new SystemNoticeFragment();
            case 3:
                return new OrderNoticeFragment();
            default:
                return new ChattingMsgListFragment();
        }
    }

    /**
     * The tab labels with their unread counts.
     */
    private void refreshUnreadNum() {
        // The counts come from the logged-in user's database, so nothing is read while logged out.
        if (!AppTools.isLogin()) {
            return;
        }
        ChatDBUtils db = ChatDBUtils.getInstance();
        // Stored before it is shown, so getUnReadFriendsNum matches the contacts label.
        unReadFriendsNum = db.sumAddNewFriend();
        setTabText(rbChat, "消息", db.sumFriendMessageNoRead());
        setTabText(rbContacts, "通讯录", unReadFriendsNum);
        setTabText(rbSystem, "通知", db.sumSystemMessageNoRead());
        setTabText(rbOrder, "订单", db.sumOrderNoticNoRead());
    }

    private void setTabText(RadioButton button, String label, int num) {
        // For example, 5 gives "label(5)", 150 gives "label(99+)", and 0 or less shows the bare
        // label.
        button.setText(num > 0 ? label + "(" + (num > 99 ? "99+" : num) + ")" : label);
    }

    public int getUnReadFriendsNum() {
        return unReadFriendsNum;
    }

    /**
     * Updates only the stored count and the contacts label, without reading the database.
     */
    public void setUnReadFriendsNum(int unReadFriendsNum) {
        this.unReadFriendsNum = unReadFriendsNum;
        setTabText(rbContacts, "通讯录", unReadFriendsNum);
    }

    @Subscriber(tag = "update_chat_list")
    public void onChatListChanged(String empty) {
        // Each of these events recounts all four tabs, not only the tab it concerns.
        refreshUnreadNum();
    }

    @Subscriber(tag = "system_notice_broadcast")
    public void onSystemNotice(String empty) {
        refreshUnreadNum();
    }

    @Subscriber(tag = "order_notice_broadcast")
    public void onOrderNotice(String empty) {
        refreshUnreadNum();
    }

    @Subscriber(tag = "update_friend_invite_list")
    public void onFriendInvite(String empty) {
        refreshUnreadNum();
    }

    /**
     * The connection state from ChatService: a text while connecting, "" once connected.
     */
    @Subscriber(tag = "bus_connect_server_status")
    public void onConnectStatus(String status) {
        // An empty or null status hides the line.
        if (AppTools.isEmptyString(status)) {
            tvConnectStatus.setVisibility(View.GONE);
        } else {
            tvConnectStatus.setVisibility(View.VISIBLE);
            tvConnectStatus.setText(status);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back and settings icons are registered with this listener.
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_setting) {
            startActivity(new Intent(this, ChatSettingActivity.class));
        }
    }
}
