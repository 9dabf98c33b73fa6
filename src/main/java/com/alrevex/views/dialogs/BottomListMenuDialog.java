/*
 * A bottom dialog whose rows are inflated one by one into the container of a prebuilt layout.
 * addMenu and setCancelMenu are chained before show, which sets the content view and pins the
 * window to the bottom at full width. Every row's click goes through wrap, so the caller's
 * listener is called after dismiss.
 */
package com.alrevex.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrevex.views.R;

/**
 * A menu of a few rows at the bottom of the screen and a cancel row, each with its own click
 * listener. A tap closes the menu, then runs the row's listener.
 */
public class BottomListMenuDialog extends Dialog {

    private final View dialogView;
    private final LinearLayout menuContainer;
    private final TextView cancelTv;

    public BottomListMenuDialog(Context context) {
        super(context, R.style.mbasebottomdialog_style);
        // Inflated without a parent; the layout params come from setContentView in show.
        dialogView = LayoutInflater.from(context).inflate(R.layout.bottom_list_menu_dialog, null);
        menuContainer = (LinearLayout) dialogView.findViewById(R.id.bottom_menu_container);
        cancelTv = (TextView) dialogView.findViewById(R.id.bottom_menu_cancel);
    }

    public BottomListMenuDialog addMenu(CharSequence text, final View.OnClickListener listener) {
        // Inflated against the container with attachToRoot false so the item layout's own params
        // are kept; addView then places rows in call order.
        TextView item = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.bottom_list_menu_item, menuContainer, false);
        item.setText(text);
        item.setOnClickListener(wrap(listener));
        menuContainer.addView(item);
        return this;
    }

    public BottomListMenuDialog setCancelMenu(CharSequence text, View.OnClickListener listener) {
        cancelTv.setText(text);
        // The cancel row comes from the layout; a second call replaces its text and listener,
        // where each addMenu call adds a new row.
        cancelTv.setOnClickListener(wrap(listener));
        return this;
    }

    /**
     * A null listener still gives a row that closes the menu.
     */
    private View.OnClickListener wrap(final View.OnClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
    }

    @Override
    public void show() {
        // Done at show time, after the builder calls; gravity and size are set before super.show
        // so the window opens at the bottom.
        setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        super.show();
    }
}
