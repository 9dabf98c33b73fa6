/*
 * Feeds the activity's sectioned member data to a pinned-header list: sections come from charMaps
 * and rows from contactMaps, both held by reference as passed to setData. Each row shows the
 * member's photo, display name and a check image whose selected state follows is_select. setData
 * also flattens all sections into adapterList, which the activity searches.
 */
package com.elsabex.store.vip;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsabex.store.vip.bean.VipListBean;
import com.elsabex.store.vip.bean.VipListBean.VipListBeanBodyMembers;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.R;
import com.alrevex.widget.pinnedheader.SectionedBaseAdapter;

import java.util.ArrayList;

public class SelectVipAdapter extends SectionedBaseAdapter {

	private Context context;

	private DisplayImageOptions options = null;

	/**
	 * Public, and replaced by setData with the caller's own SparseArrays, so later changes made
	 * there show here after notifyDataSetChanged.
	 */
	public SparseArray<ArrayList<VipListBeanBodyMembers>> contactMaps = new SparseArray<ArrayList<VipListBeanBodyMembers>>();
	public SparseArray<String> charMaps = new SparseArray<String>();
	
	private ArrayList<VipListBeanBodyMembers> adapterList;

	public SelectVipAdapter(Context context) {
		this.context = context;

		options = ImageLoaderConfigFactory
				.getImageOptions(R.drawable.app_rect_image_load_def);
		adapterList = new ArrayList<VipListBean.VipListBeanBodyMembers>();
	}

	public void setData(SparseArray<ArrayList<VipListBeanBodyMembers>> contact_phones,
			SparseArray<String> contact_syms) {
		contactMaps = contact_phones;
		charMaps = contact_syms;
		initAllDataList();
	}

	
	/**
	 * Flattens sections in key order into one list of the same member objects; it is rebuilt only
	 * when setData runs.
	 */
	private void initAllDataList() {
		adapterList.clear();
		int size = contactMaps.size();
		for (int i = 0; i < size; i++) {
			adapterList.addAll(contactMaps.valueAt(i));
		}
	}
	
	public ArrayList<VipListBeanBodyMembers> getAdapterList() {
		return adapterList;
	}

	public void setAdapterList(ArrayList<VipListBeanBodyMembers> adapterList) {
		this.adapterList = adapterList;
	}

	@Override
	public Object getItem(int section, int position) {
		return contactMaps.get(section).get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return charMaps.size();
	}

	@Override
	public int getCountForSection(int section) {
		// Assumes a section exists for every index below getSectionCount, which holds while both
		// maps are built together with keys 0 to n-1.
		return contactMaps.get(section).size();
	}

	public class ViewHolder {
		ImageView icon;
		TextView name;
		ImageView checkBox;
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(com.normelin.royal_home.R.layout.selectvip_item_content_layout,
					parent, false);
			holder.icon = (ImageView) convertView.findViewById(butterknife.R.id.icon);
			holder.name = (TextView) convertView.findViewById(com.normelin.royal_home.R.id.name);
			holder.checkBox = (ImageView) convertView.findViewById(com.normelin.royal_home.R.id.checkBox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			resetViewHolder(holder);
		}

		VipListBeanBodyMembers members = (VipListBeanBodyMembers) getItem(section, position);
		// "1" selects the check image and null, "" or "0" clears it; on a recycled row this branch
		// matters, since the image may still be selected from another member.
		if (members.getIs_select()!=null && !members.getIs_select().equals("") && !members.getIs_select().equals("0")) {
			if (members.getIs_select().equals("1")) {
				holder.checkBox.setSelected(true);
			}
		}else {
			holder.checkBox.setSelected(false);
		}
		holder.name.setText(members.getDisplay_name());
		ImageLoader.getInstance().displayImage(members.getPhoto(), holder.icon, options);
		
		return convertView;
	}

	protected void resetViewHolder(ViewHolder holder) {
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		LinearLayout layout = null;
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Header rows are inflated without a parent and reused by casting convertView, so the
			// header layout's root must be a LinearLayout.
			layout = (LinearLayout) inflator.inflate(com.normelin.royal_home.R.layout.selectvip_item_head_layout, null);
		} else {
			layout = (LinearLayout) convertView;
		}
		((TextView) layout.findViewById(com.normelin.royal_home.R.id.textItem)).setText(charMaps
				.get(section));
		return layout;
	}

}
