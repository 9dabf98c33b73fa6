/*
 * Screen for finding other users by phone number or user id, built on the shared search screen.
 * Each search posts the key through ChatHttpUtils.searchFriends, reads the raw answer itself,
 * turns each found ChatFriendBean into a contact row and passes the rows to the base class's show.
 * A "key" extra fills the search box and starts a search as the screen opens, and tapping a row
 * with an id opens PeopleInformationActivity for that user.
 */
package com.normelin.royal.chat.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.chat.ChatConstant;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;

import okhttp3.Request;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds users by phone number or id; a tap opens the user's profile, where a friend request can
 * be sent. "key" starts a search at once.
 */
public class AddFriendActivity extends ChatSearchBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topbar.setTitle("添加朋友");
        etSearch.setHint("手机号/用户ID");
        // The box is filled before searching so that it shows the key the results belong to.
        String key = getIntent().getStringExtra("key");
        if (!AppTools.isEmptyString(key)) {
            etSearch.setText(key);
            search(key);
        }
    }

    @Override
    protected void search(String key) {
        // An empty key only shows a prompt and sends no request.
        if (AppTools.isEmptyString(key)) {
            showToast("请输入手机号或用户ID");
            return;
        }
        showMBaseWaitDialog();
        ChatHttpUtils.getInstance().searchFriends(AppTools.getLoginId(), key, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // The answer can come back after the screen started closing; it is then dropped
                // without touching the dialog or showing a toast.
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
                List<ContactRowAdapter.Row> rows = new ArrayList<>();
                try {
                    JSONObject object = new JSONObject(AppTools.removeUtf8_BOM(response));
                    // Rows are built only for a "success" status with a non-null "dataList"; any
                    // other answer shows the server's "message" when there is one, e.g.
                    // {"status":"error","message":"..."} gives a toast and no rows.
                    if (ChatConstant.STATUS_SUCCESS.equals(object.optString("status")) && !object.isNull("dataList")) {
                        List<ChatFriendBean> users = new Gson().fromJson(object.getJSONArray("dataList").toString(),
                                new TypeToken<List<ChatFriendBean>>() {
                                }.getType());
                        for (ChatFriendBean user : users) {
                            rows.add(new ContactRowAdapter.Row(user.getUserid(), ChatUtil.getDisplayName(user), user.getPhoto(),
                                    user.getPhone(), false, user));
                        }
                    } else if (!object.isNull("message")) {
                        showToast(object.optString("message"));
                    }
                } catch (Exception e) {
                    // A malformed answer is only logged; show still runs below with whatever rows
                    // were built before the failure.
                    e.printStackTrace();
                }
                // Runs for every answer, so an empty result still reaches show, together with the
                // not-found text.
                show(rows, "没有找到该用户");
            }
        });
    }

    @Override
    protected void onRowClick(ContactRowAdapter.Row row) {
        // A row without a user id does nothing when tapped.
        if (!AppTools.isEmptyString(row.id)) {
            startActivity(PeopleInformationActivity.obtainIntent(this, row.id));
        }
    }
}
