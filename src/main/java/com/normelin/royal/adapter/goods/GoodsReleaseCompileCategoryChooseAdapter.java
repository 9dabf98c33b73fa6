/*
 * Shows store categories as an expandable list with a check icon per row: each top-level entry is
 * a group and its sub list holds the children. refreshData replaces the whole list. Rows carry the
 * category id, group position and child position as view tags, and a single click listener reads
 * them back, flips the is_select flag on the matching bean, reports the id and new state to the
 * registered listener, then redraws. A group with sub entries shows no check icon and gets no
 * click listener.
 */
package com.normelin.royal.adapter.goods;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.goods.GetStoreCustomCategoryResponse;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 店内分类适配器
 *
 */
public class GoodsReleaseCompileCategoryChooseAdapter extends BaseExpandableListAdapter {
    private List<GetStoreCustomCategoryResponse.ListBean> mList = new ArrayList<>();
    private Context context;

    public GoodsReleaseCompileCategoryChooseAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen; a null list throws from addAll.
     */
    public void refreshData(List<GetStoreCustomCategoryResponse.ListBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Calls size on the sub list directly, so a group asked for here needs a non-null sub
        // list.
        return mList.get(groupPosition).getSub_list().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getSub_list().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not stable across refreshData.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.goods_release_category_choose_item_group_layout, null);
            holder.mCheckIcon = (ImageView) convertView.findViewById(R.id.checkIcon_category_group);
            holder.mTvGroupCategoryName = (TextView) convertView.findViewById(R.id.tv_category_group_name);
            holder.mGroupDivider = convertView.findViewById(com.alrevex.R.id.group_divider);
            holder.mItemView = convertView.findViewById(R.id.ll_group_item_layout);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        GetStoreCustomCategoryResponse.ListBean data = mList.get(groupPosition);
        String categoryId = data.getClass_id();
        holder.mTvGroupCategoryName.setText(Html.fromHtml(data.getClass_name()));
        HtmlUtil.setTextWithHtml(holder.mTvGroupCategoryName, data.getClass_name());
        List<GetStoreCustomCategoryResponse.SubListBean> sub_list = data.getSub_list();
        // A null sub list and an empty one both count as having no children, which makes the group
        // row itself selectable.
        boolean hasSubList = sub_list != null && sub_list.size() > 0;

        holder.mCheckIcon.setVisibility(hasSubList ? View.GONE : View.VISIBLE);
        // The divider is hidden above the first group only.
        holder.mGroupDivider.setVisibility(groupPosition == 0 ? View.GONE : View.VISIBLE);
        holder.mCheckIcon.setImageResource("1".equals(data.getIs_select()) ? R.drawable.check_square_true : R.drawable.login_rember_false);
        // View ids serve only as tag keys here: the tags hold the category id, the group position
        // and -1 as the child position, which the click listener reads as a group row.
        holder.mItemView.setTag(R.id.checkIcon_category_group, categoryId);
        holder.mItemView.setTag(R.id.tv_category_group_name, groupPosition);
        holder.mItemView.setTag(R.id.tv_category_child_name, -1);
        holder.mItemView.setOnClickListener(hasSubList ? null : mOnClickListener);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.goods_release_category_choose_item_child_layout, null);
            holder.mCheckIcon = (ImageView) convertView.findViewById(R.id.checkIcon_category_child);
            holder.mTvChildCategoryName = (TextView) convertView.findViewById(R.id.tv_category_child_name);
            holder.mTvChildCategoryLevel = (TextView) convertView.findViewById(R.id.tv_class_level);
            holder.mDividerLine = convertView.findViewById(R.id.child_divider_line);
            holder.mItemView = convertView.findViewById(R.id.ll_child_item_layout);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        List<GetStoreCustomCategoryResponse.SubListBean> sub_list = mList.get(groupPosition).getSub_list();
        String categoryId = sub_list.get(childPosition).getClass_id();
        // Only leaf categories (leaf_class 1) show the icon; INVISIBLE rather than GONE keeps the
        // icon's space in the row.
        if (sub_list.get(childPosition).getLeaf_class() == 1)//是否可以选中
        {
            holder.mCheckIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mCheckIcon.setVisibility(View.INVISIBLE);
        }

        HtmlUtil.setTextWithHtml(holder.mTvChildCategoryName, sub_list.get(childPosition).getClass_name());
        // is_select is compared by calling equals on it, so each child needs a non-null value; "1"
        // shows the checked drawable.
        holder.mCheckIcon.setImageResource(sub_list.get(childPosition).getIs_select()
                .equals("1") ? R.drawable.check_square_true : R.drawable.login_rember_false);
        holder.mDividerLine.setVisibility(isLastChild ? View.GONE : View.VISIBLE);
        holder.mItemView.setTag(R.id.checkIcon_category_group, categoryId);
        holder.mItemView.setTag(R.id.tv_category_group_name, groupPosition);
        // The child's real position replaces the -1 used for groups, so the click listener updates
        // the child bean.
        holder.mItemView.setTag(R.id.tv_category_child_name, childPosition);
        holder.mItemView.setOnClickListener(mOnClickListener);

        // Shows the level; for example level 2 gives "(2级类目)" in orange, level 3 is blue and any
        // other level is gray.
        holder.mTvChildCategoryLevel.setText("(" + sub_list.get(childPosition).getClass_level() + "级类目)");

        if (sub_list.get(childPosition).getClass_level() == 2) {
            holder.mTvChildCategoryLevel.setTextColor(context.getResources().getColor(R.color.orange));
        } else if (sub_list.get(childPosition).getClass_level() == 3) {
            holder.mTvChildCategoryLevel.setTextColor(context.getResources().getColor(R.color.blue));
        } else {
            holder.mTvChildCategoryLevel.setTextColor(context.getResources().getColor(com.alrevex.api.R.color.gray));
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Shared by every clickable row; everything it needs comes from the three tags set when the
     * row was bound.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String categoryId = (String) v.getTag(R.id.checkIcon_category_group);
            int groupPosition = (int) v.getTag(R.id.tv_category_group_name);
            int childPosition = (int) v.getTag(R.id.tv_category_child_name);

            String oldIsCheck = "0";
            // A non-negative child position means a child row, and -1 means a group. Any value
            // other than "1", including null, becomes "1", and "1" becomes "0".
            if (childPosition >= 0) {
                oldIsCheck = mList.get(groupPosition).getSub_list().get(childPosition).getIs_select();
                mList.get(groupPosition).getSub_list().get(childPosition).setIs_select(!"1".equals(oldIsCheck) ? "1" : "0");
            } else {
                oldIsCheck = mList.get(groupPosition).getIs_select();
                mList.get(groupPosition).setIs_select(!"1".equals(oldIsCheck) ? "1" : "0");
            }

            // The flag is flipped before the listener runs, so the listener sees the updated bean;
            // check is the new state, so an old "0" gives true.
            if (mCategoryChooseListener != null) {
                mCategoryChooseListener.onCategoryChoose(categoryId, !"1".equals(oldIsCheck));
            }

            // Redraws so that every icon reflects the flipped flag.
            notifyDataSetChanged();
        }
    };


    private class GroupViewHolder {
        View mItemView;
        ImageView mCheckIcon;
        TextView mTvGroupCategoryName;
        View mGroupDivider;
    }

    private class ChildViewHolder {
        View mItemView;
        TextView mTvChildCategoryName;

        TextView mTvChildCategoryLevel;
        ImageView mCheckIcon;
        View mDividerLine;
    }

    /**
     * Optional; clicks still toggle the flags when it is null.
     */
    private OnCategoryChooseListener mCategoryChooseListener;

    public void setOnCategoryChooseListener(OnCategoryChooseListener listener) {
        mCategoryChooseListener = listener;
    }

    /**
     * Receives the clicked category's id and whether that category is now selected.
     */
    public interface OnCategoryChooseListener {
        void onCategoryChoose(String categoryId, boolean check);
    }

}
