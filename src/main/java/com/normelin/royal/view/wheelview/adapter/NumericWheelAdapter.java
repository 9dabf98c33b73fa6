package com.normelin.royal.view.wheelview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel of the whole numbers from minValue to maxValue, written with an optional String.format
 * pattern (e.g. "%02d") and followed by an optional label (e.g. "时").
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private final int minValue;
	private final int maxValue;
	private final String format;
	private String label;
	private boolean isShow5MinuteItem;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/** When on, the items go from minValue in steps of 5 (0, 5, … 55 for minutes). */
	public void setIsShow5MinuteItem(boolean isShow5MinuteItem) {
		this.isShow5MinuteItem = isShow5MinuteItem;
	}

	/** The number alone, without the label, so callers can parse it back. */
	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + (isShow5MinuteItem ? index * 5 : index);
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = super.getItem(index, convertView, parent);
		if (label != null && view instanceof TextView) {
			TextView textView = (TextView) view;
			textView.setText(getItemText(index) + label);
		}
		return view;
	}

	@Override
	public int getItemsCount() {
		return isShow5MinuteItem ? (maxValue - minValue) / 5 + 1 : maxValue - minValue + 1;
	}
}
