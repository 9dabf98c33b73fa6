/*
 * Shows a list of rows centred on the screen at 80% of the display width, with a title and line
 * shown only when a title is set. Rows live in a MBaseDialogListAdapter created in the
 * constructor, and addItemView appends to it. show() refreshes the list, applies the title and
 * sizes the window, measuring the content and capping its height at 60% of the display height. A
 * row tap dismisses the dialog, then calls the listener if one is set.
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
 * A list of choices in the middle of the screen, with an optional title. A tap on a row closes
 * the dialog, then tells the listener.
 */
public class MBaseCenterDialog extends Dialog implements AdapterView.OnItemClickListener {

    private final Context context;
    private final MBaseDialogListAdapter adapter;
    private final View dialogView;
    private final TextView titleTv;
    private final View titleLine;
    private CharSequence title;
    private OnMBaseCenterDialogItemOnClick onMBaseCenterDialogItemOnClick;

    public MBaseCenterDialog(Context context) {
        super(context, R.style.custom_dialog);
        this.context = context;
        adapter = new MBaseDialogListAdapter(context);
        dialogView = LayoutInflater.from(context).inflate(R.layout.mbasecenterdialog_layout, null);
        titleTv = (TextView) dialogView.findViewById(R.id.mbasedialog_title);
        titleLine = dialogView.findViewById(R.id.mbasedialog_title_line);
        ListView listView = (ListView) dialogView.findViewById(R.id.mbasedialog_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public MBaseCenterDialog addItemView(CharSequence text) {
        // -1 tells the adapter this row has no icon.
        adapter.add(text, -1);
        return this;
    }

    public MBaseCenterDialog addItemView(CharSequence text, int icon) {
        adapter.add(text, icon);
        return this;
    }

    public CharSequence getItemText(int which) {
        return adapter.getItemText(which);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setOnMBaseCenterDialogItemOnClick(OnMBaseCenterDialogItemOnClick onMBaseCenterDialogItemOnClick) {
        this.onMBaseCenterDialogItemOnClick = onMBaseCenterDialogItemOnClick;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is dismissed even with no listener set, and the listener gets this dialog as
        // its last argument.
        dismiss();
        if (onMBaseCenterDialogItemOnClick != null) {
            onMBaseCenterDialogItemOnClick.mbaseCenterDialogItemOnClick(parent, view, position, id, this);
        }
    }

    @Override
    public void show() {
        boolean hasTitle = !TextUtils.isEmpty(title);
        titleTv.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        titleLine.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        titleTv.setText(title);
        adapter.notifyDataSetChanged();
        // Both bounds come from display pixels: a 1080 x 1920 display gives a width of 864 and a
        // height cap of 1152.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        int maxHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.6f);
        setContentView(dialogView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // Measuring at the exact width with unbounded height gives the list's natural height,
            // which picks the window height below.
            dialogView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Content 1400 px tall against a cap of 1152 gets a fixed 1152-px window, while
            // content 600 px tall stays wrap-content.
            window.setLayout(width, dialogView.getMeasuredHeight() > maxHeight ? maxHeight
                    : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Applied on every show, replacing any earlier value.
        setCanceledOnTouchOutside(true);
        super.show();
    }

    public interface OnMBaseCenterDialogItemOnClick {
        void mbaseCenterDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog);
    }
}
