/*
 * Flattens a parent-pointer list of MyCustomNode into rows. Roots are nodes whose pId is null or
 * names no node in the list, and each expanded node is followed, recursively, by its children in
 * list order. mVisibleNodes and mVisibleDepths are rebuilt together on every notifyDataSetChanged
 * and read by getView, which indents each row by 20 dp per level around the subclass's
 * getConvertView. The constructor expands nodes shallower than defaultExpandLevel and installs the
 * ListView's item listener, which toggles the tapped node and then reports it.
 */
package com.elsabex.view.treelist.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows a category tree, kept as a flat list of nodes that point to their parent, in a ListView:
 * the top nodes, and under each opened node its children, indented by depth. Tapping a closed
 * node with sub-categories opens it (the listener may then load them); tapping an opened node
 * closes it; either way, and for a leaf, the listener is told.
 */
public abstract class MyTreeListViewAdapter extends BaseAdapter {

    public interface OnTreeNodeClickListener {
        /**
         * @param isExpand the node was just opened
         */
        void onClick(MyCustomNode node, int position, boolean isExpand);
    }

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<MyCustomNode> mAllNodes;
    protected List<MyCustomNode> mVisibleNodes = new ArrayList<>();
    /**
     * Runs parallel to mVisibleNodes: entry i is the depth of visible row i, used for that row's
     * indent.
     */
    private final List<Integer> mVisibleDepths = new ArrayList<>();
    private OnTreeNodeClickListener mListener;
    private final int mIndent;

    public MyTreeListViewAdapter(ListView tree, Context context, List<MyCustomNode> datas, int defaultExpandLevel) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // A null list is replaced with an empty one, so the rest of the tree code never checks for
        // null.
        mAllNodes = datas == null ? new ArrayList<MyCustomNode>() : datas;
        mIndent = (int) (20 * context.getResources().getDisplayMetrics().density);
        expandToLevel(defaultExpandLevel);
        buildVisibleNodes();
        tree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item positions include the ListView's header rows. Subtracting them gives the
                // index into mVisibleNodes.
                onNodeClick(position - ((ListView) parent).getHeaderViewsCount());
            }
        });
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener listener) {
        mListener = listener;
    }

    /**
     * The tree's nodes changed (e.g. children were loaded).
     */
    public void notifyDatas(List<MyCustomNode> datas) {
        // The given list is kept as is, not copied. The expand flags live on the nodes, so open
        // branches stay open only for node objects that are reused.
        mAllNodes = datas == null ? new ArrayList<MyCustomNode>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilding before the super call means getCount and getView already return the new rows
        // when the ListView re-queries.
        buildVisibleNodes();
        super.notifyDataSetChanged();
    }

    private void onNodeClick(int position) {
        // Out-of-range indices, such as a tapped header row (negative) or footer row, are ignored.
        if (position < 0 || position >= mVisibleNodes.size()) {
            return;
        }
        MyCustomNode node = mVisibleNodes.get(position);
        boolean opened = false;
        if (node.isHasChild()) {
            // Only nodes with children toggle. For a leaf, opened stays false and the list is not
            // rebuilt, but the listener still gets the tap.
            node.setExpand(!node.isExpand());
            opened = node.isExpand();
            notifyDataSetChanged();
        }
        if (mListener != null) {
            mListener.onClick(node, position, opened);
        }
    }

    private void expandToLevel(int level) {
        if (level <= 0) {
            return;
        }
        for (MyCustomNode node : mAllNodes) {
            // Depth counts ancestors. So level 1 opens only roots, and level 2 opens roots and
            // their children.
            if (depthOf(node) < level) {
                node.setExpand(true);
            }
        }
    }

    private int depthOf(MyCustomNode node) {
        int depth = 0;
        MyCustomNode parent = findById(node.getpId());
        // Capping the steps at mAllNodes.size() stops the walk if the pIds form a cycle, since a
        // real ancestor chain cannot be longer than the list.
        while (parent != null && depth < mAllNodes.size()) {
            depth++;
            parent = findById(parent.getpId());
        }
        return depth;
    }

    private MyCustomNode findById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        for (MyCustomNode node : mAllNodes) {
            if (id.equals(node.getId())) {
                return node;
            }
        }
        return null;
    }

    private void buildVisibleNodes() {
        mVisibleNodes.clear();
        mVisibleDepths.clear();
        Set<String> ids = new HashSet<>();
        for (MyCustomNode node : mAllNodes) {
            ids.add(node.getId());
        }
        for (MyCustomNode node : mAllNodes) {
            // A node whose parent id is missing from the list is shown as a root, so a partly
            // loaded tree still appears.
            if (node.getpId() == null || !ids.contains(node.getpId())) {
                addVisible(node, 0, new HashSet<MyCustomNode>());
            }
        }
    }

    private void addVisible(MyCustomNode node, int depth, Set<MyCustomNode> path) {
        // path holds the nodes on the current branch. Finding a node already on it means a pId
        // cycle, and returning stops endless recursion. Removing the node on the way back lets it
        // appear again under another branch.
        if (!path.add(node)) {
            return;
        }
        mVisibleNodes.add(node);
        mVisibleDepths.add(depth);
        if (node.isExpand()) {
            for (MyCustomNode child : mAllNodes) {
                if (node.getId() != null && node.getId().equals(child.getpId())) {
                    addVisible(child, depth + 1, path);
                }
            }
        }
        path.remove(node);
    }

    @Override
    public int getCount() {
        return mVisibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mVisibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyCustomNode node = mVisibleNodes.get(position);
        View view = getConvertView(node, position, convertView, parent);
        // The left padding is overwritten on every bind, so a recycled row never keeps the indent
        // of its previous depth. At density 2.0, depth 2 gives 80 px.
        view.setPadding(mIndent * mVisibleDepths.get(position), view.getPaddingTop(),
                view.getPaddingRight(), view.getPaddingBottom());
        return view;
    }

    public abstract View getConvertView(MyCustomNode node, int position, View convertView, ViewGroup parent);
}
