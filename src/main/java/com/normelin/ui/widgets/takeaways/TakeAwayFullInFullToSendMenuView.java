/*
 * Draws a three-item tab bar. A click on an item colors its label red, shows its bottom indicator,
 * hides the other two indicators, and then notifies the Callback. mCurrentItem holds the selected
 * index and starts at -1, so no item counts as selected until the first click, and clicks on the
 * item already selected are ignored. The label setters skip empty text, and the getters expose the
 * label views.
 */
package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

/**
 * 外卖 全城配送  menu
 */

public class TakeAwayFullInFullToSendMenuView extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout mToStartRL;
    private RelativeLayout mPlayRL;
    private RelativeLayout mOverRL;
    private TextView mToStartTV;
    private TextView mPlayTV;
    private TextView mOverTV;
    private View mToStartView;
    private View mPlayView;
    private View mOverView;

    /**
     * Opaque ARGB colors: gray for unselected labels, red for the selected one.
     */
    private static final int COLOR_UNSELECT = 0xFF666666;
    private static final int COLOR_SELECT = 0xFFFF3C29;
    /**
     * Index of the selected item (0, 1 or 2), or -1 before any click.
     */
    private int mCurrentItem = -1;

    private Callback mCallback;

    public TakeAwayFullInFullToSendMenuView(Context context) {
        super(context);
        initViews();
    }

    public TakeAwayFullInFullToSendMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TakeAwayFullInFullToSendMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    private void initViews() {
        // Inflated without a parent, so the root layout params in the XML are dropped; addView
        // supplies full width and wrap-content height instead.
        View view = View.inflate(getContext(), R.layout.layout_take_away_full_in_full_to_send_menu, null);
        addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        mToStartRL = (RelativeLayout) view.findViewById(R.id.rl_menu_to_start);
        mPlayRL = (RelativeLayout) view.findViewById(R.id.rl_menu_play);
        mOverRL = (RelativeLayout) view.findViewById(R.id.rl_menu_over);

        mToStartTV = (TextView) view.findViewById(R.id.tv_menu_to_start);
        mPlayTV = (TextView) view.findViewById(R.id.tv_menu_play);
        mOverTV = (TextView) view.findViewById(R.id.tv_menu_over);

        mToStartView = view.findViewById(R.id.view_menu_to_start_bottom);
        mPlayView = view.findViewById(R.id.view_menu_play_bottom);
        mOverView = view.findViewById(R.id.view_menu_over_bottom);

        mToStartRL.setOnClickListener(this);
        mPlayRL.setOnClickListener(this);
        mOverRL.setOnClickListener(this);
    }

    /**
     * One method per item; switchItem calls it only when the selection changes, and after the
     * highlight is updated.
     */
    public interface Callback {
        void onToStartClick();

        void onPlayClick();

        void onOverClick();
    }

    @Override
    public void onClick(View v) {
        // Maps the three item containers to indexes 0, 1 and 2.
        switch (v.getId()) {
            case R.id.rl_menu_to_start:
                switchItem(0);
                break;
            case R.id.rl_menu_play:
                switchItem(1);
                break;
            case R.id.rl_menu_over:
                switchItem(2);
                break;
        }
    }

    private void switchItem(int index) {
        // Tapping the selected item again returns here; for example, tapping the middle item twice
        // calls onPlayClick only once.
        if (mCurrentItem == index) {
            return;
        }

        mCurrentItem = index;
        switch (index) {
            case 0:
                mToStartView.setVisibility(VISIBLE);
                mPlayView.setVisibility(GONE);
                mOverView.setVisibility(GONE);
                mToStartTV.setTextColor(COLOR_SELECT);
                mPlayTV.setTextColor(COLOR_UNSELECT);
                mOverTV.setTextColor(COLOR_UNSELECT);

                // The callback is optional; without one, only the highlight changes.
                if (null != mCallback) {
                    mCallback.onToStartClick();
                }
                break;
            case 1:
                mToStartView.setVisibility(GONE);
                mPlayView.setVisibility(VISIBLE);
                mOverView.setVisibility(GONE);
                mToStartTV.setTextColor(COLOR_UNSELECT);
                mPlayTV.setTextColor(COLOR_SELECT);
                mOverTV.setTextColor(COLOR_UNSELECT);

                if (null != mCallback) {
                    mCallback.onPlayClick();
                }
                break;
            case 2:
                mToStartView.setVisibility(GONE);
                mPlayView.setVisibility(GONE);
                mOverView.setVisibility(VISIBLE);
                mToStartTV.setTextColor(COLOR_UNSELECT);
                mPlayTV.setTextColor(COLOR_UNSELECT);
                mOverTV.setTextColor(COLOR_SELECT);

                if (null != mCallback) {
                    mCallback.onOverClick();
                }
                break;
        }
    }

    public void setLeftText(String text) {
        // Text that AppTools.isEmpty reports as empty keeps the current label; the same rule holds
        // for the middle and right setters.
        if (!AppTools.isEmpty(text)) {
            mToStartTV.setText(text);
        }
    }

    /**
     * Returns the label view itself, so callers can change its style beyond text.
     */
    public TextView getStartTv() {
        return mToStartTV;
    }

    public void setMiddleText(String text) {
        if (!AppTools.isEmpty(text)) {
            mPlayTV.setText(text);
        }
    }

    public TextView getPlayTv() {
        return mPlayTV;
    }

    public void setRightText(String text) {
        if (!AppTools.isEmpty(text)) {
            mOverTV.setText(text);
        }
    }

    public TextView getOverTv() {
        return mOverTV;
    }

}
