/*
 * Shows one group chat's members and settings, or, in select mode, only a list of the members to
 * pick one from. In both modes members are first read from the local database (loadMembers), then
 * fetched from the server, saved to the database and read back again (requestMembers), so the
 * shared members list always mirrors the database. The info mode reads the group row from the
 * database into groupInfo and the three switches; the owner check and the grid's extra "-" cell
 * depend on it. Switch changes are written locally and announced over EventBus, except mute, which
 * the server must confirm first. Quitting or clearing history deletes local messages and files
 * after confirmation.
 */
package com.normelin.royal.chat.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatHttpResponseHandler;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.bean.ChatBaseResponse;
import com.normelin.royal.chat.bean.ChatGroupBean;
import com.normelin.royal.chat.bean.ChatGroupUserBean;
import com.normelin.royal.chat.db.ChatDBRxManagerImpl;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.updatecache.CacheDisturbMapUtil;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.reactivex.functions.Consumer;

import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * A group chat's information ("groupid"): its members (tap for a profile, "+" to invite, "-" for
 * the owner to remove), its name and the user's nickname in it, whether member names show, pinned,
 * muted, the search of its messages, its files, its background, clearing its messages and leaving
 * it (the chat then closes: result "finish").
 * <p>
 * With {@link #EXTRA_SELECT_MEMBER} it only lists the members to pick one to mention: the result
 * carries "friendId" and "friendName".
 */
public class GroupChatInformationActivity extends ChatBaseActivity implements View.OnClickListener {

    /**
     * Boolean intent extra; when true the screen runs in select mode and returns the picked member
     * instead of showing settings.
     */
    public static final String EXTRA_SELECT_MEMBER = "selectMember";

    /**
     * Request codes for SetGroupNameActivity; onActivityResult uses them to decide which text view
     * receives the returned "gname".
     */
    private static final int REQUEST_GROUP_NAME = 1;
    private static final int REQUEST_MY_NICKNAME = 2;
    /**
     * Cap on member heads in the grid, so with 25 members only the first 18 appear before the "+"
     * and "-" cells.
     */
    private static final int MAX_GRID_MEMBERS = 18;

    private String groupId;
    private ChatGroupBean groupInfo;
    /**
     * Shared by both adapters and every click handler; grid and list positions below the member
     * count index straight into it, and only loadMembers replaces its contents.
     */
    private final List<ChatGroupUserBean> members = new ArrayList<>();
    private MemberAdapter memberAdapter;
    private TextView tvGroupName, tvMyNickname;
    private CheckBox cbShowNickname, cbTop, cbDisturb;
    /**
     * Set once in onCreate; in select mode the info views are never looked up, so the text views,
     * switches and groupInfo stay null.
     */
    private boolean selectMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_information);
        // The title is set before the groupId check, so a screen with no group id shows its title
        // briefly and then closes.
        groupId = getIntent().getStringExtra("groupid");
        selectMode = getIntent().getBooleanExtra(EXTRA_SELECT_MEMBER, false);
        ChatTopView topbar = (ChatTopView) findViewById(R.id.topbar);
        topbar.setTitle(selectMode ? "选择提醒的人" : "聊天信息");
        if (AppTools.isEmptyString(groupId)) {
            finish();
            return;
        }
        // Select mode hides the settings scroll view and uses a plain list instead of the grid,
        // with no "+" or "-" cells.
        if (selectMode) {
            findViewById(R.id.sv_info).setVisibility(View.GONE);
            ListView listView = (ListView) findViewById(R.id.lv_select);
            listView.setVisibility(View.VISIBLE);
            memberAdapter = new MemberAdapter(false);
            listView.setAdapter(memberAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The list adapter counts only members, so position maps one to one onto
                    // members.
                    ChatGroupUserBean member = members.get(position);
                    Intent data = new Intent();
                    data.putExtra("friendId", member.getUserid());
                    data.putExtra("friendName", ChatUtil.getDisplayNameNoFname(member));
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        } else {
            // Only info mode builds the grid, text views and switches that showGroupInfo and the
            // click handlers use.
            initInfoViews();
        }
        // The local copy is shown at once and is then replaced when the server reply has been
        // stored.
        loadMembers();
        requestMembers();
    }

    /**
     * Wires the grid, the rows that open other screens and the three switches; every row listed in
     * rows is handled in onClick.
     */
    private void initInfoViews() {
        GridView gridView = (GridView) findViewById(R.id.gv_members);
        memberAdapter = new MemberAdapter(true);
        gridView.setAdapter(memberAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onGridClick(position);
            }
        });
        tvGroupName = (TextView) findViewById(R.id.tv_group_name);
        tvMyNickname = (TextView) findViewById(R.id.tv_my_nickname);
        cbShowNickname = (CheckBox) findViewById(R.id.cb_show_nickname);
        cbTop = (CheckBox) findViewById(R.id.cb_top);
        cbDisturb = (CheckBox) findViewById(R.id.cb_disturb);
        int[] rows = {R.id.ll_group_name, R.id.ll_my_nickname, R.id.ll_search_history, R.id.ll_chat_file, R.id.ll_chat_bg,
                R.id.ll_clear_history, R.id.btn_quit};
        for (int row : rows) {
            findViewById(row).setOnClickListener(this);
        }
        // Runs before the switch listeners are attached, so its setChecked calls do not write to
        // the database or call the server.
        showGroupInfo();
        cbShowNickname.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The database stores the switch as 1 or 0; the event carries the new boolean.
                ChatDBUtils.getInstance().groupChatUpdateDisplayNickname(groupId, isChecked ? 1 : 0);
                EventBus.getDefault().post(isChecked, "update_group_show_nickname");
            }
        });
        cbTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Pinning is stored locally only; the chat list is told to refresh so the order
                // can change.
                ChatDBUtils.getInstance().groupChatUpdateTop(groupId, isChecked ? 1 : 0);
                EventBus.getDefault().post("", "update_chat_list");
            }
        });
        cbDisturb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Mute goes through the server first; see setDisturb.
                setDisturb(isChecked);
            }
        });
    }

    /**
     * Reloads groupInfo as well as the texts, so isOwner and the grid's "-" cell follow the latest
     * database row.
     */
    private void showGroupInfo() {
        groupInfo = ChatDBUtils.getInstance().getGroupInfo(groupId);
        // A null user asks the cache for the group's own name; the login id asks for the user's
        // nickname in this group.
        tvGroupName.setText(ChatCacheUtil.getInstance().getName(groupId, null));
        tvMyNickname.setText(ChatCacheUtil.getInstance().getName(groupId, AppTools.getLoginId()));
        if (groupInfo != null) {
            // A missing showmember value counts as on, while a missing chattop or disturb value
            // counts as off.
            cbShowNickname.setChecked(groupInfo.getShowmember() == null || groupInfo.getShowmember() == 1);
            cbTop.setChecked(groupInfo.getChattop() != null && groupInfo.getChattop() == 1);
            cbDisturb.setChecked(groupInfo.getDisturb() != null && groupInfo.getDisturb() == 1);
        }
    }

    private boolean isOwner() {
        // False while groupInfo is null, so the remove cell stays hidden until the group row has
        // been read.
        return groupInfo != null && AppTools.getLoginId().equals(groupInfo.getUserid());
    }

    private void loadMembers() {
        // Subscribes without choosing a scheduler, so the callback thread is whatever the returned
        // observable uses.
        ChatDBRxManagerImpl.getIntance().getGroupUserList(groupId).subscribe(new Consumer<List<ChatGroupUserBean>>() {
            @Override
            public void accept(List<ChatGroupUserBean> list) throws Exception {
                // A reply arriving after the screen has started closing is ignored.
                if (isFinishing()) {
                    return;
                }
                members.clear();
                for (ChatGroupUserBean member : list) {
                    // In select mode the login user is left out, so nobody can pick themselves;
                    // info mode keeps every member.
                    if (!selectMode || !AppTools.getLoginId().equals(member.getUserid())) {
                        members.add(member);
                    }
                }
                // Called after every reload, so the adapter count, and with it the grid's "+" and
                // "-" cells, tracks the new list.
                memberAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Refreshes the members from the server, then shows them again.
     */
    private void requestMembers() {
        ChatHttpUtils.getInstance().getGroupUserInfos(AppTools.getLoginId(), groupId, new ChatHttpResponseHandler<ArrayList<ChatGroupUserBean>>() {
            @Override
            public void onSuccess(ArrayList<ChatGroupUserBean> list, String... message) {
                // An empty or null reply leaves the database and the shown list unchanged rather
                // than clearing them.
                if (list == null || list.isEmpty()) {
                    return;
                }
                // The members are stored first and then read back through loadMembers, so what is
                // shown is always the database copy.
                ChatDBRxManagerImpl.getIntance().insertGroupUserList(list).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (!isFinishing()) {
                            loadMembers();
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs for events posted with the "update_group_info" tag; it refetches the members and, in
     * info mode, rereads names and switches.
     */
    @Subscriber(tag = "update_group_info")
    public void onGroupChanged(String empty) {
        requestMembers();
        if (!selectMode) {
            showGroupInfo();
        }
    }

    /**
     * Number of member cells in the grid, at most MAX_GRID_MEMBERS; the "+" cell sits at this
     * position and "-" one after it.
     */
    private int shownMembers() {
        return Math.min(members.size(), MAX_GRID_MEMBERS);
    }

    /**
     * Positions follow the grid adapter: with 20 members and an owner, 0 to 17 open a profile, 18
     * invites and 19 removes.
     */
    private void onGridClick(int position) {
        int shown = shownMembers();
        if (position < shown) {
            startActivity(PeopleInformationActivity.obtainIntent(this, members.get(position).getUserid()));
        } else if (position == shown) {
            Intent intent = new Intent(this, CreateGroupActivity.class);
            // The extra keys here are spelled as CreateGroupActivity receives them.
            intent.putExtra("gourpid", groupId);
            intent.putExtra("type", "add");
            intent.putExtra("hideSelectGroup", true);
            ArrayList<String> ids = new ArrayList<>();
            // Takes every member, not only the 18 shown, so the invite screen can tell who is
            // already in the group.
            for (ChatGroupUserBean member : members) {
                ids.add(member.getUserid());
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("groupFriendList", ids);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            // Reached only when the "-" cell exists, which getCount adds only for the owner.
            Intent intent = new Intent(this, DeleteGroupMemberActivity.class);
            intent.putExtra("groupId", groupId);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_group_name) {
            // Both rows open the same editor and pass the current texts; the type and request code
            // decide which value it edits and returns.
            SetGroupNameActivity.intentIntoForResult(this, SetGroupNameActivity.GROUP_NAME_TYPE, groupId,
                    tvGroupName.getText().toString(), tvMyNickname.getText().toString(), REQUEST_GROUP_NAME);
        } else if (id == R.id.ll_my_nickname) {
            SetGroupNameActivity.intentIntoForResult(this, SetGroupNameActivity.MY_NAME_TYPE, groupId,
                    tvGroupName.getText().toString(), tvMyNickname.getText().toString(), REQUEST_MY_NICKNAME);
        } else if (id == R.id.ll_search_history) {
            Intent intent = new Intent(this, SearchChatRecordActivity.class);
            intent.putExtra("groupId", groupId);
            intent.putExtra("operation", "sendgroup");
            startActivity(intent);
        } else if (id == R.id.ll_chat_file) {
            startActivity(ChatFileActivity.obtainIntent(this, groupId, true, "sendgroup"));
        } else if (id == R.id.ll_chat_bg) {
            ChatBgSelectMenuActivity.startIntent(this, false, groupId, true);
        } else if (id == R.id.ll_clear_history) {
            // Deletion happens only after the positive button; the event lets the open chat drop
            // its messages.
            confirm("确定清空聊天记录吗？", new Runnable() {
                @Override
                public void run() {
                    ChatDBUtils.getInstance().groupDeleteMsgHistory(groupId);
                    ChatCacheUtil.getInstance().clearChatFile(groupId, true);
                    EventBus.getDefault().post("", "bus_click_chat_clear_history");
                    showToast("已清空");
                }
            });
        } else if (id == R.id.btn_quit) {
            confirm("确定退出该群吗？", new Runnable() {
                @Override
                public void run() {
                    quitGroup();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor or one without data changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Both editors return the new value under "gname"; the request code says which text it
        // replaces.
        String name = data.getStringExtra("gname");
        if (requestCode == REQUEST_GROUP_NAME && name != null) {
            tvGroupName.setText(name);
            // Only a group rename is announced, so views that show the group's name and head can
            // refresh.
            EventBus.getDefault().post("", "bus_refresh_head_and_bus");
        } else if (requestCode == REQUEST_MY_NICKNAME && name != null) {
            tvMyNickname.setText(name);
        }
    }

    /**
     * Asks the server to add or remove the mute; local state changes only after a "success"
     * status.
     */
    private void setDisturb(final boolean disturb) {
        ChatHttpUtils.getInstance().settingDisturb(AppTools.getLoginId(), groupId, "sendgroup", disturb ? "add" : "del",
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        showToast("设置失败");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            // The BOM is stripped before parsing; a reply that is not JSON is
                            // caught below and shown as a failure.
                            JSONObject object = new JSONObject(AppTools.removeUtf8_BOM(response));
                            if (!"success".equals(object.optString("status"))) {
                                showToast("设置失败");
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("设置失败");
                            return;
                        }
                        // Keeps the database, the in-memory mute map and the chat list in step;
                        // the map key is "sendgroup_" followed by the group id.
                        ChatDBUtils.getInstance().groupChatUpdateDisturb(groupId, disturb ? 1 : 0);
                        if (disturb) {
                            CacheDisturbMapUtil.getIntance().putDisturbMap("sendgroup_" + groupId, new com.normelin.royal.chat.bean.ChatDisturbBean());
                        } else {
                            CacheDisturbMapUtil.getIntance().removeMap("sendgroup_" + groupId);
                        }
                        EventBus.getDefault().post("", "update_chat_list");
                    }
                });
    }

    private void quitGroup() {
        // The wait dialog covers the request and is closed on failure or on success while the
        // screen is still open.
        showMBaseWaitDialog();
        ChatHttpUtils.getInstance().delMyGroupchat(AppTools.getLoginId(), groupId, new ChatHttpResponseHandler<ChatBaseResponse>() {
            @Override
            public void onSuccess(ChatBaseResponse data, String... message) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                // Removes the group's messages, its chat list entry and its files before telling
                // the list to refresh.
                ChatDBUtils.getInstance().groupDeleteMsgHistory(groupId);
                ChatDBUtils.getInstance().deleteFriendMessage(groupId, AppTools.getLoginId(), "sendgroup");
                ChatCacheUtil.getInstance().clearChatFile(groupId, true);
                EventBus.getDefault().post("", "update_chat_list");
                Intent result = new Intent();
                // The caller reads "finish" to close the group chat it opened this screen from.
                result.putExtra("finish", true);
                setResult(RESULT_OK, result);
                finish();
            }

            @Override
            public void onFailure(Throwable throwable, String message) {
                closeMBaseWaitDialog();
                showToast(AppTools.isEmptyString(message) ? "退出失败" : message);
            }
        });
    }

    /**
     * Runs action only on the positive button; the negative button just dismisses the dialog.
     */
    private void confirm(String message, final Runnable action) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        action.run();
                    }
                })
                .show();
    }

    /**
     * Member heads with names; in the grid also "+" (invite) and, for the owner, "-" (remove).
     */
    private class MemberAdapter extends BaseAdapter {

        /**
         * True for the settings grid with its action cells, false for the select list of members
         * only.
         */
        private final boolean grid;

        MemberAdapter(boolean grid) {
            this.grid = grid;
        }

        @Override
        public int getCount() {
            if (!grid) {
                return members.size();
            }
            // Example: 5 members for a non-owner gives 5 + 1 = 6 cells; for the owner, 7.
            return shownMembers() + 1 + (isOwner() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // Action cells have no member, so null is returned for them.
            return position < members.size() ? members.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(grid ? R.layout.item_group_member_grid : R.layout.item_chat_contact, parent, false);
            }
            ImageView head = (ImageView) convertView.findViewById(R.id.iv_head);
            TextView name = (TextView) convertView.findViewById(R.id.tv_name);
            // Action cells reuse the member layout: the image becomes the add or delete icon and
            // the name is cleared so a recycled cell does not keep a member's name.
            if (grid && position >= shownMembers()) {
                head.setImageResource(position == shownMembers() ? android.R.drawable.ic_input_add : android.R.drawable.ic_delete);
                name.setText("");
                return convertView;
            }
            ChatGroupUserBean member = members.get(position);
            ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(member.getPhoto()), head, ImageLoaderConfig.initDisplayOptions(14));
            name.setText(ChatUtil.getDisplayName(member));
            return convertView;
        }
    }
}
