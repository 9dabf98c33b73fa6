/*
 * Feeds a TreeView with labels as groups and each label's users as children. The labels live in
 * groupList, which the owning screen edits in place before calling notifyDataSetChanged. Group
 * rows and the floating header show the label name and the size of its user list, and TreeView
 * redraws the header through updateHeader with the alpha it supplies. Child rows bind the photo,
 * display name and a distance from the Home position, using the same coordinate rules as the
 * search list. Both row kinds cache their views in holders stored in the view tag and created on
 * first use.
 */
package com.elsabex.store.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.store.vip.bean.VipTagBean;
import com.elsabex.view.treeview.BaseTreeViewAdapter;
import com.elsabex.view.treeview.TreeView;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;

import java.util.ArrayList;

public class VipTagAdapter extends BaseTreeViewAdapter{
	
	private ArrayList<VipTagBean.VipTagBeanBodyLabels> groupList;
	private LayoutInflater mInflater;
	private DisplayImageOptions options = null;
	
	public ArrayList<VipTagBean.VipTagBeanBodyLabels> getGroupList() {
		return groupList;
	}

	public void setGroupList(ArrayList<VipTagBean.VipTagBeanBodyLabels> groupList) {
		this.groupList = groupList;
	}

	public VipTagAdapter(Context ctx,TreeView treeView) {
		super(treeView);
		mInflater = LayoutInflater.from(ctx);
		groupList = new ArrayList<VipTagBean.VipTagBeanBodyLabels>();
		// The placeholder is the contact photo drawable, shared by every child row.
		options = ImageLoaderConfigFactory.getImageOptions(R.drawable.contact_photo);
	}

	@Override
	public Object getChild(int parentPosition, int childPosition) {
		return groupList.get(parentPosition).getUsers().get(childPosition);
	}

	@Override
	public long getChildId(int parentPosition, int childPosition) {
		return childPosition;
	}

	private class ChildHolder{
		ImageView icon;
		ImageView lbs_tag;
		TextView nickname;
		TextView distance;
		
		public ChildHolder(View view) {
			icon = (ImageView) view.findViewById(butterknife.R.id.icon);
			lbs_tag = (ImageView) view.findViewById(R.id.lbs_tag);
			nickname = (TextView) view.findViewById(R.id.nickname);
			distance = (TextView) view.findViewById(R.id.distance);
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 for an empty list or a negative group position instead of indexing, so a
		// position of -1 with three labels gives 0 children.
		return groupList.size()==0 || groupPosition<0?0:groupList.get(groupPosition).getUsers().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	/**
	 * Ids are plain positions, so with stable ids an id stays tied to a position rather than to a
	 * particular label or user when the list changes.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getChildView(int parentPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parentView) {
		
		if(convertView==null){
			// Inflated with no parent, so the root's layout attributes from the XML are not
			// applied; the holder is attached afterwards by getChildHolder.
			convertView = mInflater.inflate(R.layout.vipmanage_item_layout, null);
		}
		
		ChildHolder h = getChildHolder(convertView);
		
		VipTagBean.VipTagBeanBodyLabelsUsers user = groupList.get(parentPosition).getUsers().get(childPosition);
		
		ImageLoader.getInstance().displayImage(user.getPhoto(), h.icon, options);
		h.nickname.setText(user.getDisplay_name());
		String lat = user.getLatitude();
		String lon = user.getLongitude();
		// Same rule as the search list: missing, empty, 0/0 or -360/-360 coordinates, or a 0 in
		// the Home position, hide the distance and icon. The current position is only built when a
		// distance is actually computed.
		if(lat == null || lon == null || lat.equals("") || lon.equals("") || (lat.equals("0") && lon.equals("0")) || (lat.equals("-360") && lon.equals("-360")) || Home.latitude==0 || Home.longitude==0){
			h.distance.setText("");
			h.lbs_tag.setVisibility(View.GONE);
		}else{
			LatLng latLng = new LatLng(Home.latitude,Home.longitude);
			LatLng endLatLng = new LatLng(Double.parseDouble(lat),Double.parseDouble(lon));
			float distance = AMapUtils.calculateLineDistance(endLatLng, latLng);
			// Above 1000 metres the value is divided into kilometres, so 1500 gives 1.5 formatted
			// plus "km"; 1000 or less stays in metres.
			String juli = distance>1000?AppTools.doubleFormatMoney2(distance/1000)+"km":AppTools.doubleFormatMoney2(distance)+"m";
			h.distance.setText(""+juli);
			h.lbs_tag.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	private ChildHolder getChildHolder(View view){
		// A freshly inflated view has no tag yet, so the first call builds the holder and stores
		// it, and later calls on the recycled view reuse it.
		ChildHolder h = (ChildHolder) view.getTag();
		if(h==null){
			h = new ChildHolder(view);
			view.setTag(h);
		}
		return h;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parentView) {
		
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.viptag_item_group_layout, null);
		}
		
		GroupHolder h = getGroupHolder(convertView);
		
		VipTagBean.VipTagBeanBodyLabels label = groupList.get(groupPosition);
		
		h.name.setText(label.getLabel_name());
		// The count shown is the size of the label's user list.
		h.onlineNum.setText(""+label.getUsers().size());
		
		// The indicator is set on every bind because a recycled group view may come from the
		// opposite expansion state.
		if(isExpanded){
			h.indicator.setImageResource(R.drawable.indicator_expanded);
		}else{
			h.indicator.setImageResource(R.drawable.indicator_unexpanded);
		}
		
		return convertView;
	}
	
	private class GroupHolder{
		TextView name;
		TextView onlineNum;
		ImageView indicator;
		
		public GroupHolder(View view) {
			name = (TextView) view.findViewById(R.id.group_name);
			indicator = (ImageView) view.findViewById(R.id.group_indicator);
			onlineNum = (TextView) view.findViewById(R.id.online_count);
		}
	}
	
	private GroupHolder getGroupHolder(View view){
		GroupHolder h = (GroupHolder) view.getTag();
		if(h==null){
			h = new GroupHolder(view);
			view.setTag(h);
		}
		return h;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void updateHeader(View headerView, int groupPosition,
			int childPosition, int alpha) {
		// The header view must contain group_name and online_count, as the fragment inflates it
		// from the group row layout.
		VipTagBean.VipTagBeanBodyLabels dep = groupList.get(groupPosition);

		TextView groupNameView = (TextView) headerView
				.findViewById(R.id.group_name);
		groupNameView.setText(dep.getLabel_name());
		
		TextView online_count = (TextView) headerView
				.findViewById(R.id.online_count);
		online_count.setText(""+dep.getUsers().size());
		// The int alpha from TreeView is widened to float for View.setAlpha.
		headerView.setAlpha(alpha);
	}

}
