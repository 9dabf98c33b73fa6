/*
 * Serves as a contact picker that returns one ChatFriendBean to its caller. Friend groups come
 * first from cached JSON in ACache, parsed on a worker thread. If the cache yields no groups, they
 * are fetched from the server through ChatHttpUtils. A contact can be picked in three ways: a
 * child row of the expandable list, the group chat picker, or the contact search screen. Every
 * pick goes through sendResult, which returns RESULT_OK with the "ChatFriendBean" and "groupChat"
 * extras and finishes.
 */
package com.normelin.royal.shares.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.activity.SelectChatGroupActivity;
import com.normelin.royal.chat.activity.WXContactsSearchActivity;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.utils.ACache;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.shares.adapters.ContactExpandableListAdapter;
import com.normelin.royal.shares.beans.FriendGroup;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareContactSelectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both request codes tell apart the two sub-pickers in onActivityResult.
     */
    private static final int RequestCodeGroupChat = 111;
    private static final int RequestCodeSearchContact = 222;

    private ExpandableListView expandableListView;

    /**
     * Set from the worker thread. The server path clears and refills the same object, so child
     * clicks always index the list the current adapter holds.
     */
    private List<FriendGroup> grouplist;
    private Handler handler;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_share_contact_select);
        getViews();
        initContacts();
    }

    private void getViews() {
        findViewById(R.id.ll_qz).setOnClickListener(this);
        findViewById(R.id.iv_fh).setOnClickListener(this);
        findViewById(R.id.ll_sshy).setOnClickListener(this);
        expandableListView = (ExpandableListView) findViewById(R.id.elv_lxr);
    }

    private void initContacts() {
        // Created inside onCreate, on the main thread, so posts from the worker thread and the
        // network callback update views safely.
        handler = new Handler();
        new Thread() {

            @Override
            public void run() {
                super.run();
                ACache aCache = ACache.get(ShareContactSelectActivity.this);
                String goodFriendListKey = ChatUtil.getACacheKey("good_friends_list");
                // getListGroup never returns null: an empty or invalid cache gives an empty list,
                // which takes the server path below.
                grouplist = getListGroup(aCache.getAsString(goodFriendListKey));
                if (grouplist != null && grouplist.size() > 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            expandableListView.setAdapter(new ContactExpandableListAdapter(ShareContactSelectActivity.this, grouplist));
                        }
                    });
                } else {
                    // Called from the worker thread, and grouplist is already a non-null empty
                    // list here, so the refill in onResponse goes ahead.
                    getGoodFriendGroup();
                }
            }
        }.start();

        // Listeners are attached right away on the main thread, whether or not loading has
        // finished.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int arg2, long id) {
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_rd);
                // The expanded state is read before the default toggle happens, so an open group
                // gets the right arrow as it collapses. Returning false lets the list expand or
                // collapse as usual.
                if (parent.isGroupExpanded(arg2)) {
                    imageView.setImageResource(R.drawable.lxr_right);
                } else {
                    imageView.setImageResource(R.drawable.lxr_down);
                }
                return false;
            }
        });


        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                // Positions map straight into grouplist because the adapter was built from the
                // same list.
                ChatFriendBean chatFriendBean = grouplist.get(groupPosition).getChildItem(childPosition);
                sendResult(chatFriendBean, false);
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_qz:
                SelectChatGroupActivity.intentIntoForResult(this, RequestCodeGroupChat);
                break;
            case R.id.iv_fh:
                finish();
                break;
            case R.id.ll_sshy:
                Intent contactsSearchIntent = new Intent(this, WXContactsSearchActivity.class);
                // Passes the same "needToReturn" marker the recent screen gives the login
                // activity.
                contactsSearchIntent.putExtra("type", "needToReturn");
                startActivityForResult(contactsSearchIntent, RequestCodeSearchContact);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Any result other than RESULT_CANCELED is handled, so long as data is present.
            if (data != null && resultCode != RESULT_CANCELED) {
                if (requestCode == RequestCodeGroupChat) {
                    String groupChatName = data.getStringExtra("name");
                    String groupChatId = data.getStringExtra("id");
                    // Group chats need both a name and an id. The group id is stored as the userid
                    // and sent with the groupChat flag set to true.
                    if (!TextUtils.isEmpty(groupChatName) && !TextUtils.isEmpty(groupChatId)) {
                        ChatFriendBean chatFriendBean = new ChatFriendBean();
                        chatFriendBean.setUserid(groupChatId);
                        chatFriendBean.setName(groupChatName);
                        sendResult(chatFriendBean, true);
                    }
                } else if (requestCode == RequestCodeSearchContact) {
                    // The search screen's extra is read under "chatFriendBean"; a missing bean is
                    // ignored by sendResult.
                    ChatFriendBean chatFriendBean = (ChatFriendBean) data.getSerializableExtra("chatFriendBean");
                    sendResult(chatFriendBean, false);
                }
            }
        } catch (Exception e) {

        }
    }

    private void sendResult(ChatFriendBean chatFriendBean, boolean isGroupChatFromBroadcast) {
        // A null bean leaves the picker open with no result set.
        if (chatFriendBean != null) {
            Intent intent = new Intent();
            intent.putExtra("ChatFriendBean", chatFriendBean);
            intent.putExtra("groupChat", isGroupChatFromBroadcast);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /*
     * 获取分组列表
     */
    public List<FriendGroup> getListGroup(String json) {
        // Expects a JSON array of objects, each with a "groups" name and an optional "friends"
        // array of beans parsed by Gson. For example,
        // [{"groups":"A","friends":[{..},{..}]},{"groups":"B"}] gives group A with two children
        // and group B with none. On a JSONException, groups finished before the bad entry are
        // kept.
        Gson gs = new Gson();
        List<FriendGroup> listGroup = new ArrayList<FriendGroup>();
        List<ChatFriendBean> childList = new ArrayList<ChatFriendBean>();
        if (!AppTools.isEmptyString(json)) {
            try {
                JSONArray jsonarray = new JSONArray(json);
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject;
                    jsonobject = jsonarray.getJSONObject(i);
                    FriendGroup fg = new FriendGroup();
                    // getString throws if "groups" is missing, which ends the parse at that entry.
                    fg.setPacketname(jsonobject.getString("groups"));
                    // isNull is true both for a missing key and for a JSON null, so either gives
                    // an empty group.
                    if (!jsonobject.isNull("friends")) {
                        JSONArray jsonarray2 = new JSONArray(jsonobject.getString("friends"));
                        for (int j = 0; j < jsonarray2.length(); j++) {
                            ChatFriendBean d = gs.fromJson(jsonarray2.getString(j),
                                    ChatFriendBean.class);
                            fg.addChildrenItem(d);
                            childList.add(d);
                        }
                    }
                    listGroup.add(fg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return listGroup;
    }

    public void getGoodFriendGroup() {
        // With "custom" login no fetch happens and the list stays empty.
        if (Home.loginType.equals("custom")) {
            return;
        }
        ChatHttpUtils.getInstance().getGoodFriendWithGroup(AppTools.getLoginId(), new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                showLoadingDialog(false);
            }

            @Override
            public void onResponse(String response) {
                // Ignores replies that arrive after the picker is closing.
                if (isFinishing()) {
                    return;
                }
                showLoadingDialog(false);
                try {
                    // The byte-order mark is stripped so JSONObject starts parsing at the JSON
                    // text itself.
                    String json = AppTools.removeUtf8_BOM(response);
                    JSONObject jsonObject = new JSONObject(json);
                    // Any other status leaves the list and the adapter unchanged.
                    if ("success".equals(jsonObject.optString("status"))) {
                        if (grouplist == null) {
                            return;
                        }
                        grouplist.clear();
                        grouplist.addAll(getListGroup(jsonObject.getString("dataList")));
                        // Posting keeps the adapter change on the main thread, whatever thread the
                        // callback runs on.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                expandableListView.setAdapter(new ContactExpandableListAdapter(ShareContactSelectActivity.this, grouplist));
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
