/*
 * Binds SpecificationCombinationBean rows: a read-only combination name plus price and stock edit
 * fields whose watchers write trimmed text into the bound bean. The editable flag is fixed at
 * construction and applied on each bind. Watchers are attached once per inflated row and read
 * holder.bean when they fire. getView nulls that bean while it sets the texts, so rebinding a
 * recycled row does not copy one combination's values into another.
 */
package com.normelin.royal.adapter.goods;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.alrevex.bean.goods.SpecificationCombinationBean;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * Spec combinations of a goods (e.g. 红-L) with their price and stock, both editable (unless
 * made read-only) and written straight into the beans.
 */
public class EditSpecificationsAdapter extends BaseAdapter {

	private final Context context;
	private final List<SpecificationCombinationBean> list;
	/** Whether price and stock can be typed in. */
	private final boolean editable;

	public EditSpecificationsAdapter(Context context, List<SpecificationCombinationBean> list) {
		// The public constructor always gives editable fields; a read-only list is only reachable
		// through the protected constructor, from a subclass or this package.
		this(context, list, true);
	}

	protected EditSpecificationsAdapter(Context context, List<SpecificationCombinationBean> list, boolean editable) {
		this.context = context;
		this.list = list;
		this.editable = editable;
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
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_spec_combination, parent, false);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_combination_name);
			holder.et_price = (EditText) convertView.findViewById(R.id.et_combination_price);
			holder.et_stock = (EditText) convertView.findViewById(R.id.et_combination_stock);
			holder.et_price.addTextChangedListener(new AfterTextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {
					if (holder.bean != null) {
						// Kept as a trimmed string with no numeric check: " 12.50 " is stored as
						// "12.50", and an empty field as "".
						holder.bean.setCombinationPrice(s.toString().trim());
					}
				}
			});
			holder.et_stock.addTextChangedListener(new AfterTextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {
					if (holder.bean != null) {
						holder.bean.setCombinationStock(s.toString().trim());
					}
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SpecificationCombinationBean bean = list.get(position);
		// setText fires the watchers even when called from code, so the bean is detached until
		// price and stock are both set.
		holder.bean = null;
		holder.tv_name.setText(bean.getCombinationName());
		holder.et_price.setText(bean.getCombinationPrice());
		holder.et_stock.setText(bean.getCombinationStock());
		// A disabled field still shows the stored price and stock; setEnabled only blocks typing.
		holder.et_price.setEnabled(editable);
		holder.et_stock.setEnabled(editable);
		holder.bean = bean;
		return convertView;
	}

	/**
	 * Views found once per inflated row, plus the bean the watchers write into (null during
	 * rebinding).
	 */
	static class ViewHolder {
		TextView tv_name;
		EditText et_price;
		EditText et_stock;
		SpecificationCombinationBean bean;
	}

	/** A TextWatcher that only needs afterTextChanged. */
	abstract static class AfterTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
}
