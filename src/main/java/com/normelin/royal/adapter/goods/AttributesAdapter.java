/*
 * Binds PropertyBean rows to key and value edit fields and writes typed text back into the bean
 * bound to that row. Each row's ViewHolder carries the current bean. Its two text watchers are
 * attached once, at inflation, and read holder.bean when a change fires, so a recycled row only
 * needs its bean swapped. In getView the bean is set back on the holder only after both texts are
 * in place. Because the beans themselves are edited, the list handed in holds the user's input.
 */
package com.normelin.royal.adapter.goods;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.alrevex.bean.goods.PropertyBean;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * Attributes of a goods being released: name and value. The category's own attributes (those with
 * an attr id) have a fixed name and an editable value; attributes the seller added have both
 * editable and can be deleted. Edits are written straight into the beans.
 */
public class AttributesAdapter extends BaseAdapter {

	private final Context context;
	private final List<PropertyBean> list;

	public AttributesAdapter(Context context, List<PropertyBean> list) {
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
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_attribute, parent, false);
			holder = new ViewHolder();
			holder.et_key = (EditText) convertView.findViewById(R.id.et_attribute_key);
			holder.et_value = (EditText) convertView.findViewById(R.id.et_attribute_value);
			holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_attribute_delete);
			holder.et_key.addTextChangedListener(new SimpleWatcher() {
				@Override
				public void afterTextChanged(Editable s) {
					// Only beans with an empty attr id take a new key, so a category attribute
					// keeps its name. Values are written for any bound bean.
					if (holder.bean != null && TextUtils.isEmpty(holder.bean.getAttrId())) {
						// The key is stored trimmed: typing "  Color " leaves "Color" in the bean
						// while the field still shows the spaces.
						holder.bean.setAttributesKey(s.toString().trim());
					}
				}
			});
			holder.et_value.addTextChangedListener(new SimpleWatcher() {
				@Override
				public void afterTextChanged(Editable s) {
					if (holder.bean != null) {
						holder.bean.setAttributesValue(s.toString().trim());
					}
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PropertyBean bean = list.get(position);
		// Unbind before setting the texts so the watchers do not write into the bean.
		holder.bean = null;
		// One flag controls both the disabled key field and the hidden delete button.
		boolean fromCategory = !TextUtils.isEmpty(bean.getAttrId());
		holder.et_key.setText(bean.getAttributesKey());
		holder.et_key.setEnabled(!fromCategory);
		holder.et_value.setText(bean.getAttributesValue());
		// INVISIBLE still takes up its layout space, unlike GONE.
		holder.tv_delete.setVisibility(fromCategory ? View.INVISIBLE : View.VISIBLE);
		holder.tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes by bean (List.remove(Object), which uses equals) rather than by the
				// captured position. notifyDataSetChanged then rebinds the remaining rows.
				list.remove(bean);
				notifyDataSetChanged();
			}
		});
		holder.bean = bean;
		return convertView;
	}

	/**
	 * Views are looked up once per inflated row. bean is the target of the watchers and is null
	 * while the row is being rebound.
	 */
	static class ViewHolder {
		EditText et_key;
		EditText et_value;
		TextView tv_delete;
		PropertyBean bean;
	}

	/**
	 * Empty before and on callbacks, so the anonymous watchers only override afterTextChanged.
	 */
	private abstract static class SimpleWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
}
