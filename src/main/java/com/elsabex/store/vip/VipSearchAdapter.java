/*
 * Backs a list of VIP search results: getView binds each member's photo through the shared
 * ImageLoader, the display name and, when both the member and the Home position have usable
 * coordinates, a straight-line distance computed with AMapUtils. Callers fill or replace the list
 * through setAdapterList or getAdapterList and then notify the adapter, and getCount reads that
 * list size directly.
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
import com.elsabex.store.vip.bean.VipSearchBean;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;
import com.alrevex.api.R;

import java.util.ArrayList;

public class VipSearchAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<VipSearchBean.VipSearchBeanBodyMembers> adapterList;
	/**
	 * Built once in the constructor with the default placeholder drawable and reused for every
	 * photo load.
	 */
	private DisplayImageOptions options = null;
	
	public ArrayList<VipSearchBean.VipSearchBeanBodyMembers> getAdapterList() {
		return adapterList;
	}

	public void setAdapterList(ArrayList<VipSearchBean.VipSearchBeanBodyMembers> adapterList) {
		this.adapterList = adapterList;
	}
	
	public VipSearchAdapter(Context context) {
		this.context = context;
		// Starts with an empty list so getCount returns 0 before any data is set.
		adapterList = new ArrayList<VipSearchBean.VipSearchBeanBodyMembers>();
		options = ImageLoaderConfigFactory.getImageOptions(R.drawable.app_rect_image_load_def);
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
		ViewHolder h;
		// A reused row carries the ViewHolder stored in its tag below, so the findViewById lookups
		// run only when a row is first inflated.
		if(convertView!=null){
			h = (ViewHolder) convertView.getTag();
		}else{
			h = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(com.normelin.royal_home.R.layout.vipmanage_item_layout, parent, false);
			h.icon = (ImageView) convertView.findViewById(butterknife.R.id.icon);
			h.lbs_tag = (ImageView) convertView.findViewById(com.normelin.royal_home.R.id.lbs_tag);
			h.nickname = (TextView) convertView.findViewById(com.normelin.royal_home.R.id.nickname);
			h.distance = (TextView) convertView.findViewById(com.normelin.royal_home.R.id.distance);
			convertView.setTag(h);
		}
		
		VipSearchBean.VipSearchBeanBodyMembers member = adapterList.get(position);
		
		ImageLoader.getInstance().displayImage(member.getPhoto(), h.icon, options);
		h.nickname.setText(member.getDisplay_name());
		
		LatLng latLng = new LatLng(Home.latitude,Home.longitude);
		
		String lat = member.getLatitude();
		String lon = member.getLongitude();
		// A missing, empty, 0/0 or -360/-360 member coordinate, or either Home coordinate equal to
		// 0, hides the distance text and location icon. Both branches set both views, so a
		// recycled row never keeps the previous member's values.
		if(lat == null || lon == null || "".equals(lat) || "".equals(lon) || ("0".equals(lat) && "0".equals(lon)) || ("-360".equals(lat) && "-360".equals(lon)) || Home.latitude==0 || Home.longitude==0){
			h.distance.setText("");
			h.lbs_tag.setVisibility(View.GONE);
		}else{
			// A coordinate string that is not numeric makes parseDouble throw
			// NumberFormatException.
			LatLng endLatLng = new LatLng(Double.parseDouble(lat),Double.parseDouble(lon));
			float distance = AMapUtils.calculateLineDistance(endLatLng, latLng);
			// Distances strictly above 1000 metres switch to kilometres: 2500 becomes 2.5 passed
			// to doubleFormatMoney2 plus "km", while exactly 1000 stays in metres.
			String juli = distance>1000?AppTools.doubleFormatMoney2(distance/1000)+"km":AppTools.doubleFormatMoney2(distance)+"m";
			h.distance.setText(""+juli);
			h.lbs_tag.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	public static class ViewHolder{
		ImageView icon;
		ImageView lbs_tag;
		TextView nickname;
		TextView distance;
	}

}
