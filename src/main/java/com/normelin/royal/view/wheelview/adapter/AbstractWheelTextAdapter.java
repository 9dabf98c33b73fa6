package com.normelin.royal.view.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items are texts. Each item is a centred TextView, or, when an item layout
 * and the id of a TextView in it are given, that layout with the text put in that TextView.
 * Subclasses give the count and the text of each item.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
	public static final int DEFAULT_TEXT_SIZE = 18;

	protected Context context;
	protected int itemResourceId;
	protected int itemTextResourceId;
	private int textColor = DEFAULT_TEXT_COLOR;
	private int textSize = DEFAULT_TEXT_SIZE;

	protected AbstractWheelTextAdapter(Context context) {
		this(context, 0, 0);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	/** Text size in sp of items built without an item layout. */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			if (itemResourceId != 0) {
				convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
			} else {
				TextView view = new TextView(context);
				view.setGravity(Gravity.CENTER);
				view.setTextColor(textColor);
				view.setTextSize(textSize);
				view.setLines(1);
				int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
				view.setPadding(0, padding, 0, padding);
				convertView = view;
			}
		}
		TextView textView = itemResourceId != 0 && itemTextResourceId != 0
				? (TextView) convertView.findViewById(itemTextResourceId)
				: (convertView instanceof TextView ? (TextView) convertView : null);
		if (textView != null) {
			CharSequence text = getItemText(index);
			textView.setText(text == null ? "" : text);
		}
		return convertView;
	}
}
