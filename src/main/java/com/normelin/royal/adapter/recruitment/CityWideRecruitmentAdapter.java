/*
 * Binds a list of recruitment items to list-view rows. Each row shows a job name, a company, a
 * price and a time. Inflated rows are reused through a holder kept in the row's tag, so the four
 * text views are looked up only once per row. The price shown depends on whether the item carries
 * a resume id.
 */
package com.normelin.royal.adapter.recruitment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.bean.recruitment.RecruitmentItemBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

import java.util.List;

public class CityWideRecruitmentAdapter extends BaseAdapter {

	private List<RecruitmentItemBean> list;
	private Context context;
	private LayoutInflater mInflater = null;

	public CityWideRecruitmentAdapter(Context context,
			List<RecruitmentItemBean> list) {
		this.list = list;
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list is kept by reference without copying, so the caller's later changes show up
		// once the view is refreshed. A null list throws here.
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids move when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available. A new row is inflated and its
		// views are cached in a holder stored as the tag. Recycled rows reuse that holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.mInflater.inflate(
					R.layout.item_city_wide_recruitment, null);

			holder.tv_position = (TextView) convertView
					.findViewById(R.id.tv_position);
			holder.tv_company = (TextView) convertView
					.findViewById(R.id.tv_company);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final RecruitmentItemBean bean = this.list.get(position);
		// A null item skips binding, so a recycled row keeps the texts of the item it showed
		// before.
		if (bean != null) {
			holder.tv_position.setText(bean.getJobName());
			holder.tv_company.setText(bean.getCompanyName());
			// Items with a non-empty resume id show the place money, and all others show the
			// price.
			if(!AppTools.isEmptyString(bean.getResumeId())){
				holder.tv_price.setText(bean.getPlaceMoney());
			}else{
				holder.tv_price.setText(bean.getPrice());
			}
			holder.tv_time.setText(bean.getTime());
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_position;
		private TextView tv_company;
		private TextView tv_price;
		private TextView tv_time;
	}
}
