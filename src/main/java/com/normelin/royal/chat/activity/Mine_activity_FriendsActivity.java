package com.normelin.royal.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ShareCardUtil;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.shares.beans.ShareBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.alrevex.bean.login.UserInfoBean;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a friend (or group) of the login. What the pick does depends on how the screen was
 * opened:
 * <ul>
 * <li>"requestFrendsType" "relay": returns the friend or group ("userid", "name",
 * "wheatherGroup") to relay a message to;</li>
 * <li>"requestFrendsType" "transfer": returns the friend's "phone", "userid" and "name";</li>
 * <li>{@link #obtainIntent} with a link card: opens the chat with the picked one and sends the
 * card (or the shared content);</li>
 * <li>{@link #obtainCodeIntent}: sends the picked friend's person card into the open chat;</li>
 * <li>otherwise: opens the chat with the picked friend.</li>
 * </ul>
 */
public class Mine_activity_FriendsActivity extends ChatBaseActivity {

    public static final String EXTRA_REQUEST_TYPE = "requestFrendsType";
    private static final String EXTRA_URL_BEAN = "urlBean";
    private static final String EXTRA_SHARE_BEAN = "shareBean";
    private static final String EXTRA_PERSON_CODE = "personCode";

    private String requestType;
    private ChatUrlBean urlBean;
    private ShareBean shareBean;
    private boolean personCode;
    private ContactRowAdapter adapter;

    /**
     * Picks whom to share with: the card (or the shared content) is sent into the picked chat.
     */
    public static Intent obtainIntent(Context context, ShareBean shareBean, ChatUrlBean chatUrlBean) {
        Intent intent = new Intent(context, Mine_activity_FriendsActivity.class);
        intent.putExtra(EXTRA_URL_BEAN, chatUrlBean);
        intent.putExtra(EXTRA_SHARE_BEAN, shareBean);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Picks a friend whose person card goes into the open chat (tag "BUS_PERSON_CODE").
     */
    public static Intent obtainCodeIntent(Context context, boolean personCode) {
        Intent intent = new Intent(context, Mine_activity_FriendsActivity.class);
        intent.putExtra(EXTRA_PERSON_CODE, personCode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_common_list_activity);
        requestType = getIntent().getStringExtra(EXTRA_REQUEST_TYPE);
        urlBean = getIntent().getParcelableExtra(EXTRA_URL_BEAN);
        shareBean = getIntent().getParcelableExtra(EXTRA_SHARE_BEAN);
        personCode = getIntent().getBooleanExtra(EXTRA_PERSON_CODE, false);

        ChatTopView topbar = (ChatTopView) findViewById(R.id.topbar);
        topbar.setTitle(urlBean != null || shareBean != null || "relay".equals(requestType) ? "选择联系人" : "我的好友");
        ListView listView = (ListView) findViewById(R.id.lv_list);
        TextView empty = (TextView) findViewById(R.id.tv_empty);
        adapter = new ContactRowAdapter(this);
        listView.setAdapter(adapter);

        List<ContactRowAdapter.Row> rows = new ArrayList<>();
        boolean friendsOnly = personCode || "transfer".equals(requestType);
        if (!friendsOnly) {
            rows.addAll(ContactRowAdapter.groupRows());
        }
        rows.addAll(ContactRowAdapter.friendRows());
        adapter.setRows(rows);
        empty.setText("暂无好友");
        empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPicked(adapter.getItem(position));
            }
        });
    }

    private void onPicked(ContactRowAdapter.Row row) {
        if (row == null || AppTools.isEmptyString(row.id)) {
            return;
        }
        if ("relay".equals(requestType)) {
            Intent data = new Intent();
            data.putExtra("userid", row.id);
            data.putExtra("name", row.name);
            data.putExtra("wheatherGroup", row.isGroup);
            setResult(RESULT_OK, data);
        } else if ("transfer".equals(requestType)) {
            ChatFriendBean friend = (ChatFriendBean) row.data;
            Intent data = new Intent();
            data.putExtra("phone", friend.getPhone());
            data.putExtra("userid", row.id);
            data.putExtra("name", row.name);
            setResult(RESULT_OK, data);
        } else if (personCode) {
            ChatFriendBean friend = (ChatFriendBean) row.data;
            UserInfoBean user = new UserInfoBean();
            user.setUserid(friend.getUserid());
            user.setPhoto(friend.getPhoto());
            user.setName(row.name);
            user.setUsername(friend.getUsername());
            user.setPhone(friend.getPhone());
            EventBus.getDefault().post(ShareCardUtil.obtainPersonCard(user), "BUS_PERSON_CODE");
        } else if (urlBean != null) {
            ChatToolsNew.toWoXin(this, row.id, row.isGroup ? 0 : 1, urlBean);
            EventBus.getDefault().post(new MBaseEvent("shared_to_woxin_friend"), "shared_to_woxin_friend");
        } else if (shareBean != null) {
            ChatToolsNew.toWoXinWithShare(this, row.id, row.isGroup ? 0 : 1, shareBean);
        } else {
            ChatToolsNew.toWoXin(this, row.id, row.isGroup ? 0 : 1);
        }
        finish();
    }
}
