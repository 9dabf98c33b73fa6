/*
 * Adapts a two-level category list for an ExpandableListView: groups are the top entries of the
 * list and children are each entry's getSonList. Group and child rows inflate the same text-row
 * layout, show getG_catgryname, and differ only in styling applied when they are inflated. Ids are
 * positions and are declared unstable.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.normelin.royal.bean.ClassificationAllBean;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * A store's goods categories: each first-level category is a group, its sub-categories the
 * children; the screen opens the goods of a tapped sub-category.
 */
public class HomePageNewAloneClassificationFatherAdapter extends BaseExpandableListAdapter {

	private final Context context;
	private final List<ClassificationAllBean> list;

	public HomePageNewAloneClassificationFatherAdapter(Context context, List<ClassificationAllBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose sonList is null reports no children; for example, a first-level category
		// with no sub-categories shows as an empty group.
		List<ClassificationAllBean> sonList = list.get(groupPosition).getSonList();
		return sonList == null ? 0 : sonList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getSonList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false);
			// The background is set only when the row is inflated, because a recycled group row
			// already carries it.
			convertView.setBackgroundColor(0xFFF2F2F2);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(groupPosition).getG_catgryname());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false);
			// Left padding is doubled and vertical padding zeroed once, at inflation, to indent
			// sub-categories; for example, a left padding of 16 px becomes 32 px. Doing this on
			// every bind would double it again on each reuse.
			convertView.setPadding(convertView.getPaddingLeft() * 2, 0, convertView.getPaddingRight(), 0);
		}
		ClassificationAllBean son = list.get(groupPosition).getSonList().get(childPosition);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(son.getG_catgryname());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is selectable, so a child click reaches the list's listener.
		return true;
	}
}
