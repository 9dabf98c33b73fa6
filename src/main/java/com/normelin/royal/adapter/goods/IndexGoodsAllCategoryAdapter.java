/*
 * Shows a two-level list of goods categories from GetCustomCategoryResponse, with each top-level
 * BodyBean as a group row and the beans in its subList as child rows. Each row shows the class
 * name and a level label such as "(2级类目)", coloured by level. Tapping a group's content area or a
 * child's name passes that bean's classId and className to the registered
 * OnCategoryItemClickListener. Tapping a group's arrow expands or collapses it through the
 * ExpandableListView given to the constructor, but only once a listener has been set. Click
 * handling relies on beans stored as keyed view tags at bind time.
 */
package com.normelin.royal.adapter.goods;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.goods.GetCustomCategoryResponse;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.List;

public class IndexGoodsAllCategoryAdapter extends BaseExpandableListAdapter {
    /**
     * The ExpandableListView this adapter is attached to; the arrow click handler calls
     * expandGroup and collapseGroup on it directly.
     */
    private ExpandableListView mExpandableListView;

    /**
     * Group clicks and child clicks both reach the caller through onItemCategoryClick, with the
     * tapped bean's classId and className.
     */
    public interface OnCategoryItemClickListener {
        void onItemCategoryClick(String classId, String className);

        void onArrowCategoryClick(int selectPostion);
    }

    /**
     * Holds the adapter's own list, filled once in the constructor, so later changes to the
     * caller's list are not seen here.
     */
    private List<GetCustomCategoryResponse.BodyBean> mList = new ArrayList<>();

    private OnCategoryItemClickListener mCategoryItemClickListener;

    public IndexGoodsAllCategoryAdapter(List<GetCustomCategoryResponse.BodyBean> list, ExpandableListView expandableListView) {
        // A null or empty list leaves mList empty, so the adapter shows no groups instead of
        // failing.
        if (list != null && list.size() > 0) {
            mList.clear();
            mList.addAll(list);
        }

        mExpandableListView = expandableListView;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose subList is null counts as having no children, so it cannot be expanded
        // into any child rows.
        return mList.get(groupPosition).subList == null ? 0 : mList.get(groupPosition).subList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Assumes a non-null subList; the list view only asks for children at positions below
        // getChildrenCount, which is zero for a null subList.
        return mList.get(groupPosition).subList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids are unique only within their group, and hasStableIds returns false, so the list
     * does not rely on ids across data changes.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup
            parent) {
        final GroupViewHolder mHolder;
        // Reuses a recycled row when given one and looks its views up once, keeping them in a
        // GroupViewHolder stored as the row's tag.
        if (convertView == null) {
            mHolder = new GroupViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.index_goods_category_list_group_layout_old,
                    null);
            mHolder.mCategoryGroupName = (TextView) convertView.findViewById(R.id
                    .tv_goods_category_group_name);
            mHolder.mCategoryContent = (RelativeLayout) convertView.findViewById(R.id
                    .rlContent);
            //二级/三级级类目标记
            mHolder.tv_category_group_type = (TextView) convertView.findViewById(R.id
                    .tv_category_group_type);
            mHolder.mRightArrow = (ImageView) convertView.findViewById(R.id
                    .iv_group_arrow_right);
            mHolder.mDividerLine = convertView.findViewById(R.id.divider_line);
            convertView.setTag(mHolder);
        } else {
            mHolder = (GroupViewHolder) convertView.getTag();
        }
        // The flag is true when the group has no children, that is when its subList is null or
        // empty.
        boolean hasChild = mList.get(groupPosition).subList == null || (mList.get(groupPosition).subList != null && mList.get(groupPosition).subList.size() == 0);
        // INVISIBLE hides the arrow for childless groups but keeps its space, so group names stay
        // aligned with the rows that do have an arrow.
        mHolder.mRightArrow.setVisibility(hasChild ? View.INVISIBLE : View.VISIBLE);
        mHolder.mRightArrow.setImageResource(isExpanded ? R.drawable.icon_down : R.drawable.icon_up);
        // Stores the bean under a resource-id key so that the one shared mGroupClickListener can
        // tell which group was tapped.
        mHolder.mCategoryContent.setTag(R.id.rlContent, mList.get(groupPosition));
        mHolder.mCategoryContent.setOnClickListener(mGroupClickListener);
        // A new listener is made on every bind so that it captures this row's groupPosition and
        // the isExpanded value from this bind.
        mHolder.mRightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a registered listener the arrow tap does nothing, not even expanding or
                // collapsing the group.
                if (mCategoryItemClickListener != null) {
                    if (isExpanded == false) {
                        ((ImageView) v).setImageResource(R.drawable.icon_down);
                        mExpandableListView.expandGroup(groupPosition);
                    } else {
                        ((ImageView) v).setImageResource(R.drawable.icon_up);
                        mExpandableListView.collapseGroup(groupPosition);

                    }
                }

            }
        });
        HtmlUtil.setTextWithHtml(mHolder.mCategoryGroupName, mList.get(groupPosition).className);

        // The level label comes from getLevelStr, so classLevel 3 gives "(3级类目)".
        HtmlUtil.setTextWithHtml(mHolder.tv_category_group_type, getLevelStr(mList.get
                (groupPosition).classLevel));

        mHolder.tv_category_group_type.setTextColor(getSonTypeColor(parent.getContext(),
                mList.get(groupPosition).classLevel));
        List<GetCustomCategoryResponse.BodyBean.SubListBean> subList = mList
                .get(groupPosition).subList;
        // Hides the divider under an expanded group that has children, so no line is drawn between
        // the group and its first child; it stays visible in every other case.
        mHolder.mDividerLine.setVisibility(isExpanded && (subList != null && subList.size() > 0) ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    /**
     * Wraps the level number in the label text, for example 1 gives "(1级类目)"; any int is accepted,
     * including 0 or negative values.
     */
    private String getLevelStr(int classLevel) {
        String str = classLevel + "";
        return "(" + str + "级类目)";
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        final ChildViewHolder childViewHolder;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout
                    .index_goods_category_list_child_layout, null);
            childViewHolder.mCategoryChildName1 = (TextView) convertView.findViewById(R
                    .id.tv_category_child_name1);
            childViewHolder.tv_category_child_type = (TextView) convertView.findViewById(R
                    .id.tv_category_child_type);
            childViewHolder.mDividerLine = convertView.findViewById(R.id
                    .child_divider_line);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // Child rows read from the group's subList, which is non-null here because the group
        // reported children.
        final List<GetCustomCategoryResponse.BodyBean.SubListBean> subList = mList
                .get(groupPosition).subList;
        subList.size();
        String childNameStr = subList.get(childPosition).className;
        HtmlUtil.setTextWithHtml(childViewHolder.mCategoryChildName1, childNameStr);

        String childTypeStr = getLevelStr(subList.get(childPosition).classLevel);
        HtmlUtil.setTextWithHtml(childViewHolder.tv_category_child_type, childTypeStr);
        childViewHolder.tv_category_child_type.setTextColor(getSonTypeColor(parent.getContext(),
                subList.get(childPosition).classLevel));
        // Stores the SubListBean under a keyed tag so that the shared mChildClickListener can read
        // its classId and className.
        childViewHolder.mCategoryChildName1.setTag(R.id.tv_category_child_name1, subList.get(childPosition));

        childViewHolder.mCategoryChildName1.setOnClickListener(mChildClickListener);
        return convertView;
    }

    /**
     * Maps level 1 to red, 2 to orange and 3 to blue; any other level, such as 0 or 4, is shown in
     * gray from the shared api module's resources.
     */
    private int getSonTypeColor(Context context, int classLevel) {
        int colorType = context.getResources().getColor(R.color.red);
        if (classLevel == 1) {
            colorType = context.getResources().getColor(R.color.red);
        } else if (classLevel == 2) {
            colorType = context.getResources().getColor(R.color.orange);
        } else if (classLevel == 3) {
            colorType = context.getResources().getColor(R.color.blue);
        } else { //其他类型
            colorType = context.getResources().getColor(com.alrevex.api.R.color.gray);
        }
        return colorType;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setOnCategoryItemClickListener(OnCategoryItemClickListener listener) {
        this.mCategoryItemClickListener = listener;

    }

    /**
     * One listener is shared by all group rows; it takes the bean from the tag that getGroupView
     * set on the tapped view.
     */
    private View.OnClickListener mGroupClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            GetCustomCategoryResponse.BodyBean bodyBean = (GetCustomCategoryResponse.BodyBean) v.getTag(R.id
                    .rlContent);
            String class_id = bodyBean.classId;
            String class_name = bodyBean.className;
            if (mCategoryItemClickListener != null) {
                mCategoryItemClickListener.onItemCategoryClick(class_id, class_name);
            }
        }
    };
    /**
     * One listener is shared by all child rows; the tag set in getChildView is cast back to
     * SubListBean to get the class id and name.
     */
    private View.OnClickListener mChildClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            GetCustomCategoryResponse.BodyBean.SubListBean bodyBean = (GetCustomCategoryResponse
                    .BodyBean.SubListBean) v.getTag(R
                    .id.tv_category_child_name1);
            String class_id = bodyBean.classId;
            String class_name = bodyBean.className;
            if (mCategoryItemClickListener != null) {
                mCategoryItemClickListener.onItemCategoryClick(class_id, class_name);
            }
        }
    };


    /**
     * Caches the child row's views so they are found only once for each inflated row.
     */
    public class ChildViewHolder {
        TextView mCategoryChildName1;
        TextView tv_category_child_type;
        View mDividerLine;
    }

    /**
     * Caches the group row's views, including the arrow and the content area whose click handlers
     * are reset on every bind.
     */
    public class GroupViewHolder {
        TextView mCategoryGroupName;
        RelativeLayout mCategoryContent;
        TextView tv_category_group_type;
        ImageView mRightArrow;
        View mDividerLine;
    }
}
