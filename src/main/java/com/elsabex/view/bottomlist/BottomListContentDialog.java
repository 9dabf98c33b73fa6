/*
 * A slide-up picker dialog. The constructor inflates a layout with a title, a list and a cancel
 * button, then makes the window transparent, full width and anchored to the bottom, and lets
 * outside taps cancel it. setAdapter fills the list and fixes its height from the row count, and
 * setTitle hides the title when it is empty. The Builder applies both after construction, adapter
 * first.
 */
package com.elsabex.view.bottomlist;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal_home.R;

/**
 * A list that slides up from the bottom of the screen to pick one item from (a bank, a career
 * ...). The rows and what a tap does come from the adapter; at most half the screen high.
 *
 * @param <T> the items of the list
 */
public class BottomListContentDialog<T> extends Dialog {

    protected final TextView mTitleView;
    protected final ListView mListView;

    public BottomListContentDialog(Context context) {
        super(context);
        // This must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_list_content, null);
        mTitleView = (TextView) view.findViewById(R.id.tv_bottom_list_title);
        mListView = (ListView) view.findViewById(R.id.lv_bottom_list);
        view.findViewById(R.id.tv_bottom_list_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own background show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        mListView.setAdapter(adapter);
        // The list height is the row count times 48 dp, capped at half the screen and never below
        // one row. At density 2.0 on a 1920 px screen, 5 rows give min(960, 480) = 480 px, 30 rows
        // give 960 px, and an empty adapter still gets 96 px.
        int maxHeight = getContext().getResources().getDisplayMetrics().heightPixels / 2;
        int rowHeight = (int) (48 * getContext().getResources().getDisplayMetrics().density);
        int height = Math.min(maxHeight, rowHeight * adapter.getCount());
        // This assumes each row is 48 dp high. The count is read only here, so later changes to
        // the adapter do not resize the list.
        mListView.getLayoutParams().height = Math.max(height, rowHeight);
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
        // A null or empty title sets the title view to GONE, so it takes no space.
        mTitleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public static class Builder<T> {

        protected final Context mContext;
        protected BaseAdapter mAdapter;
        protected CharSequence mTitle;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder<T> setAdapter(BaseAdapter adapter) {
            mAdapter = adapter;
            return this;
        }

        public Builder<T> setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public BottomListContentDialog<T> create() {
            BottomListContentDialog<T> dialog = new BottomListContentDialog<>(mContext);
            if (mAdapter != null) {
                dialog.setAdapter(mAdapter);
            }
            // setTitle runs even when no title was given, so a dialog built without one shows no
            // title row.
            dialog.setTitle(mTitle);
            return dialog;
        }
    }
}
