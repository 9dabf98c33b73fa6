/*
 * Drives an expandable category list: each ClassificationAllBean in the list is a group header,
 * and the beans in its getSonList() are the child rows. Group and child rows share one ViewHolder
 * class but use different layouts. A child fills only the name, while a header also stores the
 * category id as the tag of its triangle icon. The caller's list is kept by reference, not copied.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.ClassificationAllBean;
import com.normelin.royal_home.R;

import java.util.List;

public class HotSaleSecondAdapter extends BaseExpandableListAdapter {
	private List<ClassificationAllBean> list;
	private LayoutInflater mInflater;

	public HotSaleSecondAdapter(Context context, List<ClassificationAllBean> list) {
		this.list = list;
		mInflater=LayoutInflater.from(context);
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getSonList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.item_home_page_new_classification_child, null);
			holder=new ViewHolder();
			
			holder.tv_className=(TextView) convertView.findViewById(R.id.tv_className);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// The cast requires getSonList() to hold ClassificationAllBean entries; a null entry
		// leaves the recycled row showing its previous name.
		ClassificationAllBean bean=(ClassificationAllBean) list.get(groupPosition).getSonList().get(childPosition);
		if(bean!=null){
			holder.tv_className.setText(bean.getG_catgryname());
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group needs a non-null getSonList(); an empty one gives a header with no children.
		return list.get(groupPosition).getSonList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.item_hot_sale_classification_group, null);
			holder=new ViewHolder();
			holder.tv_className=(TextView) convertView.findViewById(R.id.tv_className);
			holder.iv_triangle=(ImageView) convertView.findViewById(R.id.iv_triangle);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		ClassificationAllBean bean=list.get(groupPosition);
		if(bean!=null){
			holder.tv_className.setText(bean.getG_catgryname());
			// The id is stored as the icon's tag, so code holding the icon view can recover which
			// category the header belongs to.
			holder.iv_triangle.setTag(bean.getGcryid());
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	/**
	 * Shared by both row kinds; iv_triangle stays null in child holders because the child layout
	 * is never searched for it.
	 */
	private class ViewHolder{
		private TextView tv_className;
		private ImageView iv_triangle;
	}
}
