package com.normelin.ui.widgets.pager;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.alrevex.bean.index.IndexCategoryBean;

import java.util.List;

/**
 * One page of the store index category bar: the sub-categories of one category as a row of
 * tags. Tapping a tag selects it and reports (category index, tag index). The "all" page (index
 * -1) has no tags and asks for no height.
 */
public class IndexCategoryPager extends BasePager {

    private static final int PAGER_HEIGHT_DP = 46;

    private final List<IndexCategoryBean.SonBean> mSons;
    private final int mIndex;
    private LinearLayout mContainer;
    private ButtonCallBack mListener;
    private UICallBack mUIListener;
    private int mSelected = -1;

    public IndexCategoryPager(Activity activity, List<IndexCategoryBean.SonBean> sons, int index) {
        super(activity);
        mSons = sons;
        mIndex = index;
    }

    @Override
    public View initView() {
        HorizontalScrollView scrollView = new HorizontalScrollView(mActivity);
        scrollView.setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(mActivity);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContainer.setGravity(Gravity.CENTER_VERTICAL);
        scrollView.addView(mContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return scrollView;
    }

    public void setListener(ButtonCallBack listener) {
        mListener = listener;
    }

    public void setUIListener(UICallBack listener) {
        mUIListener = listener;
    }

    @Override
    public void initData() {
        boolean hasSons = mSons != null && mSons.size() > 0;
        if (mUIListener != null) {
            mUIListener.resetHeight(hasSons ? PAGER_HEIGHT_DP : 0);
        }
        mContainer.removeAllViews();
        if (!hasSons) {
            return;
        }
        int padding = AppTools.dip2px(mActivity, 12);
        for (int i = 0; i < mSons.size(); i++) {
            final int position = i;
            TextView tag = new TextView(mActivity);
            tag.setText(mSons.get(i).className);
            tag.setTextSize(13);
            tag.setGravity(Gravity.CENTER);
            tag.setPadding(padding, 0, padding, 0);
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (mListener != null) {
                        mListener.categoryClick(mIndex, position);
                        mListener.rebound();
                    }
                }
            });
            mContainer.addView(tag, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        select(mSelected);
    }

    private void select(int position) {
        mSelected = position;
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            ((TextView) mContainer.getChildAt(i)).setTextColor(i == position ? Color.parseColor("#ff3c29") : Color.parseColor("#333333"));
        }
    }

    /**
     * What the category bar reports to the store index.
     */
    public interface ButtonCallBack {
        /** A sub-category tag: category index, tag index. */
        void categoryClick(int catogary, int item);

        /** A category that has sub-categories was selected. */
        void categoryClick(String classId);

        void buttomClick(int position);

        /** "More categories". */
        void moreClick();

        /** The "all" page was selected. */
        void allCategoryClick();

        /** A category without sub-categories was selected (its list index). */
        void nullSonClassClick(int position);

        /** Scroll the header back after a choice. */
        void rebound();
    }

    public interface UICallBack {
        /** The height the pager wants, in dp. */
        void resetHeight(int height);
    }
}
