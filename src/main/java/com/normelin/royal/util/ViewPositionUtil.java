package com.normelin.royal.util;

/**
 * Positions remembered between the list screens: the selected row of the classification's left
 * list.
 */
public class ViewPositionUtil {

    public static int classification_listView_position = 0;
}
