/*
 * Lists recent chats, each row showing an avatar and a name that ChatCacheUtil resolves from the
 * chat's id and type. Rows use the view-holder pattern: a row's views are looked up once when it
 * is inflated, then read back from its tag whenever the row is recycled.
 */
package com.normelin.royal.shares.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.bean.ChatListBean;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The recent chats (friends and groups) a share can go to: avatar and name.
 */
public class ShareRecentContactAdapter extends BaseAdapter {

    private final Context context;
    private final List<ChatListBean> list;

    public ShareRecentContactAdapter(Context context, List<ChatListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public ChatListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_share_recent_contact, parent, false);
            holder = new ViewHolder();
            holder.head = (ImageView) convertView.findViewById(R.id.iv_share_contact_head);
            holder.name = (TextView) convertView.findViewById(R.id.tv_share_contact_name);
            // Storing the holder on the row lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChatListBean bean = list.get(position);
        // An operation equal to ChatUtil.GroupChatType marks a group chat; any other value, null
        // included, is treated as a one-to-one chat.
        boolean isGroup = ChatUtil.GroupChatType.equals(bean.getOperation());
        // For a group, the chat id goes in as groupId with a null userId. Otherwise groupId is
        // empty and the chat id goes in as userId, so both cache lookups below receive the same
        // pair.
        String groupId = isGroup ? bean.getChatid() : "";
        String userId = isGroup ? null : bean.getChatid();
        ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(ChatCacheUtil.getInstance().getPhoto(groupId, userId)),
                holder.head, ImageLoaderConfig.initDisplayOptions(14));
        String name = ChatCacheUtil.getInstance().getName(groupId, userId);
        // The cached name wins; when the cache returns null or an empty string, the chat's stored
        // chatname is shown instead.
        holder.name.setText(name == null || name.length() == 0 ? bean.getChatname() : name);
        return convertView;
    }

    private static class ViewHolder {
        ImageView head;
        TextView name;
    }
}
