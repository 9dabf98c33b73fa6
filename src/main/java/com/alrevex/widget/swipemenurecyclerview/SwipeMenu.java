/*
 * Keeps one side's items in a mutable list whose order becomes each button's menuPosition;
 * getMenuItems hands out the live list, not a copy.
 */
package com.alrevex.widget.swipemenurecyclerview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one side's swipe menu.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public void removeMenuItem(SwipeMenuItem item) {
        menuItems.remove(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }

    public boolean hasMenuItems() {
        return !menuItems.isEmpty();
    }
}
