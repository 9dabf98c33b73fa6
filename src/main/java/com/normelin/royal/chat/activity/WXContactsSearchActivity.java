/*
 * Searches the login's friends in memory, taking the friend rows from
 * ContactRowAdapter.friendRows() on each search call. A friend matches when its name or phone
 * contains the key. The hits go to the base class's show together with a no-result text.
 * onRowClick either returns the tapped ChatFriendBean and closes, or opens a one-to-one chat while
 * the search screen stays open.
 */
package com.normelin.royal.chat.activity;

import android.content.Intent;
import android.os.Bundle;

import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.tools.AppTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the login's friends by name or phone. With "type" "needToReturn" the tapped friend is
 * returned ("chatFriendBean"); otherwise the chat with the friend opens.
 */
public class WXContactsSearchActivity extends ChatSearchBaseActivity {

    /**
     * Fixed in onCreate from the "type" extra; any other value, or none, means tapping opens a
     * chat.
     */
    private boolean needToReturn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topbar.setTitle("搜索联系人");
        needToReturn = "needToReturn".equals(getIntent().getStringExtra("type"));
        // Starts with an empty list and no empty text until the first search.
        show(new ArrayList<ContactRowAdapter.Row>(), "");
    }

    @Override
    protected void search(String key) {
        List<ContactRowAdapter.Row> rows = new ArrayList<>();
        for (ContactRowAdapter.Row row : ContactRowAdapter.friendRows()) {
            // The cast requires every friend row to carry a ChatFriendBean in data.
            ChatFriendBean friend = (ChatFriendBean) row.data;
            // An empty key lists every friend. Otherwise the name or the phone must contain the
            // key; for example, "138" matches any phone with those digits anywhere.
            if (AppTools.isEmptyString(key) || (row.name != null && row.name.contains(key))
                    || (friend.getPhone() != null && friend.getPhone().contains(key))) {
                rows.add(row);
            }
        }
        show(rows, "没有找到相关联系人");
    }

    @Override
    protected void onRowClick(ContactRowAdapter.Row row) {
        if (needToReturn) {
            Intent data = new Intent();
            data.putExtra("chatFriendBean", (ChatFriendBean) row.data);
            setResult(RESULT_OK, data);
            finish();
        } else {
            // 1 marks a one-to-one chat; finish is not called, so back returns to the results.
            ChatToolsNew.toWoXin(this, row.id, 1);
        }
    }
}
