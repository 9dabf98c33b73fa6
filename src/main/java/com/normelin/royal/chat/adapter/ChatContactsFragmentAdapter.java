/*
 * Feeds an ExpandableListView with friend groups, each holding ChatFriendBean children. The
 * adapter owns grouplist and changes it only through addData, clearData and clearAndAddData, each
 * of which ends with notifyDataSetChanged. Group rows and child rows share one ViewHolder class
 * kept in the view's plain tag. Both kinds of row also record their positions under two keyed
 * tags, so code holding only the View can tell which entry it shows.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.fragment.ChatContactsFragment;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChatContactsFragmentAdapter extends BaseExpandableListAdapter {
    private List<ChatContactsFragment.FriendGroup> grouplist;
    private LayoutInflater inflater;

    public ChatContactsFragmentAdapter(Context context) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.grouplist = new ArrayList<>();
    }

    /**
     * A null list is ignored; otherwise the new groups are appended after the existing ones.
     */
    public void addData(List<ChatContactsFragment.FriendGroup> data) {
        if (null == data) {
            return;
        }

        this.grouplist.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        this.grouplist.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents; a null list just leaves the adapter empty.
     */
    public void clearAndAddData(List<ChatContactsFragment.FriendGroup> data) {
        this.grouplist.clear();

        if (null != data) {
            this.grouplist.addAll(data);
        }

        notifyDataSetChanged();
    }

    @Override
    public ChatFriendBean getChild(int groupPosition, int childPosition) {
        return grouplist.get(groupPosition).getChildItem(childPosition);
    }

    /**
     * The child id is its index within its group, so children in different groups share ids.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated only when no recycled view is given; otherwise the holder stored
        // in the plain tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.mine_adapter_contactsfragment_child, null);
            holder.mFhand = (ImageView) convertView.findViewById(R.id.head_img);
            holder.mFname = (TextView) convertView.findViewById(butterknife.R.id.title);
            holder.isOnline = (TextView) convertView.findViewById(R.id.is_online);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChatFriendBean bean = grouplist.get(groupPosition).getChildItem(childPosition);

        holder.mFname.setText(ChatUtil.getDisplayName(bean));
        // The photo value goes through ChatUtil.getHeadPhotoThumb before it is loaded into the
        // head image.
        ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(bean.getPhoto()), holder.mFhand,
                ImageLoaderConfig.initDisplayOptions(13),
                ImageLoaderConfig.getListner(13));

        // 记录组和子项位置，子项位置 -1 表示组视图
        convertView.setTag(R.drawable.lxr_down, groupPosition);
        // These keyed tags are separate from the holder stored with setTag(Object), so both live
        // on the same view.
        convertView.setTag(R.drawable.lxr_right, childPosition);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return grouplist.get(groupPosition).getChildrenCount();
    }

    @Override
    public ChatContactsFragment.FriendGroup getGroup(int groupPosition) {
        return grouplist.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return grouplist.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.mine_adapter_contactsfragment_group, null);
            holder.mIv = (ImageView) convertView.findViewById(R.id.iv_rd);
            holder.mGname = (TextView) convertView.findViewById(R.id.tv_fgroup);
            holder.mZrs = (TextView) convertView.findViewById(R.id.tv_zrs);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChatContactsFragment.FriendGroup bean = grouplist.get(groupPosition);
        holder.mGname.setText(bean.getPacketname());
        // The group's child count is shown as text beside its name.
        holder.mZrs.setText(bean.getChildrenCount() + "");

        convertView.setTag(R.drawable.lxr_down, groupPosition);
        // Child position -1 marks this view as a group header for code that reads the tags.
        convertView.setTag(R.drawable.lxr_right, -1);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * One holder type serves both kinds of row: group rows fill mIv, mGname and mZrs, and child
     * rows fill mFhand, mFname and isOnline.
     */
    class ViewHolder {
        ImageView mIv, mFhand;
        TextView mGname, mZrs, mFname;
        TextView isOnline;
    }
}
