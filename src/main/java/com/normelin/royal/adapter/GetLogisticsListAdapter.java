package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.normelin.royal.bean.FriendsModel;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Express companies sorted by first letter, the common ones ("☆") first. The first row of a
 * letter shows the letter as a heading ("☆" as 常用快递). After the companies comes one more row
 * for typing the logistics details by hand; its position is getNewList().size(). The filter keeps
 * the companies whose name contains the typed text, or one "暂无搜索结果" row when none does.
 */
public class GetLogisticsListAdapter extends BaseAdapter implements Filterable {

	private static final String NO_RESULT = "暂无搜索结果";
	private final Context mContext;
	private final List<FriendsModel> list;
	private List<FriendsModel> newList;

	public GetLogisticsListAdapter(Context mContext, List<FriendsModel> list) {
		this.mContext = mContext;
		this.list = list;
		this.newList = list;
	}

	public List<FriendsModel> getNewList() {
		return newList;
	}

	@Override
	public int getCount() {
		return newList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < newList.size() ? newList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contact_sort, parent, false);
			holder = new ViewHolder();
			holder.tv_catalog = (TextView) convertView.findViewById(R.id.tv_catalog);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_phone.setVisibility(View.GONE);
		if (position == newList.size()) {
			holder.tv_catalog.setVisibility(View.GONE);
			holder.tv_name.setText("找不到快递公司？手动填写物流信息");
			return convertView;
		}
		FriendsModel model = newList.get(position);
		String letter = model.getSortLetters();
		if (letter != null && letter.length() > 0 && position == getFirstPosition(letter)) {
			holder.tv_catalog.setVisibility(View.VISIBLE);
			holder.tv_catalog.setText("☆".equals(letter) ? "常用快递" : letter);
		} else {
			holder.tv_catalog.setVisibility(View.GONE);
		}
		holder.tv_name.setText(model.getName());
		return convertView;
	}

	private int getFirstPosition(String letter) {
		for (int i = 0; i < newList.size(); i++) {
			if (letter.equals(newList.get(i).getSortLetters())) {
				return i;
			}
		}
		return -1;
	}

	/** The first row of the letter section; -2 for "☆" (the common companies at the top); -1 if none. */
	public int getPositionForSection(int section) {
		if (section == '☆') {
			return -2;
		}
		return getFirstPosition(String.valueOf((char) section));
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				List<FriendsModel> result = new ArrayList<FriendsModel>();
				if (constraint == null || constraint.length() == 0) {
					result.addAll(list);
				} else {
					String key = constraint.toString();
					for (FriendsModel model : list) {
						// The common companies are also listed under their letter; match only those.
						if (!"☆".equals(model.getSortLetters()) && model.getName() != null && model.getName().contains(key)) {
							result.add(model);
						}
					}
					if (result.isEmpty()) {
						FriendsModel none = new FriendsModel();
						none.setName(NO_RESULT);
						result.add(none);
					}
				}
				FilterResults results = new FilterResults();
				results.values = result;
				results.count = result.size();
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				newList = (List<FriendsModel>) results.values;
				notifyDataSetChanged();
			}
		};
	}

	static class ViewHolder {
		TextView tv_catalog;
		TextView tv_name;
		TextView tv_phone;
	}
}
