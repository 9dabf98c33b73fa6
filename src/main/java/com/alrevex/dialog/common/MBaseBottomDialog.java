/*
 * Shows a list of text rows, each with an optional icon, in a full-width window pinned to the
 * bottom of the screen. The title and its line appear only when a title is set, and a cancel view
 * dismisses the dialog. Rows are kept in a MBaseDialogListAdapter built once in the constructor,
 * and the addItemView calls add to it and return this for chaining. show() is where stored state
 * reaches the views: it applies the title, refreshes the list and sets the window layout, so it
 * must follow the setters. A row tap dismisses the dialog first and then calls the listener.
 */
package com.alrevex.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevex.views.R;

/**
 * A list of choices sliding up from the bottom, with an optional title and a cancel button. A
 * tap on a row closes the dialog, then tells the listener.
 */
public class MBaseBottomDialog extends Dialog implements AdapterView.OnItemClickListener {

    /**
     * Owns the rows, and its add methods do not refresh the list, so rows added while the dialog
     * is showing appear only after notifyDataSetChanged() or the next show().
     */
    private final MBaseDialogListAdapter adapter;
    private final View dialogView;
    private final TextView titleTv;
    private final View titleLine;
    private final TextView cancelTv;
    private CharSequence title;
    private OnMBaseBottomDialogItemOnClick onMBaseBottomDialogItemOnClick;

    public MBaseBottomDialog(Context context) {
        super(context, R.style.mbasebottomdialog_style);
        adapter = new MBaseDialogListAdapter(context);
        // Inflated once with no parent, and show() hands it to setContentView with its own layout
        // params each time.
        dialogView = LayoutInflater.from(context).inflate(R.layout.mbasebottomdialog_layout, null);
        titleTv = (TextView) dialogView.findViewById(R.id.mbasedialog_title);
        titleLine = dialogView.findViewById(R.id.mbasedialog_title_line);
        cancelTv = (TextView) dialogView.findViewById(R.id.mbasedialog_cancel);
        ListView listView = (ListView) dialogView.findViewById(R.id.mbasedialog_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public MBaseBottomDialog addItemView(CharSequence text) {
        // -1 is the adapter's marker for a row with no icon.
        adapter.add(text, -1);
        return this;
    }

    public MBaseBottomDialog addItemView(CharSequence text, int icon) {
        adapter.add(text, icon);
        return this;
    }

    /**
     * Inserts at which and moves later rows down; a which below 0 or above the row count makes the
     * list throw IndexOutOfBoundsException.
     */
    public MBaseBottomDialog addItemView(int which, CharSequence text) {
        adapter.add(which, text, -1);
        return this;
    }

    /**
     * Reads the adapter's list directly, so an index outside 0 to count-1 throws.
     */
    public CharSequence getItemText(int which) {
        return adapter.getItemText(which);
    }

    public MBaseBottomDialog notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        return this;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Only stores the title; show() hides or fills the title view from it.
        this.title = title;
    }

    public TextView getTitleTextView() {
        return titleTv;
    }

    /**
     * @param color a colour resource id
     */
    public void setMBaseTitleLineColor(int color) {
        titleLine.setBackgroundResource(color);
    }

    /**
     * The text of the cancel button.
     */
    public void setCancelContent(CharSequence text) {
        cancelTv.setText(text);
    }

    public OnMBaseBottomDialogItemOnClick getOnMBaseBottomDialogItemOnClick() {
        return onMBaseBottomDialogItemOnClick;
    }

    public void setOnMBaseBottomDialogItemOnClick(OnMBaseBottomDialogItemOnClick onMBaseBottomDialogItemOnClick) {
        this.onMBaseBottomDialogItemOnClick = onMBaseBottomDialogItemOnClick;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is dismissed even when no listener is set, and position is the row index,
        // which the adapter also returns as the id.
        dismiss();
        if (onMBaseBottomDialogItemOnClick != null) {
            onMBaseBottomDialogItemOnClick.mbaseBottomDialogItemOnClick(parent, view, position, id, this);
        }
    }

    @Override
    public void show() {
        // A null or empty title hides both the title view and the line under it.
        boolean hasTitle = !TextUtils.isEmpty(title);
        titleTv.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        titleLine.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        titleTv.setText(title);
        adapter.notifyDataSetChanged();
        setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Set on every show, so an earlier setCanceledOnTouchOutside(false) does not last past
        // show().
        setCanceledOnTouchOutside(true);
        super.show();
    }

    public interface OnMBaseBottomDialogItemOnClick {
        void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog);
    }
}
