/*
 * Picks friends for a group chat from the chat database's friend list, with check boxes. Ids from
 * "groupFriendList" start checked and cannot be unchecked, because the item click skips them.
 * updateCount keeps the confirm text and its enabled state in step with the picks. confirm joins
 * the picked ids and names with commas. It then either creates the group and opens its chat, or
 * invites the new ids into the existing group and posts an update event.
 */
package com.normelin.royal.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatHttpResponseHandler;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.bean.ChatBaseResponse;
import com.normelin.royal.chat.bean.ChatGroupBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks friends for a group chat. "type" "create" starts a new group with them (and those in
 * "groupFriendList", who stay picked) and opens it; otherwise they are invited into the group
 * "gourpid". Unless "hideSelectGroup", the title bar also offers the existing groups.
 */
public class CreateGroupActivity extends ChatBaseActivity {

    private ChatTopView topbar;
    private ContactRowAdapter adapter;
    /**
     * Ids already in the group; never null after onCreate.
     */
    private ArrayList<String> fixedIds;
    private String groupId;
    /**
     * True for type "create" or when no group id is given, so a request without a group id becomes
     * a creation.
     */
    private boolean create;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_common_list_activity);
        groupId = getIntent().getStringExtra("gourpid");
        create = "create".equals(getIntent().getStringExtra("type")) || AppTools.isEmptyString(groupId);
        // getExtras is null when the intent has no extras. The list is taken only if it is an
        // ArrayList; otherwise it starts empty.
        Object ids = getIntent().getExtras() == null ? null : getIntent().getExtras().getSerializable("groupFriendList");
        fixedIds = ids instanceof ArrayList ? (ArrayList<String>) ids : new ArrayList<String>();

        topbar = (ChatTopView) findViewById(R.id.topbar);
        topbar.setTitle(create ? "发起群聊" : "添加成员");
        topbar.setRightTextVisibility(View.VISIBLE);
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        // The group entry in the title bar is installed only when the extra is absent or false.
        if (!getIntent().getBooleanExtra("hideSelectGroup", false)) {
            topbar.setLeftText("群聊");
            topbar.setLeftLayoutOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the group chooser; no result from it is handled here.
                    SelectChatGroupActivity.intentInto(CreateGroupActivity.this, "", false);
                }
            });
        }

        ListView listView = (ListView) findViewById(R.id.lv_list);
        adapter = new ContactRowAdapter(this);
        adapter.setCheckable(true);
        listView.setAdapter(adapter);
        List<ContactRowAdapter.Row> rows = ContactRowAdapter.friendRows();
        for (ContactRowAdapter.Row row : rows) {
            // Existing members start checked and everyone else unchecked.
            row.checked = fixedIds.contains(row.id);
        }
        adapter.setRows(rows);
        TextView empty = (TextView) findViewById(R.id.tv_empty);
        empty.setText("暂无好友");
        empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactRowAdapter.Row row = adapter.getItem(position);
                // Existing members cannot be toggled off.
                if (fixedIds.contains(row.id)) {
                    return;
                }
                row.checked = !row.checked;
                adapter.notifyDataSetChanged();
                updateCount();
            }
        });
        updateCount();
    }

    private void updateCount() {
        int count = 0;
        for (ContactRowAdapter.Row row : adapter.getCheckedRows()) {
            // When creating, existing members count because they are sent too; when inviting, only
            // new picks count. For example, 2 fixed plus 1 new shows 3 when creating and 1 when
            // inviting.
            if (create || !fixedIds.contains(row.id)) {
                count++;
            }
        }
        topbar.setRightText(count > 0 ? "确定(" + count + ")" : "确定");
        // With nothing to send, the confirm text is disabled.
        topbar.setRightTextEnable(count > 0);
    }

    private void confirm() {
        List<ContactRowAdapter.Row> checked = adapter.getCheckedRows();
        if (checked.isEmpty()) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (ContactRowAdapter.Row row : checked) {
            // When inviting, existing members are skipped so only new ids are sent.
            if (!create && fixedIds.contains(row.id)) {
                continue;
            }
            if (ids.length() > 0) {
                ids.append(",");
                names.append(",");
            }
            ids.append(row.id);
            names.append(row.name);
        }
        // Covers the invite case where every checked row is an existing member.
        if (ids.length() == 0) {
            return;
        }
        showMBaseWaitDialog();
        if (create) {
            ChatHttpUtils.getInstance().addGroupChat(AppTools.getLoginId(), names.toString(), ids.toString(),
                    new ChatHttpResponseHandler<ChatGroupBean>() {
                        @Override
                        public void onSuccess(ChatGroupBean group, String... message) {
                            if (isFinishing()) {
                                return;
                            }
                            closeMBaseWaitDialog();
                            // A group without an id counts as a failure. Otherwise its settings
                            // are stored locally before its chat opens.
                            if (group == null || AppTools.isEmptyString(group.getGroupId())) {
                                showToast("创建失败");
                                return;
                            }
                            ChatDBUtils.getInstance().insertAndUpdateGroupSetting(group);
                            ChatToolsNew.toWoXin(CreateGroupActivity.this, group.getGroupId(), 0);
                            finish();
                        }

                        @Override
                        public void onFailure(Throwable throwable, String message) {
                            closeMBaseWaitDialog();
                            showToast(AppTools.isEmptyString(message) ? "创建失败" : message);
                        }
                    });
        } else {
            ChatHttpUtils.getInstance().inviteGroupChat(AppTools.getLoginId(), groupId, ids.toString(),
                    new ChatHttpResponseHandler<ChatBaseResponse>() {
                        @Override
                        public void onSuccess(ChatBaseResponse data, String... message) {
                            if (isFinishing()) {
                                return;
                            }
                            closeMBaseWaitDialog();
                            showToast("邀请成功");
                            // The tagged event tells listeners that this group's members changed.
                            EventBus.getDefault().post("", "update_group_info");
                            finish();
                        }

                        @Override
                        public void onFailure(Throwable throwable, String message) {
                            closeMBaseWaitDialog();
                            showToast(AppTools.isEmptyString(message) ? "邀请失败" : message);
                        }
                    });
        }
    }
}
