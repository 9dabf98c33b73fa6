/*
 * Lists SendWayBean delivery ways with a name, a fare edit field and a default mark, and writes
 * the typed fare back into the bound bean. The fare watcher is attached once per inflated row and
 * reads holder.bean when it fires. getView clears that bean around its setText calls so rebinding
 * cannot overwrite another way's fare. Long presses are forwarded by position to the
 * OnLongClickCallback. getAllShipList hands back the same list the rows show.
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

import com.alrevex.bean.goods.SendWayBean;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * The store's delivery ways: name, an editable fare (written straight into the bean) and a 默认
 * mark on the default one (isDef 1). A long press on a row goes to the OnLongClickCallback
 * (set as default, delete).
 */
public class EditSendWayAdapter extends BaseAdapter {

	private final Context context;
	private final List<SendWayBean> allShipList;
	private final OnLongClickCallback callback;

	public EditSendWayAdapter(Context context, List<SendWayBean> allShipList, OnLongClickCallback callback) {
		this.context = context;
		this.allShipList = allShipList;
		this.callback = callback;
	}

	/**
	 * Returns the adapter's own list, not a copy, so its beans already hold every fare typed so
	 * far.
	 */
	public List<SendWayBean> getAllShipList() {
		return allShipList;
	}

	@Override
	public int getCount() {
		return allShipList.size();
	}

	@Override
	public Object getItem(int position) {
		return allShipList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_edit_send_way, parent, false);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_send_way_name);
			holder.tv_default = (TextView) convertView.findViewById(R.id.tv_send_way_default);
			holder.et_fare = (EditText) convertView.findViewById(R.id.et_send_way_fare);
			holder.et_fare.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (holder.bean != null) {
						// The fare is stored as trimmed text with no number check; an emptied
						// field stores "".
						holder.bean.setFare(s.toString().trim());
					}
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SendWayBean bean = allShipList.get(position);
		// Cleared so the fare setText below does not fire the watcher into the bean this recycled
		// row last showed; it is set again once the texts are in.
		holder.bean = null;
		holder.tv_name.setText(bean.getShipping());
		holder.et_fare.setText(bean.getFare());
		holder.tv_default.setVisibility(bean.getIsDef() == 1 ? View.VISIBLE : View.GONE);
		holder.bean = bean;
		// The listener is replaced on each bind so it carries this row's current position.
		// Returning true consumes the press even with no callback, so no click follows it.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (callback != null) {
					callback.onLongClick(position);
				}
				return true;
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView tv_name;
		TextView tv_default;
		EditText et_fare;
		SendWayBean bean;
	}

	/**
	 * Receives the position of the long-pressed row, which indexes getAllShipList.
	 */
	public interface OnLongClickCallback {
		void onLongClick(int position);
	}
}
