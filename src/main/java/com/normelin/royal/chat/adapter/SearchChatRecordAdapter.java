/*
 * Lists one chat's messages that match a search. Rows are appended through addData and removed
 * through clearData. The group id and keyword fixed at construction decide how each row is drawn.
 * Messages the login sent show as "我" with the login's own photo. Other messages get their name
 * and photo from ChatCacheUtil, keyed by the group id and the sender's id. The message text has
 * the keyword marked by ChatUtil.getSearchHighLightText.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one chat that match a search: sender's head and name, the text with the search
 * word marked, and the time.
 */
public class SearchChatRecordAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Used for the name and photo lookups; a one-to-one chat's value is normalized in getView.
     */
    private final String groupId;
    private final String receiverId;
    /**
     * The same word the search used; every row marks it in its content.
     */
    private final String keyword;
    private final List<SendMsgBeanNew> list = new ArrayList<>();

    public SearchChatRecordAdapter(Context context, String groupId, String receiverId, String keyword) {
        this.context = context;
        this.groupId = groupId;
        this.receiverId = receiverId;
        this.keyword = keyword;
    }

    /**
     * Appends rather than replaces, so a later page goes below the rows already shown. Null data
     * adds nothing but still refreshes.
     */
    public void addData(List<SendMsgBeanNew> data) {
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Needed before showing a new search's results, or the old hits stay above the new ones.
     */
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_chat_record, parent, false);
            holder = new ViewHolder();
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SendMsgBeanNew bean = list.get(position);
        // A group id that AppTools.isEmpty rejects becomes "". That is the form
        // WXGlobalSearchActivity also gives ChatCacheUtil for one-to-one chats.
        String group = AppTools.isEmpty(groupId) ? "" : groupId;
        String name;
        String photo;
        // The login's own messages take the app's user info; the photo is null when no user info
        // is loaded.
        if (MessageUtils.isSendMsg(bean)) {
            name = "我";
            photo = com.normelin.royal.RoyalApplication.getInstance().getUserInfoBean() == null ? null
                    : com.normelin.royal.RoyalApplication.getInstance().getUserInfoBean().getPhoto();
        } else {
            name = ChatCacheUtil.getInstance().getName(group, bean.getSenderid());
            photo = ChatCacheUtil.getInstance().getPhoto(group, bean.getSenderid());
        }
        holder.tv_name.setText(name);
        ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(photo), holder.iv_head, ImageLoaderConfig.initDisplayOptions(14));
        // Highlights the keyword inside the message content.
        holder.tv_content.setText(ChatUtil.getSearchHighLightText(bean.getContent(), keyword));
        // The send time is shown as stored.
        holder.tv_time.setText(bean.getSendtime());
        return convertView;
    }

    private static class ViewHolder {
        ImageView iv_head;
        TextView tv_name;
        TextView tv_content;
        TextView tv_time;
    }
}
