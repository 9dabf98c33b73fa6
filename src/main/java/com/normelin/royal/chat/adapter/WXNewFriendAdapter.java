/*
 * Shows friend requests, one row per notice. Each row has the requester's head image and name (or
 * sender id when the name is empty) and the request's words. It ends in either an accept button or
 * an "已添加" label. A request counts as handled only when getAuthentication is exactly 0; null or
 * any other value shows the button. Tapping the button hands that row's notice to the registered
 * listener. The adapter changes no state itself, so the caller must update the bean and call
 * notifyDataSetChanged to switch the row.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Friend requests: who asks, with what words, and an accept button while the request is open
 * (authentication not 0); an accepted one shows "已添加".
 */
public class WXNewFriendAdapter extends BaseAdapter {

    /**
     * Gets the notice whose accept button was tapped.
     */
    public interface OnClickAcceptFriendListener {
        void onClick(SystemNoticeBean recordBean);
    }

    private final Context context;
    private final List<SystemNoticeBean> list;
    private OnClickAcceptFriendListener onClickAcceptFriendListener;

    public WXNewFriendAdapter(Context context, List<SystemNoticeBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnClickAcceptFriendListener(OnClickAcceptFriendListener listener) {
        this.onClickAcceptFriendListener = listener;
    }

    @Override
    public int getCount() {
        // A null list yields no rows.
        return list == null ? 0 : list.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wx_new_friend, parent, false);
            holder = new ViewHolder();
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.btn_accept = (Button) convertView.findViewById(R.id.btn_accept);
            holder.tv_added = (TextView) convertView.findViewById(R.id.tv_added);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SystemNoticeBean bean = list.get(position);
        ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(bean.getPhoto()), holder.iv_head,
                ImageLoaderConfig.initDisplayOptions(14));
        // Falls back to the sender's id when the notice has no name.
        holder.tv_name.setText(AppTools.isEmptyString(bean.getName()) ? bean.getSenderid() : bean.getName());
        holder.tv_content.setText(bean.getOnceContent());
        // Checks for null first, because comparing a null Integer with 0 would unbox it and throw
        // a NullPointerException.
        boolean handled = bean.getAuthentication() != null && bean.getAuthentication() == 0;
        // Exactly one of the button and the label is visible in a row.
        holder.btn_accept.setVisibility(handled ? View.GONE : View.VISIBLE);
        holder.tv_added.setVisibility(handled ? View.VISIBLE : View.GONE);
        // The listener is set again on every bind, so a recycled row's button acts on its current
        // notice.
        holder.btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (onClickAcceptFriendListener != null) {
                    onClickAcceptFriendListener.onClick(bean);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView iv_head;
        TextView tv_name;
        TextView tv_content;
        Button btn_accept;
        TextView tv_added;
    }
}
