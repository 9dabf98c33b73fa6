/*
 * Builds one result list per search from three sources, in order. First come friend rows whose
 * name contains the key, tagged "联系人", then group rows whose name contains it, tagged "群聊". Last
 * come the chat database's message hits, each turned into a row whose name and photo come from
 * ChatCacheUtil. The last non-empty key is kept, so a tap on a message row opens
 * SearchChatRecordActivity for that chat with the same keyword. A tap on a friend or group row
 * opens its chat.
 */
package com.normelin.royal.chat.activity;

import android.content.Intent;
import android.os.Bundle;

import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.bean.SearchResultChild;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.tools.AppTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the chat: friends and groups by name, and the chats whose messages contain the words
 * (a tap on those lists the matching messages).
 */
public class WXGlobalSearchActivity extends ChatSearchBaseActivity {

    /**
     * Set only by a non-empty search; onRowClick passes it on as "keyword".
     */
    private String lastKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topbar.setTitle("搜索");
        show(new ArrayList<ContactRowAdapter.Row>(), "");
    }

    @Override
    protected void search(String key) {
        // An empty key clears the results and leaves lastKey as it was.
        if (AppTools.isEmptyString(key)) {
            show(new ArrayList<ContactRowAdapter.Row>(), "");
            return;
        }
        lastKey = key;
        List<ContactRowAdapter.Row> rows = new ArrayList<>();
        for (ContactRowAdapter.Row row : ContactRowAdapter.friendRows()) {
            if (row.name != null && row.name.contains(key)) {
                // The content column tells the user what kind of match the row is.
                row.content = "联系人";
                rows.add(row);
            }
        }
        for (ContactRowAdapter.Row row : ContactRowAdapter.groupRows()) {
            if (row.name != null && row.name.contains(key)) {
                row.content = "群聊";
                rows.add(row);
            }
        }
        for (SearchResultChild child : ChatDBUtils.getInstance().searchChatMessage(key)) {
            // A group chat's id goes in as the group id with a null user id. A one-to-one chat
            // passes "" as the group id and its id as the user id, the split ChatCacheUtil's
            // lookups take.
            String groupId = child.isGroup() ? child.getChatId() : "";
            String userId = child.isGroup() ? null : child.getChatId();
            rows.add(new ContactRowAdapter.Row(child.getChatId(), ChatCacheUtil.getInstance().getName(groupId, userId),
                    ChatCacheUtil.getInstance().getPhoto(groupId, userId), child.getContent(), child.isGroup(), child));
        }
        show(rows, "没有找到相关结果");
    }

    @Override
    protected void onRowClick(ContactRowAdapter.Row row) {
        // Message hits are told apart by their data being a SearchResultChild; friend and group
        // rows carry other data.
        if (row.data instanceof SearchResultChild) {
            Intent intent = new Intent(this, SearchChatRecordActivity.class);
            // Group chats are opened by "groupId" with "sendgroup" and one-to-one chats by
            // "receiverId" with "sendmsg".
            if (row.isGroup) {
                intent.putExtra("groupId", row.id);
                intent.putExtra("operation", "sendgroup");
            } else {
                intent.putExtra("receiverId", row.id);
                intent.putExtra("operation", "sendmsg");
            }
            intent.putExtra("keyword", lastKey);
            startActivity(intent);
        } else {
            // Friend and group rows open their chat directly: 0 for a group, 1 for a one-to-one
            // chat.
            ChatToolsNew.toWoXin(this, row.id, row.isGroup ? 0 : 1);
        }
    }
}
