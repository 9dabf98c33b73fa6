/*
 * Shows each CustomPeopleBean as an item_custorm_manage row and turns the row's two buttons into
 * broadcasts. send builds an Intent with the action Mine_activity_CustorManage.CustomerBroadCast,
 * limits it to this app's package and adds the kind of action and the row position. The adapter
 * itself never changes list, so the caller updates it and refreshes.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrevex.bean.CustomPeopleBean;
import com.normelin.royal.activity.Mine_activity_CustorManage;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * The store's customer-service people: account phone and telephone, which one is online (the
 * default), and buttons to delete one or make it the default. The buttons only broadcast the
 * row's position to Mine_activity_CustorManage (CustomerBroadCast), which runs the request.
 */
public class CustormAdapter extends BaseAdapter {

	private final Context context;
	private final List<CustomPeopleBean> list;

	public CustormAdapter(Context context, List<CustomPeopleBean> list) {
		this.context = context;
		this.list = list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_custorm_manage, parent, false);
			holder = new ViewHolder();
			holder.tv_custorm_phone = (TextView) convertView.findViewById(R.id.tv_custorm_phone);
			holder.tv_custorm_telphone = (TextView) convertView.findViewById(R.id.tv_custorm_telphone);
			holder.tv_custorm_default = (TextView) convertView.findViewById(R.id.tv_custorm_default);
			holder.tv_custorm_delete = (TextView) convertView.findViewById(R.id.tv_custorm_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CustomPeopleBean bean = list.get(position);
		holder.tv_custorm_phone.setText("客服账号：" + bean.getPhone());
		holder.tv_custorm_telphone.setText("客服电话：" + bean.getTelphone());
		// "1".equals is false for null and for every other value, so only an exact "1" marks the
		// default.
		final boolean isDefault = "1".equals(bean.getIsonline());
		holder.tv_custorm_default.setText(isDefault ? "默认客服" : "设为默认");
		// The selected state lets a selector drawable in the layout style the default row
		// differently.
		holder.tv_custorm_default.setSelected(isDefault);
		// Listeners are replaced on each bind and capture this bind's position and isDefault.
		holder.tv_custorm_default.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the row that is already the default sends nothing.
				if (!isDefault) {
					send("defaultCustomer", position);
				}
			}
		});
		holder.tv_custorm_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send("deleteCustomer", position);
			}
		});
		return convertView;
	}

	private void send(String customerType, int position) {
		Intent intent = new Intent(Mine_activity_CustorManage.CustomerBroadCast);
		// setPackage limits delivery to receivers inside this app.
		intent.setPackage(context.getPackageName());
		intent.putExtra("customerType", customerType);
		// Both extras carry the same position; which key is read depends on the receiver.
		intent.putExtra("lostPosition", position);
		intent.putExtra("defaultPositon", position);
		context.sendBroadcast(intent);
	}

	static class ViewHolder {
		TextView tv_custorm_phone;
		TextView tv_custorm_telphone;
		TextView tv_custorm_default;
		TextView tv_custorm_delete;
	}
}
