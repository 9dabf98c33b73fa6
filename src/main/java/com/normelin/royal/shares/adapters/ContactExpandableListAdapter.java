/*
 * Feeds an ExpandableListView with friend groups as headers and each group's friends as children.
 * The FriendGroup list is held by reference as passed in, so later changes to it appear after
 * notifyDataSetChanged. Each header shows the group's name, its friend count and an arrow that
 * follows the expanded state. Each child row shows the friend's thumbnail avatar and display name,
 * using the same row layout as ShareRecentContactAdapter.
 */
package com.normelin.royal.shares.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.shares.beans.FriendGroup;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The friend groups (name, arrow iv_rd, number of friends) with their friends (avatar, name) to
 * pick a share's receiver from.
 */
public class ContactExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<FriendGroup> groups;

    public ContactExpandableListAdapter(Context context, List<FriendGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as no groups, so the view shows nothing instead of failing; the other
        // accessors index the list directly and rely on this count having been checked first.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Delegates to the group's own child list, so a group with no friends reports 0 and
        // expands to nothing.
        return groups.get(groupPosition).getChildrenCount();
    }

    @Override
    public FriendGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public ChatFriendBean getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChildItem(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are plain positions, e.g. the third group has id 2.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within their own group only, so the first friend of every group
        // has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled header is reused as is; the arrow, name and count are all set again below, so
        // nothing from the previously shown group remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_share_contact_group, parent, false);
        }
        // The arrow is chosen on every call from isExpanded: lxr_down while the group is open and
        // lxr_right while it is closed. A recycled header therefore never keeps a stale arrow.
        FriendGroup group = groups.get(groupPosition);
        ((ImageView) convertView.findViewById(R.id.iv_rd)).setImageResource(isExpanded ? R.drawable.lxr_down : R.drawable.lxr_right);
        ((TextView) convertView.findViewById(R.id.tv_share_group_name)).setText(group.getPacketname());
        ((TextView) convertView.findViewById(R.id.tv_share_group_count)).setText(String.valueOf(group.getChildrenCount()));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_share_recent_contact, parent, false);
        }
        ChatFriendBean friend = getChild(groupPosition, childPosition);
        // The avatar URL is the thumbnail form of the friend's photo, loaded by the shared
        // ImageLoader with display option set 13 into the row's ImageView.
        ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(friend.getPhoto()),
                (ImageView) convertView.findViewById(R.id.iv_share_contact_head), ImageLoaderConfig.initDisplayOptions(13));
        ((TextView) convertView.findViewById(R.id.tv_share_contact_name)).setText(ChatUtil.getDisplayName(friend));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every friend row accepts clicks; returning false here would stop child click callbacks
        // from reaching the list's listener.
        return true;
    }
}
