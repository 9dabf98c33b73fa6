/*
 * Wraps a ListView in a focusable popup that sizes to its content. Callers fill the list through
 * getListView, register an item listener, then show the popup. Tapping a row dismisses the popup
 * first and then passes the row's position to the listener, if one is set.
 */
package com.normelin.ui.popwindows;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.normelin.royal_home.R;

public class SpinnerPopWindow<T> extends PopupWindow {
    private Context mContext;
    private ListView mListView;
    /**
     * Null until setItemListener is called; taps still close the popup without it.
     */
    private IFLItemOnClickListener mItemSelectListener;

    public ListView getListView() {
        return mListView;
    }

    public SpinnerPopWindow(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public void setItemListener(IFLItemOnClickListener listener) {
        mItemSelectListener = listener;
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_spinner_layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // The id comes from com.alrevex.api's R, so the inflated layout must contain that id.
        mListView = (ListView) view.findViewById(com.alrevex.api.R.id.listView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing before the null check means a tap always closes the popup, whether or
                // not anyone listens.
                dismiss();
                if (mItemSelectListener != null) {
                    mItemSelectListener.onClickListener(position);
                }
            }
        });
    }


    /**
     * Receives the zero-based adapter position of the tapped row, after the popup has been told to
     * dismiss.
     */
    public interface IFLItemOnClickListener {
        /**
         * 点击位置
         *
         * @param position
         */
        void onClickListener(int position);
    }
}
