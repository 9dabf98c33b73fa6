/*
 * Provides a list footer that is hidden in the success state and otherwise shows either a loading
 * row or an error row reading no data or network error. The inflated layout is collapsed to height
 * 0 and GONE to hide it, and restored to wrap_content and VISIBLE to show it. The lp field caches
 * its layout params between these calls. setState drives every change, and setFailClickListener
 * lets the caller react to taps on the error text in both the empty and fail states.
 */
package com.elsabex.shoppingmall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;

/**
 * CustomView--FootView 用于显示加载失败和加载成功后的结果
 */
public class FooterView extends LinearLayout {
    // 四种状态
    public static final int STATE_LOADING = 0x0001;
    public static final int STATE_FAIL = 0x0002;
    public static final int STATE_EMPTY = 0x0003;
    public static final int STATE_SUCCESS = 0x0004;

    /**
     * Last layout params set by hide or show; setState reads its height to decide whether it must
     * show the footer.
     */
    private LinearLayout.LayoutParams lp;

    private View mLayout;

    private Context context;

    private RelativeLayout rl_more_loading, rl_more_error;
    private TextView loading_error_txt;

    public FooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void setFailClickListener(OnClickListener listener) {
        loading_error_txt.setOnClickListener(listener);
    }

    public FooterView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Negative margins are ignored and the current margin is kept.
     */
    public void setBottomMargin(int bottomMargin) {
        if (bottomMargin < 0) {
            return;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLayout.getLayoutParams();
        lp.bottomMargin = bottomMargin;
        mLayout.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLayout.getLayoutParams();
        return lp.bottomMargin;
    }

    //初始化view
    private void init() {
        mLayout = LayoutInflater.from(context).inflate(R.layout.layout_footerview, null);
        mLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        this.addView(mLayout);

        rl_more_error = (RelativeLayout) mLayout.findViewById(R.id.rl_more_error);
        rl_more_loading = (RelativeLayout) mLayout.findViewById(R.id.rl_more_loading);
        loading_error_txt = (TextView) mLayout.findViewById(R.id.loading_error_txt);

        //默认为成功  初始状态隐藏该视图
        hide();
        // hide fills lp before any setState call, so a later setState(STATE_LOADING) can read
        // lp.height.
        setState(FooterView.STATE_SUCCESS);
    }

    /**
     * 隐藏该FootView，高度为0
     */
    private void hide() {
        // Height 0 together with GONE; setState tests for height 0 to know the footer is hidden.
        lp = (LayoutParams) mLayout.getLayoutParams();
        lp.height = 0;
        mLayout.setLayoutParams(lp);
        mLayout.setVisibility(View.GONE);
    }

    /**
     * 显示该FootView，高度为wrap_content
     */
    private void show() {
        lp = (LayoutParams) mLayout.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        mLayout.setLayoutParams(lp);
        mLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 设置FootView的状态
     *
     * @param state
     */
    public void setState(int state) {
        // Values other than the four constants do nothing. For LOADING, EMPTY and FAIL, show()
        // runs only when the footer is currently collapsed, and then the loading and error rows
        // are swapped.
        switch (state) {
            case STATE_SUCCESS:
                hide();
                break;
            case STATE_LOADING:
                if (lp.height == 0) {
                    show();
                }
                rl_more_error.setVisibility(View.GONE);
                rl_more_loading.setVisibility(View.VISIBLE);
                break;
            case STATE_EMPTY:
                if (lp.height == 0) {
                    show();
                }
                rl_more_loading.setVisibility(View.GONE);
                rl_more_error.setVisibility(View.VISIBLE);
                loading_error_txt.setText(com.alrevex.api.R.string.MBaseLayout_no_data);
                break;
            case STATE_FAIL:
                if (lp.height == 0) {
                    show();
                }
                rl_more_loading.setVisibility(View.GONE);
                rl_more_error.setVisibility(View.VISIBLE);
                loading_error_txt.setText(com.alrevex.api.R.string.MBaseLayout_Internet_Exception);
                break;
        }
    }

}
