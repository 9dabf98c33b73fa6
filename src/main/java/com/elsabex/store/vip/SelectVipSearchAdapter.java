/*
 * Shows search results as a flat list of the same member rows the grouped list uses. The activity
 * fills and clears adapterList directly through getAdapterList and then calls
 * notifyDataSetChanged, so the count always follows that list.
 */
package com.elsabex.store.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.store.vip.bean.VipListBean.VipListBeanBodyMembers;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SelectVipSearchAdapter extends BaseAdapter {

	private Context context;

	private DisplayImageOptions options = null;

	private ArrayList<VipListBeanBodyMembers> adapterList;

	public SelectVipSearchAdapter(Context context) {
		this.context = context;
		// Starts empty and is only filled once the activity runs a search.
		adapterList = new ArrayList<VipListBeanBodyMembers>();

		options = ImageLoaderConfigFactory
				.getImageOptions(R.drawable.contact_photo);
	}

	public ArrayList<VipListBeanBodyMembers> getAdapterList() {
		return adapterList;
	}

	public void setAdapterList(ArrayList<VipListBeanBodyMembers> adapterList) {
		this.adapterList = adapterList;
	}

	@Override
	public int getCount() {
		return adapterList.size();
	}

	@Override
	public Object getItem(int position) {

		// getItem returns null, so click handlers read the member from getAdapterList by position
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	public class ViewHolder {
		ImageView icon;
		TextView name;
		ImageView checkBox;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Rows are recycled through the ViewHolder tag; name and photo are set again on each bind.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.selectvip_item_content_layout, parent, false);
			holder.icon = (ImageView) convertView.findViewById(butterknife.R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.checkBox);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		VipListBeanBodyMembers members = adapterList.get(position);
		// Same rule as the grouped list: "1" selects the check image, while null, "" or "0" clears
		// it.
		if (members.getIs_select()!=null && !members.getIs_select().equals("") && !members.getIs_select().equals("0")) {
			if (members.getIs_select().equals("1")) {
				holder.checkBox.setSelected(true);
			}
		}else {
			holder.checkBox.setSelected(false);
		}
		holder.name.setText(members.getDisplay_name());

		ImageLoader.getInstance().displayImage(members.getPhoto(),
				holder.icon, options);

		return convertView;
	}

	protected void resetViewHolder(ViewHolder holder) {
	}
}
