package com.elsabex.view.treeview;

import android.view.View;
import android.widget.BaseExpandableListAdapter;

/**
 * Adapter of a TreeView: the groups and their children, plus how the pinned header shows the
 * group at the top of the list.
 */
public abstract class BaseTreeViewAdapter extends BaseExpandableListAdapter {

    /**
     * The header is not shown (the top group is closed or there is none).
     */
    public static final int TREE_HEADER_GONE = 0;
    /**
     * The header shows the top group.
     */
    public static final int TREE_HEADER_VISIBLE = 1;
    /**
     * The last child of the top group is at the top: the next group pushes the header up.
     */
    public static final int TREE_HEADER_PUSHED_UP = 2;

    protected TreeView mTreeView;

    public BaseTreeViewAdapter(TreeView treeView) {
        mTreeView = treeView;
    }

    /**
     * How the header looks when the row at the top is the given group / child (child -1 for the
     * group row itself).
     */
    public int getTreeHeaderState(int groupPosition, int childPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            return TREE_HEADER_GONE;
        }
        if (childPosition < 0) {
            return mTreeView.isGroupExpanded(groupPosition) ? TREE_HEADER_VISIBLE : TREE_HEADER_GONE;
        }
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return TREE_HEADER_PUSHED_UP;
        }
        return TREE_HEADER_VISIBLE;
    }

    /**
     * Fills the pinned header with the group at groupPosition; alpha 0-255 while it is pushed up.
     */
    public abstract void updateHeader(View headerView, int groupPosition, int childPosition, int alpha);
}
