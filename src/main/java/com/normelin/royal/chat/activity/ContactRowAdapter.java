/*
 * Backs the chat's people and group lists with a list of Row objects that the adapter owns. Static
 * helpers build rows from the chat database: friends, and group chats from the chat list. Screens
 * pass rows to setRows, which replaces the contents. getView binds each row into
 * item_chat_contact, hiding the check box unless checkable is set and hiding the second line and
 * action text when they are empty. Checked state lives on each Row, so callers flip row.checked,
 * call notifyDataSetChanged and read getCheckedRows.
 */
package com.normelin.royal.chat.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.bean.ChatListBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the chat's people and group lists (item_chat_contact): head, name, an optional
 * second line and action text, and a check box in pick-several mode.
 */
class ContactRowAdapter extends BaseAdapter {

    /**
     * One row: who it is (id, group or not) and what it shows. data keeps the row's source bean.
     */
    static class Row {
        /**
         * A friend's user id or a group chat id; it is shown in place of the name when the name is
         * empty.
         */
        String id;
        String name;
        String photo;
        /**
         * Optional second line; null or empty hides it.
         */
        String content;
        /**
         * Optional action text; when non-empty it is shown, and its clicks go to the action
         * listener.
         */
        String action;
        boolean isGroup;
        /**
         * Drawn only when the adapter is checkable; kept on the row so it survives view recycling.
         */
        boolean checked;
        Object data;

        Row(String id, String name, String photo, String content, boolean isGroup, Object data) {
            this.id = id;
            this.name = name;
            this.photo = photo;
            this.content = content;
            this.isGroup = isGroup;
            this.data = data;
        }
    }

    /**
     * The login's friends from the chat database.
     */
    static List<Row> friendRows() {
        List<Row> rows = new ArrayList<>();
        for (ChatFriendBean friend : ChatDBUtils.getInstance().queryAllChatFriends()) {
            // Friends bring their own display name and photo; content is null, so the second line
            // stays hidden.
            rows.add(new Row(friend.getUserid(), ChatUtil.getDisplayName(friend), friend.getPhoto(), null, false, friend));
        }
        return rows;
    }

    /**
     * The groups the login has chatted in, from the chat list.
     */
    static List<Row> groupRows() {
        List<Row> rows = new ArrayList<>();
        for (ChatListBean chat : ChatDBUtils.getInstance().getChatMsgList()) {
            // Only chat-list entries whose operation equals the group chat type become rows; name
            // and photo come from the chat cache by group id.
            if (ChatUtil.GroupChatType.equals(chat.getOperation())) {
                String id = chat.getChatid();
                rows.add(new Row(id, ChatCacheUtil.getInstance().getName(id, null), ChatCacheUtil.getInstance().getPhoto(id, null),
                        null, true, chat));
            }
        }
        return rows;
    }

    interface OnActionClickListener {
        void onActionClick(Row row, int position);
    }

    private final Context context;
    /**
     * setRows replaces this list's contents in place, and getRows returns this same list.
     */
    private final List<Row> rows = new ArrayList<>();
    /**
     * Off by default; screens that pick several people turn it on.
     */
    private boolean checkable;
    private OnActionClickListener onActionClickListener;

    ContactRowAdapter(Context context) {
        this.context = context;
    }

    void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    void setOnActionClickListener(OnActionClickListener listener) {
        this.onActionClickListener = listener;
    }

    List<Row> getRows() {
        return rows;
    }

    void setRows(List<Row> newRows) {
        rows.clear();
        if (newRows != null) {
            rows.addAll(newRows);
        }
        notifyDataSetChanged();
    }

    List<Row> getCheckedRows() {
        // A new list is built on each call, in display order, and includes every row whose flag is
        // set, whether or not checkable is on.
        List<Row> checked = new ArrayList<>();
        for (Row row : rows) {
            if (row.checked) {
                checked.add(row);
            }
        }
        return checked;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Row getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay the same across setRows.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused, so every field below is reset on each bind and nothing
        // carries over from the row it showed before.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_contact, parent, false);
        }
        final Row row = rows.get(position);
        CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb_select);
        cb.setVisibility(checkable ? View.VISIBLE : View.GONE);
        cb.setChecked(row.checked);
        ImageView head = (ImageView) convertView.findViewById(R.id.iv_head);
        ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(row.photo), head, ImageLoaderConfig.initDisplayOptions(14));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(AppTools.isEmptyString(row.name) ? row.id : row.name);
        TextView content = (TextView) convertView.findViewById(R.id.tv_content);
        content.setVisibility(AppTools.isEmptyString(row.content) ? View.GONE : View.VISIBLE);
        content.setText(row.content);
        TextView action = (TextView) convertView.findViewById(R.id.tv_action);
        action.setVisibility(AppTools.isEmptyString(row.action) ? View.GONE : View.VISIBLE);
        action.setText(row.action);
        // The listener is attached again on each bind so a click reports this row and position,
        // not the row the view showed last. Nothing happens when no listener is set.
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionClickListener != null) {
                    onActionClickListener.onActionClick(row, position);
                }
            }
        });
        return convertView;
    }
}
