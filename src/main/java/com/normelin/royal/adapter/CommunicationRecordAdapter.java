/*
 * Backs a contact list with two lists: list is the caller's full set, and newList is what is shown
 * and counted. newList starts as the same object as list and is replaced by each published filter
 * result, so getCount, getItem, getView and getPositionForSection all read the filtered contacts.
 * getView shows a letter heading only on the first row of each letter, found by scanning newList,
 * so rows need to be grouped by sort letter.
 */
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
 * Phone contacts sorted by first letter: each row shows the name and number, and the first row of
 * a letter also shows the letter as a heading. The filter keeps the contacts whose name or number
 * contains the typed text; getNewList() is the list shown now.
 */
public class CommunicationRecordAdapter extends BaseAdapter implements Filterable {

	private final Context mContext;
	private final List<FriendsModel> list;
	private List<FriendsModel> newList;

	public CommunicationRecordAdapter(Context mContext, List<FriendsModel> list) {
		this.mContext = mContext;
		this.list = list;
		// The two lists share the caller's object until the first filter result is published.
		this.newList = list;
	}

	public List<FriendsModel> getNewList() {
		return newList;
	}

	@Override
	public int getCount() {
		return newList.size();
	}

	@Override
	public Object getItem(int position) {
		return newList.get(position);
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
		FriendsModel model = newList.get(position);
		String letter = model.getSortLetters();
		// With letters A, A, B the heading shows on rows 0 and 2; row 1 hides it because the first
		// A is at 0.
		if (letter != null && position == getPositionForSection(letter.charAt(0))) {
			holder.tv_catalog.setVisibility(View.VISIBLE);
			holder.tv_catalog.setText(letter);
		} else {
			holder.tv_catalog.setVisibility(View.GONE);
		}
		holder.tv_name.setText(model.getName());
		holder.tv_phone.setText(model.getPhone());
		return convertView;
	}

	/** The first shown row whose letter is section, or -1. */
	public int getPositionForSection(int section) {
		// A linear scan, so each getView call can cost one pass over newList.
		for (int i = 0; i < newList.size(); i++) {
			String sortStr = newList.get(i).getSortLetters();
			// Null or empty sort letters are skipped, and each match compares the upper-cased
			// first letter with section.
			if (sortStr != null && sortStr.length() > 0 && sortStr.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				List<FriendsModel> result = new ArrayList<FriendsModel>();
				if (constraint == null || constraint.length() == 0) {
					// An empty or null constraint yields a copy of all contacts.
					result.addAll(list);
				} else {
					String key = constraint.toString();
					for (FriendsModel model : list) {
						// Names match as typed, case-sensitively; phones lose their spaces first,
						// so "138 0013" matches the key "1380013".
						if ((model.getName() != null && model.getName().contains(key))
								|| (model.getPhone() != null && model.getPhone().replace(" ", "").contains(key))) {
							result.add(model);
						}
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
				// publishResults runs on the UI thread, where the shown list is swapped and the
				// rows are redrawn.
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
