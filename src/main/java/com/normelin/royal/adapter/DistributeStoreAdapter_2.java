/*
 * Reorders the given store list in place when constructed, grouping entries by the capital first
 * letter of each name's pinyin, with '#' for anything else placed last, then draws each entry as a
 * row. The constructor's sort also collects the distinct letters in display order and hands them
 * to the OnItemClick callback once. getLetterPosition and getView work out a row's letter again on
 * demand rather than storing it. Because the caller's list object itself is cleared and refilled,
 * anything else holding that list sees the sorted order too.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.bean.DistributeStore;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import city_list.lib.copy.CharacterParser;

/**
 * Lower-level distribution categories sorted by the first letter of their pinyin, the first row of
 * a letter headed by the letter. The letters present are reported once through
 * OnItemClick.onConverted (for the side bar), and getLetterPosition finds a letter's first row.
 * A tap on a row goes to OnItemClick.onItemClick.
 */
public class DistributeStoreAdapter_2 extends BaseAdapter {

	private final Context context;
	private final List<DistributeStore> list;
	/**
	 * Distinct letters in the order they first appear after sorting, so ascending A to Z with '#'
	 * last; only convert fills it.
	 */
	private final List<String> letters = new ArrayList<String>();
	private final String currentName;
	private final OnItemClick onItemClick;

	public DistributeStoreAdapter_2(Context context, List<DistributeStore> list, String currentName, OnItemClick onItemClick) {
		this.context = context;
		this.list = list;
		this.currentName = currentName;
		this.onItemClick = onItemClick;
		// Runs during construction, so onConverted fires before the constructor returns and before
		// the caller holds the adapter reference.
		convert();
	}

	private void convert() {
		final CharacterParser parser = CharacterParser.getInstance();
		// Letters are worked out once per entry and indexed by original position, so the
		// comparator never calls the pinyin parser itself.
		final List<String> keys = new ArrayList<String>();
		for (DistributeStore store : list) {
			keys.add(letterOf(parser, store.getName()));
		}
		List<Integer> order = new ArrayList<Integer>();
		for (int i = 0; i < list.size(); i++) {
			order.add(i);
		}
		// Sorting indices rather than items keeps each key tied to its entry; Collections.sort is
		// stable, so entries sharing a letter keep their incoming order.
		Collections.sort(order, new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				String ka = keys.get(a);
				String kb = keys.get(b);
				// Puts '#' after every letter: comparing '#' with 'A' returns 1. Plain compareTo
				// would put '#' first, because its character code is lower than 'A'.
				if ("#".equals(ka) != "#".equals(kb)) {
					return "#".equals(ka) ? 1 : -1;
				}
				return ka.compareTo(kb);
			}
		});
		List<DistributeStore> sorted = new ArrayList<DistributeStore>();
		for (Integer i : order) {
			sorted.add(list.get(i));
			String key = keys.get(i);
			if (!letters.contains(key)) {
				letters.add(key);
			}
		}
		// Refills the same list object, because the field is final and is the caller's list.
		list.clear();
		list.addAll(sorted);
		if (onItemClick != null) {
			onItemClick.onConverted(letters.toArray(new String[letters.size()]));
		}
	}

	/**
	 * Maps a name to one capital letter A to Z. It gives '#' when the name or its pinyin is null
	 * or empty, or when the pinyin starts with anything else; for example, a pinyin starting with
	 * a digit gives '#'.
	 */
	private static String letterOf(CharacterParser parser, String name) {
		if (TextUtils.isEmpty(name)) {
			return "#";
		}
		String pinyin = parser.getSelling(name);
		String first = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
		return first.matches("[A-Z]") ? first : "#";
	}

	/** The first row under the letter, or -1. */
	public int getLetterPosition(String letter) {
		// Linear scan that works out each row's letter again; because convert grouped equal
		// letters together, the first hit is where that letter's section starts.
		CharacterParser parser = CharacterParser.getInstance();
		for (int i = 0; i < list.size(); i++) {
			if (letterOf(parser, list.get(i).getName()).equals(letter)) {
				return i;
			}
		}
		return -1;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_contact_sort, parent, false);
		}
		final DistributeStore store = list.get(position);
		TextView tv_catalog = (TextView) convertView.findViewById(R.id.tv_catalog);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
		String letter = letterOf(CharacterParser.getInstance(), store.getName());
		// Only the first row of each letter shows the heading, and the scan runs again for every
		// row drawn.
		if (position == getLetterPosition(letter)) {
			tv_catalog.setVisibility(View.VISIBLE);
			tv_catalog.setText(letter);
		} else {
			tv_catalog.setVisibility(View.GONE);
		}
		tv_name.setText(store.getName());
		if (!TextUtils.isEmpty(store.getStorename())) {
			tv_phone.setVisibility(View.VISIBLE);
			tv_phone.setText(store.getStorename());
		} else {
			// With no store name, the area name fills the second line, and the line is hidden when
			// the area name is empty too.
			tv_phone.setVisibility(TextUtils.isEmpty(currentName) ? View.GONE : View.VISIBLE);
			tv_phone.setText(currentName);
		}
		// A new listener on every bind captures this position's store, so a recycled view never
		// reports the entry it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClick != null) {
					onItemClick.onItemClick(store);
				}
			}
		});
		return convertView;
	}

	public interface OnItemClick {
		void onItemClick(DistributeStore store);

		/**
		 * Gets the section letters once, from the constructor.
		 */
		void onConverted(String[] potionChars);
	}
}
