/*
 * Feeds a two-level expandable list of second-level groups and their third-level children, drawing
 * each row's name and a checkbox icon. Tick state is not stored here; each icon's image comes from
 * VipMarketingCrowdScopeActivity's static selection maps at bind time, so those maps must be
 * non-null whenever the list draws. Each icon carries its group position, scope id and name as
 * view tags. One shared click listener reads these back and forwards them to the registered
 * ICrowdScopeClickListener, which edits the maps and triggers a redraw.
 */
package com.elsabex.store.vip.manager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.vipmanager.SecondLevelBean;
import com.alrevex.bean.vipmanager.ThirdLevelBean;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 目标人群范围三级分类适配器
 */


public class VipMarketingCrowdScopeAdapter extends BaseExpandableListAdapter {
    /**
     * The adapter keeps its own list, refilled by refreshData, so later changes to the caller's
     * list do not reach the rows until refreshData is called again.
     */
    private List<SecondLevelBean> mSecondLevels;
    private ICrowdScopeClickListener mScopeClickListener;

    public VipMarketingCrowdScopeAdapter() {
        this.mSecondLevels = new ArrayList<>();
    }

    public void refreshData(List<SecondLevelBean> secondLevels) {
        mSecondLevels.clear();
        mSecondLevels.addAll(secondLevels);
        this.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mSecondLevels.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Expects every group to have a non-null third-level list; an empty list gives zero
        // children.
        return mSecondLevels.get(groupPosition).getThirdLevel().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mSecondLevels.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mSecondLevels.get(groupPosition).getThirdLevel().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they move with the data, and hasStableIds returns false to
        // match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // Recycled rows reuse the holder stored in their view tag. Every bind rewrites the text,
        // icon and tags, so a reused row never keeps a previous group's state.
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vip_marketing_crowd_scope_second_item_layout, null);
            holder.mScondName = (TextView) convertView.findViewById(R.id.tv_vip_marketing_crowd_scope_second_name);
            holder.mSecondIcon = (ImageView) convertView.findViewById(R.id.iv_vip_marketing_crowd_scope_second_icon);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        SecondLevelBean bean = mSecondLevels.get(groupPosition);
        HtmlUtil.setTextWithHtml(holder.mScondName, bean.getScopeName());
        int secondId = bean.getCorwdScopeid();
        holder.mSecondIcon.setImageResource(VipMarketingCrowdScopeActivity.mSelectedSecondLevels.containsKey(secondId) ?
                R.drawable.check_square_true : R.drawable.login_rember_false);
        // Resource ids are reused as tag keys: the second-icon key holds the group position, the
        // third-icon key holds the scope id, and the name key holds the display name. Child rows
        // use the same keys, which lets one listener read both row types.
        holder.mSecondIcon.setTag(R.id.iv_vip_marketing_crowd_scope_second_icon, groupPosition);
        holder.mSecondIcon.setTag(R.id.iv_vip_marketing_crowd_scope_third_icon, secondId);
        holder.mSecondIcon.setTag(R.id.tv_vip_marketing_crowd_scope_second_name, bean.getScopeName());
        holder.mSecondIcon.setOnClickListener(mOnClickListener);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vip_marketing_crowd_scope_third_item_layout, null);
            holder.mThirdName = (TextView) convertView.findViewById(R.id.tv_vip_marketing_crowd_scope_third_name);
            holder.mThirdIcon = (ImageView) convertView.findViewById(R.id.iv_vip_marketing_crowd_scope_third_icon);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // Binds the same way as a group row, except the id tag holds the third-level id, for
        // example 311 for the second child of group 201.
        ThirdLevelBean bean = mSecondLevels.get(groupPosition).getThirdLevel().get(childPosition);
        HtmlUtil.setTextWithHtml(holder.mThirdName, bean.getScopeName());
        int thirdId = bean.getCorwdScopeid();
        holder.mThirdIcon.setImageResource(VipMarketingCrowdScopeActivity.mSelectedThirdLevels.containsKey(thirdId)?R.drawable.check_square_true:R.drawable.login_rember_false);
        holder.mThirdIcon.setTag(R.id.iv_vip_marketing_crowd_scope_second_icon, groupPosition);
        holder.mThirdIcon.setTag(R.id.iv_vip_marketing_crowd_scope_third_icon, thirdId);
        holder.mThirdIcon.setTag(R.id.tv_vip_marketing_crowd_scope_second_name, bean.getScopeName());
        holder.mThirdIcon.setOnClickListener(mOnClickListener);
        return convertView;
    }

    /**
     * Both row types share this listener, so it tells group clicks from child clicks by the
     * clicked view's own id. Clicks made before a listener is set are dropped.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int groupPosition = (int) v.getTag(R.id.iv_vip_marketing_crowd_scope_second_icon);
            int secondId = (int) v.getTag(R.id.iv_vip_marketing_crowd_scope_third_icon);
            String secondName = (String) v.getTag(R.id.tv_vip_marketing_crowd_scope_second_name);
            boolean isThird = v.getId() == R.id.iv_vip_marketing_crowd_scope_third_icon;
            if (mScopeClickListener != null) {
                mScopeClickListener.onCrowdScopeItemClick(groupPosition,secondId,secondName, isThird);
            }
        }
    };

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class GroupHolder {
        TextView mScondName;
        ImageView mSecondIcon;
    }

    public void setICrowdScopeClickListener(ICrowdScopeClickListener scopeClickListener){
        this.mScopeClickListener = scopeClickListener;
    }

    /**
     * Implemented by the activity. When isThird is true, secondId and secondName carry the clicked
     * child's third-level id and name rather than the group's.
     */
    public interface ICrowdScopeClickListener{
         void onCrowdScopeItemClick(int groupPosition, int secondId, String secondName,boolean isThird);
    }

    private class ChildHolder {
        TextView mThirdName;
        ImageView mThirdIcon;
    }
}
