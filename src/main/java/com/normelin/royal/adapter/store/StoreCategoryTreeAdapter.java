/*
 * Binds category tree nodes to tree-list rows, showing each node's icon, name and checked state.
 * The page type given at construction decides how checking shows: type 2 colors the name, and any
 * other type shows a check mark beside it. Inflation uses the mInflater inherited from the tree
 * adapter base class.
 */
package com.normelin.royal.adapter.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.view.treelist.custom.MyCustomNode;
import com.elsabex.view.treelist.custom.MyTreeListViewAdapter;

import java.util.List;

public class StoreCategoryTreeAdapter extends MyTreeListViewAdapter {
	/**
	 * Fixed for the adapter's lifetime, and only the value 2 is tested.
	 */
	private int mPageType;
	private Context mContext;

	/**
	 * 
	 * @param mTree
	 * @param context
	 * @param datas
	 *            treenode信息
	 * @param defaultExpandLevel
	 * @param pageType
	 */
	public StoreCategoryTreeAdapter(final ListView mTree, Context context,
			List<MyCustomNode> datas, int defaultExpandLevel, int pageType) {
		super(mTree, context, datas, defaultExpandLevel);
		mPageType = pageType;
		mContext = context;
	}

	@Override
	public View getConvertView(MyCustomNode node, int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflating against the parent with attachToRoot false applies the row's layout params
			// without adding the row, which the list view does itself.
			convertView = mInflater.inflate(R.layout.item_store_category,
					parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.iv_store_category_item_icon);
			holder.label = (TextView) convertView
					.findViewById(R.id.tv_store_category_item_name);
			holder.iconisSelected = (ImageView) convertView
					.findViewById(R.id.iv_store_category_item_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The resource is set before the -1 test, so -1 is also passed to setImageResource. Such
		// rows hide the icon as INVISIBLE, which keeps its layout space.
		holder.icon.setImageResource(node.getIcon());
		if (node.getIcon() == -1) {
			holder.icon.setVisibility(View.INVISIBLE);
		} else {
			holder.icon.setVisibility(View.VISIBLE);
		}
		// Page type 2: a checked node's name takes the highlight color, and the check mark is
		// always hidden.
		if (mPageType == 2) {
			if (node.isChecked()) {
				holder.label.setTextColor(mContext.getResources().getColor(
						R.color.color_007aff));
			} else {
				holder.label.setTextColor(mContext.getResources().getColor(
						com.alrevex.api.R.color.color_333333));
			}
			holder.iconisSelected.setVisibility(View.INVISIBLE);
		} else { // 直接显示右侧的勾可带显示
			// Other page types keep the name in the default color and toggle only the check mark.
			// Every branch sets both views, which recycled rows rely on.
			if (node.isChecked()) {
				holder.iconisSelected.setVisibility(View.VISIBLE);
			} else {
				holder.iconisSelected.setVisibility(View.INVISIBLE);
			}
			holder.label.setTextColor(mContext.getResources().getColor(
					com.alrevex.api.R.color.color_333333));
		}
		holder.label.setText(node.getName());
		return convertView;
	}

	private final class ViewHolder {
		ImageView icon;
		TextView label;
		ImageView iconisSelected;
	}

}
