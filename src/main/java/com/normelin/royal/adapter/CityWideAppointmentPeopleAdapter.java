/*
 * Binds nearby social profiles into a list. Each row shows an avatar, a gender icon picked from
 * the sex code, a nickname, an age and a distance formatted by formatMeter. Selection is read from
 * each bean's checked flag: checked rows get a translucent black background and the rest are
 * white.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.citywide.SocialListBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 同城约起约人列表
 */
public class CityWideAppointmentPeopleAdapter extends BaseAdapter {
	private List<SocialListBean> list;
	private LayoutInflater mInflater = null;
	private Context context;

	public CityWideAppointmentPeopleAdapter(Context context, List<SocialListBean> list) {
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_city_wide_application_people, null);
			viewHolder.iv_headLogo = (ImageView) convertView.findViewById(R.id.iv_headLogo);
			viewHolder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
			viewHolder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final SocialListBean bean = list.get(position);
		if (bean != null) {
			ImageLoader.getInstance().displayImage(bean.getPhoto(), viewHolder.iv_headLogo, ImageLoaderConfig.initDisplayOptions(12));
			// Code "1" picks the woman icon, "0" the man icon, and any other value the neutral
			// icon. equals is called on the code itself, so a null code throws.
			if (bean.getSex().equals("1")) {
				viewHolder.iv_sex.setImageResource(R.drawable.city_social_woman);
			} else if (bean.getSex().equals("0")) {
				viewHolder.iv_sex.setImageResource(R.drawable.city_social_man);
			} else {
				viewHolder.iv_sex.setImageResource(R.drawable.city_social_asexual);
			}
			viewHolder.tv_name.setText("昵称：" + bean.getUsername());
			// With a null distance the text is not set, so a recycled row keeps its earlier
			// distance.
			if (bean.getAllDataDistance() != null) {
				viewHolder.tv_distance.setText(formatMeter(bean.getAllDataDistance()) + "");
			}
			// The "不详" check runs before the emptiness check and calls equals on the age, so a
			// null age throws. An empty age or "不详" blanks the field. An age of "25" shows "25岁".
			if (!bean.getAge().equals("不详") && !AppTools.isEmptyString(bean.getAge())) {
				viewHolder.tv_age.setText(bean.getAge() + "岁");
			} else {
				viewHolder.tv_age.setText("");
			}
			if (bean.isChecked()) {
				// The colour is ARGB with an alpha of 0x10, a faint black wash over the row.
				convertView.setBackgroundColor(Color.parseColor("#10000000"));
			} else {
				convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}
		}
		return convertView;
	}
	
	/**
	 * 1234 gives "1.2 km" through "#.0". Values above 0.1 and below 1000 are truncated to whole
	 * metres, so 999.9 gives "999 m". Values of 0.1 or less, including negatives, give "0 m".
	 */
	private String formatMeter(double metre) {
        if (metre >= 1000) {
            return new DecimalFormat("#.0").format(metre / 1000) + " km";
        } else if (metre > 0.1) {
            int f = (int) metre;
            return f + " m";
        } else {
            return "0 m";
        }
    }

	private class ViewHolder {
		ImageView iv_headLogo;
		ImageView iv_sex;
		TextView tv_name;
		TextView tv_age;
		TextView tv_distance;
	}

}
