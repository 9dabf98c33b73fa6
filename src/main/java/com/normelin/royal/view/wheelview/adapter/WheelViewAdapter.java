package com.normelin.royal.view.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Items of a WheelView: how many there are and the view of one of them.
 */
public interface WheelViewAdapter {

	int getItemsCount();

	/** The view of item index; convertView is an earlier view of this adapter to reuse, or null. */
	View getItem(int index, View convertView, ViewGroup parent);
}
