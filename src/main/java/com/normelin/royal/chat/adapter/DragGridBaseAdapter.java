package com.normelin.royal.chat.adapter;

/**
 * An adapter whose items a DragGridView can reorder by dragging.
 */
public interface DragGridBaseAdapter {

    /**
     * Moves the item at oldPosition to newPosition.
     */
    void reorderItems(int oldPosition, int newPosition);

    /**
     * Hides the item being dragged (INVALID_POSITION shows all again).
     */
    void setHideItem(int hidePosition);
}
