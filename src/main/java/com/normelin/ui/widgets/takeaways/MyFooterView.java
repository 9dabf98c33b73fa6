package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;

/**
 * Footer of a paged list: a spinner with "loading" while the next page loads, then a line of
 * text (by default "no more").
 */
public class MyFooterView extends LinearLayout {

    private ProgressBar mProgressBar;
    private TextView mTextView;

    public MyFooterView(Context context) {
        this(context, null);
    }

    public MyFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = AppTools.dip2px(context, 12);
        setPadding(0, padding, 0, padding);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mProgressBar = new ProgressBar(context);
        int size = AppTools.dip2px(context, 20);
        LayoutParams progressParams = new LayoutParams(size, size);
        progressParams.rightMargin = AppTools.dip2px(context, 8);
        addView(mProgressBar, progressParams);
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.parseColor("#999999"));
        mTextView.setTextSize(13);
        addView(mTextView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        endLoading("");
    }

    public void startLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
        mTextView.setVisibility(View.VISIBLE);
        mTextView.setText("正在加载...");
    }

    /**
     * Stops the spinner and says there is nothing more.
     */
    public void endLoading() {
        endLoading("没有更多了");
    }

    /**
     * Stops the spinner and shows the text; an empty text leaves the footer blank.
     */
    public void endLoading(String text) {
        mProgressBar.setVisibility(View.GONE);
        mTextView.setText(text);
        mTextView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
