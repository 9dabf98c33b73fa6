/*
 * Lets RecyclerView items be reordered by long-press dragging, with swiping turned off. The
 * allowed drag directions depend on the layout manager. Each move is passed as a from/to position
 * pair to the adapter if it implements OnItemMoveListener, so the adapter must update its own
 * data. View holders that implement OnDragVHListener are told their position when a drag starts
 * and when the interaction ends.
 */
package com.elsabex;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    /**
     * 拖动方向:网格布局可上下左右拖动,其他布局只能上下拖动,不可滑动.
     *
     * @param recyclerView recycler分区
     * @param viewHolder   视图持有者
     * @return makeMovementFlags
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A null or linear manager fails both instanceof checks and gets only vertical dragging.
        int dragFlags;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager
                || manager instanceof StaggeredGridLayoutManager) {
            // Grid layouts place items side by side, so all four directions are allowed.
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // Swipe flags are 0, so no swipe movement is allowed for any item.
        return makeMovementFlags(dragFlags, 0);
    }

    /**
     * 拖动的时候开始执行onMove
     *
     * @param recyclerView     recycler分区
     * @param source    源视图持有者
     * @param target 目标视图持有者
     * @return 类型不同时不能移动
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        // Items of different view types never swap: returning false leaves the dragged item where
        // it is.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // Positions are read before the adapter moves anything, so the adapter gets the old slot
        // and the new slot. true is returned whether or not the adapter implements the interface.
        if (recyclerView.getAdapter() instanceof OnItemMoveListener) {
            ((OnItemMoveListener) recyclerView.getAdapter()).onItemMove(source.getAdapterPosition(),
                    target.getAdapterPosition());
        }
        return true;
    }

    /**
     * 滑动时执行,滑动已禁用
     *
     * @param viewHolder 视图持有者
     * @param direction 方向
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * 选中条目
     *
     * @param viewHolder     视图持有者
     * @param actionState 动作状态
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        //当左滑或拖动目标条目时
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // Any non-idle state here is a drag, because swiping is disabled. The holder gets its
            // position at the moment it is picked up.
            if (viewHolder instanceof OnDragVHListener) {
                OnDragVHListener itemViewHolder = (OnDragVHListener) viewHolder;
                itemViewHolder.onItemSelected(viewHolder.getAdapterPosition());
            }
        }
        // Calling super keeps ItemTouchHelper's default handling of the selection change.
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 不允许滑动删除
     *
     * @return 是否可以被滑动
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    /**
     * 拖拽条目
     *
     * @return 是否被拖动
     */
    @Override
    public boolean isLongPressDragEnabled() {
        // A long press starts the drag on its own, so callers don't need to call startDrag.
        return true;
    }

    /**
     * 交互结束
     *
     * @param recyclerView 绑定视图
     * @param viewHolder     视图持有者
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //移动或是滑动结束
        if (viewHolder instanceof OnDragVHListener) {
            OnDragVHListener itemViewHolder = (OnDragVHListener) viewHolder;
            // Runs after the last onMove, so the position passed here is where the item ended up.
            itemViewHolder.onItemFinish(viewHolder.getAdapterPosition());
        }
        // The default clearView resets the item view's drag state.
        super.clearView(recyclerView, viewHolder);
    }
}
