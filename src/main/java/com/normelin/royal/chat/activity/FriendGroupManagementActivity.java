/*
 * Lists the login's friend groups from the server, in one of two modes chosen by the "tag" extra.
 * loadGroups refills groupList with the parsed dataList and refreshes the adapter. The adapter
 * receives the mode and the preselected id, and calls back deleteGroup for deletions. Adding and
 * deleting each send a request, then reload the whole list through reloadCallback and show any
 * server message. In pick mode a row tap goes through onGroupPicked, which may move a friend
 * first, and returnGroup sends the group id back.
 */
package com.normelin.royal.chat.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.adapter.MineGroupManagementAdapter;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatConstant;
import com.normelin.royal.chat.ChatHttpResponseHandler;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.bean.ChatBaseResponse;
import com.normelin.royal.chat.bean.FriendGroupBean;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

import okhttp3.Request;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The login's friend groups. With "tag" 0 (the default) they are managed: added from the title
 * bar, deleted per row (the default groups cannot be). With "tag" 1 one is picked: the friend
 * "other_userid" (when given) is moved into it, and the group id returns as "gifd"; "gifd" in
 * marks the current group.
 */
public class FriendGroupManagementActivity extends ChatBaseActivity implements MineGroupManagementAdapter.DeleteCallback3 {

    /**
     * The groups every user has, which cannot be deleted.
     */
    public static final List<String> defalutGroupName = Arrays.asList("我的好友", "家人", "同事", "同学");

    /**
     * Passed to the adapter in onCreate; it is refilled in place and followed by
     * notifyDataSetChanged.
     */
    protected final List<FriendGroupBean> groupList = new ArrayList<>();
    protected MineGroupManagementAdapter adapter;
    /**
     * 0 manages and any other value picks; read once in onCreate.
     */
    private int tag;
    /**
     * Friend to move when a group is picked; null or empty means the group is simply returned.
     */
    private String otherUserId;
    private TextView empty;

    /**
     * Whether a tap picks the group (tag 1) rather than managing the list.
     */
    protected boolean isPickMode() {
        return tag != 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_common_list_activity);
        tag = getIntent().getIntExtra("tag", 0);
        otherUserId = getIntent().getStringExtra("other_userid");
        ChatTopView topbar = (ChatTopView) findViewById(R.id.topbar);
        topbar.setTitle(isPickMode() ? "选择分组" : "分组管理");
        // Only management mode offers creating a group.
        if (!isPickMode()) {
            topbar.setRightText("新建");
            topbar.setRightTextVisibility(View.VISIBLE);
            topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddDialog();
                }
            });
        }
        empty = (TextView) findViewById(R.id.tv_empty);
        empty.setText("暂无分组");
        ListView listView = (ListView) findViewById(R.id.lv_list);
        // The adapter gets 1 in pick mode and 0 otherwise, plus the incoming "gifd" as the group
        // to mark.
        adapter = new MineGroupManagementAdapter(this, groupList, this, isPickMode() ? 1 : 0);
        adapter.setSelectedGifd(getIntent().getStringExtra("gifd"));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In management mode row taps do nothing; deletion goes through the adapter's
                // callback.
                if (isPickMode()) {
                    onGroupPicked(groupList.get(position));
                }
            }
        });
        loadGroups();
    }

    protected void loadGroups() {
        showMBaseWaitDialog();
        ChatHttpUtils.getInstance().getMyFriendCategory(AppTools.getLoginId(), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                closeMBaseWaitDialog();
                showToast("网络加载失败！");
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                try {
                    JSONObject object = new JSONObject(AppTools.removeUtf8_BOM(response));
                    // Only a success status with a non-null dataList replaces the rows. Otherwise
                    // the server's message, if any, is shown and the old rows stay.
                    if (ChatConstant.STATUS_SUCCESS.equals(object.optString("status")) && !object.isNull("dataList")) {
                        List<FriendGroupBean> list = new Gson().fromJson(object.getJSONArray("dataList").toString(),
                                new TypeToken<List<FriendGroupBean>>() {
                                }.getType());
                        groupList.clear();
                        // Gson maps each dataList element into a FriendGroupBean.
                        groupList.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else if (!object.isNull("message")) {
                        showToast(object.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after a failure or exception too, so the empty text always matches what the
                // list holds.
                empty.setVisibility(groupList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Returns the picked group; the friend, when given, is moved into it first.
     */
    protected void onGroupPicked(final FriendGroupBean group) {
        // Without a friend to move, the group is returned at once and no request is sent.
        if (AppTools.isEmptyString(otherUserId)) {
            returnGroup(group);
            return;
        }
        showMBaseWaitDialog();
        // Sends the friend's id and the picked group's id; the screen returns only after this
        // succeeds.
        ChatHttpUtils.getInstance().updateGoodFriend(AppTools.getLoginId(), otherUserId, null, group.getFcgryid(),
                new ChatHttpResponseHandler<ChatBaseResponse>() {
                    @Override
                    public void onSuccess(ChatBaseResponse data, String... message) {
                        closeMBaseWaitDialog();
                        showToast("移动成功");
                        // On failure this is not reached, so the screen stays open for another
                        // pick.
                        returnGroup(group);
                    }

                    @Override
                    public void onFailure(Throwable throwable, String message) {
                        closeMBaseWaitDialog();
                        showToast(AppTools.isEmptyString(message) ? "移动失败" : message);
                    }
                });
    }

    protected void returnGroup(FriendGroupBean group) {
        Intent data = new Intent();
        data.putExtra("gifd", group.getFcgryid());
        setResult(RESULT_OK, data);
        finish();
    }

    private void showAddDialog() {
        final EditText input = new EditText(this);
        input.setHint("分组名称");
        new AlertDialog.Builder(this)
                .setTitle("新建分组")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = input.getText().toString().trim();
                        // An empty name only shows a prompt; the dialog closes anyway, as
                        // AlertDialog dismisses on a button click.
                        if (AppTools.isEmptyString(name)) {
                            showToast("请输入分组名称");
                            return;
                        }
                        // No wait dialog is shown here; the reload that follows shows one.
                        ChatHttpUtils.getInstance().addFriendCategory(AppTools.getLoginId(), name, reloadCallback());
                    }
                })
                .show();
    }

    @Override
    public void deleteGroup(int position, String fcgryid) {
        // The group is identified by its id, and the list is reloaded after the reply.
        ChatHttpUtils.getInstance().delFriendCategory(AppTools.getLoginId(), fcgryid, reloadCallback());
    }

    /**
     * Shared by add and delete, so both show the server's message and then reload.
     */
    private OkHttpClientManager.ResultCallback<String> reloadCallback() {
        return new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("网络加载失败！");
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(AppTools.removeUtf8_BOM(response));
                    // Shown whether the action succeeded or not, since the status is not checked.
                    if (!object.isNull("message")) {
                        showToast(object.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reloads even when parsing fails, so the list follows the server after any reply.
                loadGroups();
            }
        };
    }
}
