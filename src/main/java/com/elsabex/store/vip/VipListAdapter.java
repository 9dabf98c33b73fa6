/*
 * Binds a list of member beans to rows that show a photo, a display name and a straight-line
 * distance. The distance appears only when both the member's coordinates and the reference
 * coordinates look real. The adapter owns the ArrayList that callers fill through getAdapterList
 * and refresh with notifyDataSetChanged, and getView reads rows straight from that list by
 * position. Distances run from the static Home.latitude and Home.longitude to the member's
 * coordinates, which are parsed from strings.
 */
package com.elsabex.store.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.store.vip.bean.VipListBean.VipListBeanBodyMembers;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;

import java.util.ArrayList;

public class VipListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts empty and can be replaced by setAdapterList. getCount and getView both index into
	 * whichever list is current, so a caller still holding the old reference after setAdapterList
	 * no longer changes what is shown.
	 */
	private ArrayList<VipListBeanBodyMembers> adapterList;
	
	private DisplayImageOptions options = null;

	public VipListAdapter(Context context) {
		this.context = context;
		this.adapterList = new ArrayList<>();

		// Built once per adapter and shared by every row's photo load, with contact_photo as the
		// drawable passed to the factory.
		options = ImageLoaderConfigFactory.getImageOptions(R.drawable.contact_photo);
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
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Rows are recycled. A view is inflated and its children cached in a ViewHolder tag only
		// when no convertView is offered; otherwise the cached holder is reused. That reuse is why
		// every branch below sets both the distance text and the lbs_tag visibility.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.vipmanage_item_layout, parent, false);

			holder.icon = (ImageView) convertView.findViewById(R.id.icon);

			holder.lbs_tag = (ImageView) convertView.findViewById(R.id.lbs_tag);
			
			holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
			
			holder.distance = (TextView) convertView.findViewById(R.id.distance);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		VipListBeanBodyMembers tempBean = adapterList.get(position);

		ImageLoader.getInstance().displayImage(tempBean.getPhoto(), holder.icon, options);
		
		holder.nickname.setText(tempBean.getDisplay_name());
		
		
		// If either Home coordinate is exactly 0, the condition below takes the hidden branch
		// whatever the member's values are.
		LatLng newAddress = new LatLng(Home.latitude, Home.longitude);

		String latitude = tempBean.getLatitude();

		String longitude = tempBean.getLongitude();

		// The distance is hidden when either member coordinate is missing, empty or not a number,
		// or when both equal the same placeholder pair (0, -360, -1 or 1). A single 0 paired with
		// another value still counts as a position.
		if (latitude == null || longitude == null || "".equals(latitude) || "".equals(longitude) || ("0".equals(latitude) && "0".equals(longitude)) || ("-360".equals(latitude) && "-360".equals(longitude))
				|| ("-1".equals(latitude) && "-1".equals(longitude)) || ("1".equals(latitude) && "1".equals(longitude)) || Home.latitude == 0 || Home.longitude == 0) {
			// 不显示地理位置
			holder.distance.setText("");
			holder.lbs_tag.setVisibility(View.GONE);
			
		} else {
			// 显示地理位置
			double lat;
			double lgt;
			try {
				lat = Double.parseDouble(latitude);
				lgt = Double.parseDouble(longitude);
			} catch (NumberFormatException e) {
				holder.distance.setText("");
				holder.lbs_tag.setVisibility(View.GONE);
				// Returns early with the photo and name already bound, the distance cleared and
				// the tag hidden.
				return convertView;
			}
			LatLng oldAddress = new LatLng(lat, lgt);
			float distacne = AMapUtils.calculateLineDistance(oldAddress, newAddress);
			String distacneString = "";
			// Example: 2500 m is over 1000, so 2.5 is formatted and suffixed with km. Exactly 1000
			// stays in the metre branch and is formatted as 1000 followed by m.
			if (distacne > 1000) {
				// 说明大于1000米
				distacneString = AppTools.doubleFormatMoney2((distacne / 1000)) + "km";
			} else {
				distacneString = AppTools.doubleFormatMoney2(distacne) + "m";
			}
			holder.distance.setText("" + distacneString);
			holder.lbs_tag.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	public static class ViewHolder {
		ImageView icon;
		TextView nickname;
		ImageView lbs_tag;
		TextView distance;
	}

}
