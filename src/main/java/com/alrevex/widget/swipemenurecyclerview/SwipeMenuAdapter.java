package com.alrevex.widget.swipemenurecyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter of a {@link SwipeMenuRecyclerView}: subclasses make the row content in
 * {@link #onCreateContentView} and the holder around the row in {@link #onCompatCreateViewHolder};
 * rows with menu items are wrapped in the swipe layout.
 */
public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private SwipeMenuCreator mSwipeMenuCreator;
    private OnSwipeMenuItemClickListener mSwipeMenuItemClickListener;

    void setSwipeMenuCreator(SwipeMenuCreator creator) {
        mSwipeMenuCreator = creator;
    }

    void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        mSwipeMenuItemClickListener = listener;
    }

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = onCreateContentView(parent, viewType);
        if (mSwipeMenuCreator == null) {
            return onCompatCreateViewHolder(contentView, viewType);
        }
        SwipeMenu leftMenu = new SwipeMenu();
        SwipeMenu rightMenu = new SwipeMenu();
        mSwipeMenuCreator.onCreateMenu(leftMenu, rightMenu, viewType);
        if (!leftMenu.hasMenuItems() && !rightMenu.hasMenuItems()) {
            return onCompatCreateViewHolder(contentView, viewType);
        }
        SwipeMenuLayout layout = new SwipeMenuLayout(parent.getContext(), contentView, leftMenu, rightMenu);
        VH holder = onCompatCreateViewHolder(layout, viewType);
        layout.viewHolder = holder;
        layout.itemClickListener = mSwipeMenuItemClickListener;
        return holder;
    }

    /**
     * Closes the row's menu when the row is bound again.
     */
    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (holder.itemView instanceof SwipeMenuLayout) {
            SwipeMenuLayout layout = (SwipeMenuLayout) holder.itemView;
            layout.itemClickListener = mSwipeMenuItemClickListener;
            layout.closeMenuImmediately();
        }
    }
}
