/*
 * Backs the list dialogs with an in-memory list of rows, each a text and an icon resource id,
 * where -1 means no icon. Dialogs add rows through add(), which changes the list without
 * notifying, and then call notifyDataSetChanged() themselves; getView binds each row to the
 * mbase_dialog_item layout.
 */
package com.alrevex.dialog.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrevex.views.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the list dialogs: a text and an optional icon (-1 for none).
 */
class MBaseDialogListAdapter extends BaseAdapter {

    static class Item {
        final CharSequence text;
        final int icon;

        Item(CharSequence text, int icon) {
            this.text = text;
            this.icon = icon;
        }
    }

    private final Context context;
    /**
     * Row order here is display order, and every position indexes straight into it.
     */
    private final List<Item> items = new ArrayList<Item>();

    MBaseDialogListAdapter(Context context) {
        this.context = context;
    }

    void add(CharSequence text, int icon) {
        items.add(new Item(text, icon));
    }

    void add(int which, CharSequence text, int icon) {
        // An ArrayList insert, so which must be from 0 to size or IndexOutOfBoundsException is
        // thrown.
        items.add(which, new Item(text, icon));
    }

    CharSequence getItemText(int position) {
        return items.get(position).text;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a row's id changes when a row is inserted before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is given, which is why both icon branches below set
        // visibility: a reused row may still show an earlier icon.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mbase_dialog_item, parent, false);
        }
        Item item = items.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.item_icon);
        TextView text = (TextView) convertView.findViewById(R.id.item_text);
        text.setText(item.text);
        if (item.icon != -1) {
            icon.setImageResource(item.icon);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        return convertView;
    }
}
