/*
 * Lists the login's group chats and either opens the tapped one or returns it to the caller.
 * onCreate reads the keyword and pick flags and wires the tap handler. It then shows the local
 * rows from ContactRowAdapter.groupRows() at once and starts loadGroups. When the server's list
 * arrives, loadGroups merges it with those local rows and shows the result again. Both paths go
 * through show, which applies the keyword filter and sets whether the empty text is visible. A tap
 * either sets a result or opens the chat, and in both cases closes the screen.
 */
package com.normelin.royal.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatHttpResponseHandler;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.bean.ChatGroupBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The login's group chats (from the server, else those in the chat list). A tap opens the group's
 * chat, or, when picking, returns the group ("id", "name").
 */
public class SelectChatGroupActivity extends ChatBaseActivity {

    /**
     * Intent extra keys read by onCreate and written by both launchers, so a renamed key must
     * change on both sides.
     */
    private static final String EXTRA_KEYWORD = "keyword";
    private static final String EXTRA_PICK = "pick";

    /**
     * Set once in onCreate from the intent; the tap handler reads it to choose between returning
     * the group and opening its chat.
     */
    private boolean pick;
    private String keyword;
    private ContactRowAdapter adapter;
    private TextView empty;

    /**
     * @param keyword only groups whose name contains it ("" for all)
     * @param pick    return the tapped group instead of opening its chat
     */
    public static void intentInto(Context context, String keyword, boolean pick) {
        Intent intent = new Intent(context, SelectChatGroupActivity.class);
        intent.putExtra(EXTRA_KEYWORD, keyword);
        intent.putExtra(EXTRA_PICK, pick);
        context.startActivity(intent);
    }

    /**
     * Always opens in pick mode and sets no keyword extra, so onCreate reads a null keyword.
     */
    public static void intentIntoForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SelectChatGroupActivity.class);
        intent.putExtra(EXTRA_PICK, true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_common_list_activity);
        pick = getIntent().getBooleanExtra(EXTRA_PICK, false);
        // Null when the screen was started through intentIntoForResult.
        keyword = getIntent().getStringExtra(EXTRA_KEYWORD);
        ((ChatTopView) findViewById(R.id.topbar)).setTitle("群聊");
        ListView listView = (ListView) findViewById(R.id.lv_list);
        empty = (TextView) findViewById(R.id.tv_empty);
        empty.setText("暂无群聊");
        adapter = new ContactRowAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's current, already filtered rows, so the row
                // matches what was tapped.
                ContactRowAdapter.Row row = adapter.getItem(position);
                if (pick) {
                    Intent data = new Intent();
                    data.putExtra("id", row.id);
                    data.putExtra("name", row.name);
                    // In pick mode no chat opens; the caller receives the group's "id" and "name"
                    // in onActivityResult after finish below.
                    setResult(RESULT_OK, data);
                } else {
                    // 0 is the value WXGlobalSearchActivity also passes for group rows, against 1
                    // for one-to-one chats.
                    ChatToolsNew.toWoXin(SelectChatGroupActivity.this, row.id, 0);
                }
                finish();
            }
        });
        // The local rows are shown first so the list is not blank while the request runs;
        // loadGroups later replaces them.
        show(ContactRowAdapter.groupRows());
        loadGroups();
    }

    private void loadGroups() {
        ChatHttpUtils.getInstance().getGroupChatList(AppTools.getLoginId(), new ChatHttpResponseHandler<ArrayList<ChatGroupBean>>() {
            @Override
            public void onSuccess(ArrayList<ChatGroupBean> groups, String... message) {
                // A closing screen or a null reply leaves the rows already shown untouched.
                if (isFinishing() || groups == null) {
                    return;
                }
                // Keyed by group id in insertion order. A repeated id replaces the earlier row's
                // value but keeps that row's first position.
                Map<String, ContactRowAdapter.Row> rows = new LinkedHashMap<>();
                for (ChatGroupBean group : groups) {
                    // Entries with no group id are skipped, since the id is the map key and the
                    // chat target.
                    if (group == null || group.getGroupId() == null) {
                        continue;
                    }
                    // Each server group is written to the chat database before it is shown.
                    ChatDBUtils.getInstance().insertAndUpdateGroupSetting(group);
                    rows.put(group.getGroupId(), new ContactRowAdapter.Row(group.getGroupId(), group.getName(), group.getPhoto(),
                            null, true, group));
                }
                // Local groups missing from the reply are appended after the server's. For
                // example, server [A, B] and local [B, C] give A, B (server's row), C.
                for (ContactRowAdapter.Row row : ContactRowAdapter.groupRows()) {
                    if (!rows.containsKey(row.id)) {
                        rows.put(row.id, row);
                    }
                }
                show(new ArrayList<>(rows.values()));
            }
        });
    }

    /**
     * Builds a new list and never changes the rows passed in. With keyword "家", a row named "我家"
     * is kept and a row with a null name is dropped.
     */
    private void show(List<ContactRowAdapter.Row> rows) {
        List<ContactRowAdapter.Row> shown = new ArrayList<>();
        for (ContactRowAdapter.Row row : rows) {
            if (AppTools.isEmptyString(keyword) || (row.name != null && row.name.contains(keyword))) {
                shown.add(row);
            }
        }
        adapter.setRows(shown);
        // The empty text shows only when no row passes the filter, including when the keyword
        // hides every group.
        empty.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
