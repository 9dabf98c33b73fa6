/*
 * Builds one text row per delivery way from the order-confirmation response, and switches the row
 * layout's value text and tick image on or off per item. A null list counts as empty.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrevex.bean.order.php.ConfirmOrderResponse;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * Delivery ways of an order being confirmed: name and fare (free at 0); the chosen one
 * (weatherSelect 1) carries a tick.
 */
public class SendWayOrderConfirmationAdapter extends BaseAdapter {

	private final Context context;
	private final List<ConfirmOrderResponse.Shipping> list;

	public SendWayOrderConfirmationAdapter(Context context, List<ConfirmOrderResponse.Shipping> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives an empty list view instead of an exception.
		return list == null ? 0 : list.size();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false);
		}
		ConfirmOrderResponse.Shipping shipping = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(shipping.shippingName);
		TextView tv_value = (TextView) convertView.findViewById(R.id.tv_value);
		tv_value.setVisibility(View.VISIBLE);
		// Any fare above 0 shows as the currency sign plus the number, so 12 gives ¥12. A fare of
		// 0 or less shows the free-shipping text.
		tv_value.setText(shipping.fare > 0 ? "¥" + shipping.fare : "免运费");
		ImageView iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
		iv_check.setImageResource(R.drawable.check_red);
		// Visibility is set for every row, not only the chosen one, because a recycled row may
		// still show the tick from its previous way.
		iv_check.setVisibility(shipping.weatherSelect == 1 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
