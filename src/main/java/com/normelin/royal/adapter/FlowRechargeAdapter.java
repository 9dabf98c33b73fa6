/*
 * Lists the data packages as grid cells, with the package on the first line and the sale price on
 * the second, and reports taps by position to a listener. The listener is set after construction
 * and may be replaced at any time; until it is set, taps do nothing.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.bean.recharge.FlowRechargeBean;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * Mobile data packages for the phone number: the package and its price; a tap on one reports
 * its position to the PayFlowClickListener, which starts paying for it.
 */
public class FlowRechargeAdapter extends BaseAdapter {

	private final Context context;
	private final List<FlowRechargeBean.Flowchargelist> list;
	/**
	 * Not final, because setPayFlowClickListener may be called after the adapter is attached;
	 * onClick reads the field at tap time.
	 */
	private PayFlowClickListener payFlowClickListener;

	public FlowRechargeAdapter(Context context, List<FlowRechargeBean.Flowchargelist> list) {
		this.context = context;
		this.list = list;
	}

	public void setPayFlowClickListener(PayFlowClickListener payFlowClickListener) {
		this.payFlowClickListener = payFlowClickListener;
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_text, parent, false);
		}
		FlowRechargeBean.Flowchargelist bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getCallcharge());
		TextView tv_sub = (TextView) convertView.findViewById(R.id.tv_sub);
		tv_sub.setVisibility(View.VISIBLE);
		// The money value is put between the two labels as given, with no formatting or rounding.
		tv_sub.setText("售价" + bean.getMoney() + "元");
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (payFlowClickListener != null) {
					// Reports the position, not the bean, so the listener must index the same list
					// that this adapter holds.
					payFlowClickListener.click(position);
				}
			}
		});
		return convertView;
	}

	public interface PayFlowClickListener {
		void click(int position);
	}
}
