/*
 * Lists the login's blocked users on the shared search-list screen, with its search box hidden.
 * load fetches the list and turns each entry into a row whose action text removes it. It hands the
 * rows to show, which also handles the empty case. remove asks the server to unblock, and on
 * success refreshes the cached blacklist and reloads the whole list rather than editing rows in
 * place. Tapping a row opens that user's profile.
 */
package com.normelin.royal.chat.activity;

import android.os.Bundle;

import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatConstant;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.bean.ChatBaseResponse;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The users the login has blocked; each can be taken off the list.
 */
public class BlackListActivity extends ChatSearchBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topbar.setTitle("黑名单");
        // Only the action text triggers removal; a tap elsewhere on the row goes to onRowClick
        // instead.
        adapter.setOnActionClickListener(new ContactRowAdapter.OnActionClickListener() {
            @Override
            public void onActionClick(ContactRowAdapter.Row row, int position) {
                remove(row);
            }
        });
        load();
    }

    /**
     * Hides the search layout, which is why search below does nothing.
     */
    @Override
    protected boolean showSearch() {
        return false;
    }

    private void load() {
        showMBaseWaitDialog();
        ChatHttpUtils.getInstance().getBlackList(AppTools.getLoginId(), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                showToast("网络加载失败！");
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                // The list starts empty, so a bad status, a missing dataList or a parse exception
                // all end in show with the empty text.
                List<ContactRowAdapter.Row> rows = new ArrayList<>();
                try {
                    // A leading UTF-8 byte order mark is stripped first, because org.json would
                    // not parse it.
                    JSONObject object = new JSONObject(AppTools.removeUtf8_BOM(response));
                    JSONArray array = ChatConstant.STATUS_SUCCESS.equals(object.optString("status")) ? object.optJSONArray("dataList") : null;
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            // An entry may be an object (id under "otherid", with optional name
                            // and photo) or a bare value taken as the id. For example, an entry
                            // 1024 yields id "1024" with no name or photo.
                            Object item = array.get(i);
                            String id;
                            String name = null;
                            String photo = null;
                            if (item instanceof JSONObject) {
                                JSONObject user = (JSONObject) item;
                                id = user.optString("otherid");
                                name = user.optString("name", null);
                                photo = user.optString("photo", null);
                            } else {
                                id = String.valueOf(item);
                            }
                            // A missing or empty name is looked up in the chat cache by id.
                            if (AppTools.isEmptyString(name)) {
                                name = ChatCacheUtil.getInstance().getName("", id);
                            }
                            ContactRowAdapter.Row row = new ContactRowAdapter.Row(id, name, photo, null, false, null);
                            row.action = "移出";
                            rows.add(row);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached even after a parse exception, showing whatever rows were built before
                // it.
                show(rows, "黑名单为空");
            }
        });
    }

    private void remove(final ContactRowAdapter.Row row) {
        showMBaseWaitDialog();
        ChatHttpUtils.getInstance().delFromBlackList(AppTools.getLoginId(), row.id, new OkHttpClientManager.ResultCallback<ChatBaseResponse>() {
            @Override
            public void onError(Request request, Exception e) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                showToast("请求失败");
            }

            @Override
            public void onResponse(ChatBaseResponse response) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                // On success the cached blacklist is refreshed before reloading, so other chat
                // screens see the change. A null response closes the dialog without a toast.
                if (response != null && ChatConstant.STATUS_SUCCESS.equals(response.status)) {
                    ChatCacheUtil.getInstance().loadBlackList(AppTools.getLoginId());
                    load();
                } else if (response != null) {
                    showToast(response.message);
                }
            }
        });
    }

    @Override
    protected void search(String key) {
    }

    @Override
    protected void onRowClick(ContactRowAdapter.Row row) {
        startActivity(PeopleInformationActivity.obtainIntent(this, row.id));
    }
}
