package com.alrevex.widget.swipemenurecyclerview;

/**
 * A row whose swipe menu can be closed.
 */
public interface Closeable {

    void smoothCloseMenu();
}
