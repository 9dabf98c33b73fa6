/*
 * Shows a list of rows in a window at the top-right corner, 45% of the display width wide and
 * pushed 48 dp down. The theme passed to the constructor fixes the divider colour and, for
 * THEME_DARK only, a background colour on the content view. Any other theme value keeps the light
 * divider and the layout's own background. Rows go into a MBaseDialogListAdapter and are refreshed
 * by show(), and a row tap dismisses the dialog, then calls the listener.
 */
package com.alrevex.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alrevex.views.R;

/**
 * The "more" menu dropping from the top right corner: rows with an icon and a text. A tap on a
 * row closes the menu, then tells the listener.
 */
public class MBaseRightDialog extends Dialog implements AdapterView.OnItemClickListener {

    /**
     * Theme values for the constructor; only THEME_DARK is compared, so any other int acts as
     * light.
     */
    public static final int THEME_DARK = 0;
    public static final int THEME_LIGHT = 1;

    private final Context context;
    private final MBaseDialogListAdapter adapter;
    private final View dialogView;
    private OnMBaseRightDialogItemOnClick onMBaseRightDialogItemOnClick;

    public MBaseRightDialog(Context context) {
        this(context, THEME_LIGHT);
    }

    public MBaseRightDialog(Context context, int theme) {
        super(context, R.style.custom_dialog);
        this.context = context;
        adapter = new MBaseDialogListAdapter(context);
        dialogView = LayoutInflater.from(context).inflate(R.layout.mbase_listview, null);
        ListView listView = (ListView) dialogView.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        int lineColor = theme == THEME_DARK ? 0xFF333333 : 0xFFE5E5E5;
        listView.setDivider(new ColorDrawable(lineColor));
        // The height is in pixels, so the divider stays one physical pixel thick on any density.
        listView.setDividerHeight(1);
        if (theme == THEME_DARK) {
            dialogView.setBackgroundColor(0xFF4C4C4C);
        }
    }

    public MBaseRightDialog addItemView(CharSequence text) {
        adapter.add(text, -1);
        return this;
    }

    public MBaseRightDialog addItemView(CharSequence text, int icon) {
        adapter.add(text, icon);
        return this;
    }

    public CharSequence getItemText(int which) {
        return adapter.getItemText(which);
    }

    public void setOnMBaseRightDialogItemOnClick(OnMBaseRightDialogItemOnClick onMBaseRightDialogItemOnClick) {
        this.onMBaseRightDialogItemOnClick = onMBaseRightDialogItemOnClick;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is dismissed even when no listener is set.
        dismiss();
        if (onMBaseRightDialogItemOnClick != null) {
            onMBaseRightDialogItemOnClick.mbaseRightDialogItemOnClick(parent, view, position, id, this);
        }
    }

    @Override
    public void show() {
        adapter.notifyDataSetChanged();
        // On a 1080-px-wide display this is (int)(1080 * 0.45f) = 486 px.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.45f);
        setContentView(dialogView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP | Gravity.RIGHT);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Converts 48 dp to pixels: at density 3.0 this writes y = 144 into the window's
            // attributes, counted from the top because of the TOP gravity.
            window.getAttributes().y = (int) (48 * context.getResources().getDisplayMetrics().density);
        }
        // Set on every show, replacing any earlier value.
        setCanceledOnTouchOutside(true);
        super.show();
    }

    public interface OnMBaseRightDialogItemOnClick {
        void mbaseRightDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog);
    }
}
