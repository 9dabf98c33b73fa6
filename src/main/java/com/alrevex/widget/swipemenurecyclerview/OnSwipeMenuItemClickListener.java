package com.alrevex.widget.swipemenurecyclerview;

/**
 * A tap on an item of a row's swipe menu.
 */
public interface OnSwipeMenuItemClickListener {

    /**
     * @param closeable       the row, to close its menu
     * @param adapterPosition the row's position
     * @param menuPosition    the item's position in its menu
     * @param direction       {@link SwipeMenuRecyclerView#LEFT_DIRECTION} or
     *                        {@link SwipeMenuRecyclerView#RIGHT_DIRECTION}
     */
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
