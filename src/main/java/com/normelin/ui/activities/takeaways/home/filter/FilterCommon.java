package com.normelin.ui.activities.takeaways.home.filter;

/**
 * Selection state that a filter fragment shares with its list adapters: the selected row of the
 * (left) list and the selected row of the right list. -1 means no row is selected.
 */
public class FilterCommon {

	public int ITEM_SELECT = -1;

	public int ITEM_SUBSELECT = -1;
}
