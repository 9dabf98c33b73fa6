/*
 * Binds each StoreOrderListBean.Order to the item_deliver_order layout through
 * DeliverOrderListAdapter.ViewHolder and reuses that layout's edit button as the dispatch button.
 * On every bind the end and delete buttons are hidden. A tap on the dispatch button hands the
 * row's order to onDispatchListener, which can be set after construction.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.normelin.royal.bean.deliver.StoreOrderListBean;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * The store's orders found by number, each with a button that hands the order to a city courier
 * (OnDispatchListener).
 */
public class DeliverCityExpressSearchAdapter extends BaseAdapter {

	private final Context context;
	private final List<StoreOrderListBean.Order> list;
	private OnDispatchListener onDispatchListener;

	public DeliverCityExpressSearchAdapter(Context context, List<StoreOrderListBean.Order> list) {
		this.context = context;
		this.list = list;
	}

	public void setOnDispatchListener(OnDispatchListener onDispatchListener) {
		this.onDispatchListener = onDispatchListener;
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
		// The shared holder ties both adapters to the same layout; the tag cast expects a row
		// inflated from item_deliver_order.
		DeliverOrderListAdapter.ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_deliver_order, parent, false);
			holder = new DeliverOrderListAdapter.ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (DeliverOrderListAdapter.ViewHolder) convertView.getTag();
		}
		final StoreOrderListBean.Order order = list.get(position);
		holder.tv_order_no.setText("订单号：" + order.getOrder_no());
		holder.tv_status.setText(order.getStatus_name());
		// In this list the from line shows the goods name.
		holder.tv_from.setText(order.getGoods_name());
		holder.tv_to.setText("收：" + order.getTo());
		holder.tv_money.setText("¥" + order.getPay_money());
		// The bar and its buttons are set on every bind, so each row looks the same whatever state
		// it had before.
		holder.ll_buttons.setVisibility(View.VISIBLE);
		holder.tv_end.setVisibility(View.GONE);
		holder.tv_delete.setVisibility(View.GONE);
		holder.tv_edit.setText("配送");
		holder.tv_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at tap time, so one set later still applies; with none the
				// tap does nothing.
				if (onDispatchListener != null) {
					onDispatchListener.dispatch(order);
				}
			}
		});
		return convertView;
	}

	public interface OnDispatchListener {
		void dispatch(StoreOrderListBean.Order order);
	}
}
