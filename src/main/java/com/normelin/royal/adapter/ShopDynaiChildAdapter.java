/*
 * Renders each reply as a single styled line built with a SpannableStringBuilder. The line holds
 * the sender name, then the reply word and the receiver name only when a receiver is named, then a
 * colon and the content. Names pass through appendName, which colours just the characters it adds.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.bean.ShopDynatailCommentBean;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * Replies under a comment on a store dynamic, each as "sender 回复 receiver：text" with the names
 * in blue.
 */
public class ShopDynaiChildAdapter extends BaseAdapter {

	/**
	 * Parsed once for the class and shared by every span.
	 */
	private static final int NAME_COLOR = Color.parseColor("#3F6AA8");
	private final Context context;
	private final List<ShopDynatailCommentBean> list;

	public ShopDynaiChildAdapter(Context context, List<ShopDynatailCommentBean> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dynamic_child_comment, parent, false);
		}
		ShopDynatailCommentBean bean = list.get(position);
		SpannableStringBuilder text = new SpannableStringBuilder();
		appendName(text, bean.getSendername());
		// Without a receiver the line is just sender, colon and text, such as A：hi. With one it
		// reads A 回复 B：hi.
		if (!TextUtils.isEmpty(bean.getReceviername())) {
			text.append(" 回复 ");
			appendName(text, bean.getReceviername());
		}
		text.append("：");
		// A null content leaves the line ending in the colon.
		if (bean.getContent() != null) {
			text.append(bean.getContent());
		}
		((TextView) convertView.findViewById(R.id.tv_child_comment)).setText(text);
		return convertView;
	}

	private static void appendName(SpannableStringBuilder text, String name) {
		// The span runs from the builder's length before the append to its length after, so only
		// this name is coloured; a null name is appended as an empty string.
		int start = text.length();
		text.append(name == null ? "" : name);
		// Exclusive on both ends, so text appended right after the name (the reply word or the
		// colon) does not take on the colour.
		text.setSpan(new ForegroundColorSpan(NAME_COLOR), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
