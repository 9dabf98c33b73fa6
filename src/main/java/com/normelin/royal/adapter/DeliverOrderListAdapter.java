/*
 * Binds each DeliverOrderListBean.Order to item_deliver_order through the nested ViewHolder, which
 * DeliverCityExpressSearchAdapter also uses. Every tap, on the row or on a button, goes to the
 * single OnFunListener with the row's order, and delete also passes the position. The adapter
 * never changes list itself, so the listener's owner must remove or update items and refresh. The
 * type fixed at construction only decides whether the button bar shows.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.bean.deliver.DeliverOrderListBean;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * City delivery orders: number, state, from and to, and the fee. A tap on a row asks for its
 * detail. Type "1" is the courier's list, which has no buttons; in the store's list (any other
 * type) each row also offers end, edit and delete, all passed to the OnFunListener.
 */
public class DeliverOrderListAdapter extends BaseAdapter {

	private final Context context;
	private final List<DeliverOrderListBean.Order> list;
	private final String type;
	private OnFunListener onFunListener;

	public DeliverOrderListAdapter(Context context, List<DeliverOrderListBean.Order> list, String type) {
		this.context = context;
		this.list = list;
		this.type = type;
	}

	public void setOnFunListener(OnFunListener onFunListener) {
		this.onFunListener = onFunListener;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_deliver_order, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DeliverOrderListBean.Order order = list.get(position);
		holder.tv_order_no.setText("单号：" + order.getOrder_no());
		holder.tv_status.setText(order.getStatus_name());
		holder.tv_from.setText("发：" + order.getFrom());
		holder.tv_to.setText("收：" + order.getTo());
		holder.tv_money.setText("¥" + order.getPay_money());
		// Only "1" hides the bar; any other value, including null, shows it, and hidden buttons
		// cannot be tapped.
		holder.ll_buttons.setVisibility("1".equals(type) ? View.GONE : View.VISIBLE);
		// Each bind replaces the row listener, so a recycled row opens the detail of the order it
		// shows now.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onFunListener != null) {
					onFunListener.toDetail(order);
				}
			}
		});
		holder.tv_end.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every listener is read at tap time, so taps made before setOnFunListener are
				// ignored.
				if (onFunListener != null) {
					onFunListener.onEnd(order);
				}
			}
		});
		holder.tv_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onFunListener != null) {
					onFunListener.onEdit(order);
				}
			}
		});
		holder.tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onFunListener != null) {
					// The position lets the caller remove this row from list before refreshing.
					onFunListener.onDelete(order, position);
				}
			}
		});
		return convertView;
	}

	public interface OnFunListener {
		void toDetail(DeliverOrderListBean.Order order);

		void onEnd(DeliverOrderListBean.Order order);

		void onEdit(DeliverOrderListBean.Order order);

		void onDelete(DeliverOrderListBean.Order order, int position);
	}

	/** Holder of item_deliver_order, shared with DeliverCityExpressSearchAdapter. */
	static class ViewHolder {
		TextView tv_order_no;
		TextView tv_status;
		TextView tv_from;
		TextView tv_to;
		TextView tv_money;
		View ll_buttons;
		TextView tv_end;
		TextView tv_edit;
		TextView tv_delete;

		/**
		 * All nine lookups run once per inflated row.
		 */
		ViewHolder(View view) {
			tv_order_no = (TextView) view.findViewById(R.id.tv_order_no);
			tv_status = (TextView) view.findViewById(R.id.tv_status);
			tv_from = (TextView) view.findViewById(R.id.tv_from);
			tv_to = (TextView) view.findViewById(R.id.tv_to);
			tv_money = (TextView) view.findViewById(R.id.tv_money);
			ll_buttons = view.findViewById(R.id.ll_buttons);
			tv_end = (TextView) view.findViewById(R.id.tv_end);
			tv_edit = (TextView) view.findViewById(R.id.tv_edit);
			tv_delete = (TextView) view.findViewById(R.id.tv_delete);
		}
	}
}
