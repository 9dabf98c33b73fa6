/*
 * Shows a tab strip over a pager whose first tab is a fixed "all" page, followed by one page for
 * each entry in mData.list, and reports tab choices to a ButtonCallBack. addViewToList builds
 * every IndexCategoryPager once, and the adapter only attaches their root views. Selecting a tab
 * resizes the pager, tells the callback, and loads that page's data. The data-bearing constructor
 * stores mData and callBack before initView runs, because initView reads both.
 */
package com.normelin.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.normelin.royal.activity.storedata.PagerSlidingTabStrip;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.ContentViewPager;
import com.normelin.royal_home.R;
import com.normelin.ui.widgets.pager.BasePager;
import com.normelin.ui.widgets.pager.IndexCategoryPager;
import com.alrevex.bean.index.IndexCategoryBean;

import java.util.ArrayList;
import java.util.List;

public class IndexCategoryShowView extends LinearLayout implements View.OnClickListener {


    private PagerSlidingTabStrip mIndicator;
    private ContentViewPager mViewPager;
    /**
     * One pager per tab: index 0 is the "all" pager, and index i belongs to mData.list.get(i - 1),
     * so it always holds list size + 1 entries.
     */
    private List<BasePager> lists = new ArrayList<BasePager>();
    private PagerAdapter adapter;
    private Context mContext;
    private IndexCategoryBean.BodyBean mData;
    private IndexCategoryPager.ButtonCallBack callBack;

    public IndexCategoryShowView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public IndexCategoryShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public IndexCategoryShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    /**
     * The data and callback must be assigned before initView, which builds the pages from mData
     * and fires allCategoryClick.
     */
    public IndexCategoryShowView(Context context, IndexCategoryBean.BodyBean src, IndexCategoryPager.ButtonCallBack listener) {
        super(context);
        mContext = context;
        mData = src;
        callBack = listener;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.layout_choose_category_for_index, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mIndicator = (PagerSlidingTabStrip) view.findViewById(R.id.indicator);
        mViewPager = (ContentViewPager) view.findViewById(R.id.vp_pager);
        // Assigns the field declared further down, after onClick's neighbours, and routes its
        // clicks to onClick.
        mGoToMore = (TextView) view.findViewById(R.id.tv_more);
        mGoToMore.setOnClickListener(this);
        // Pages are created before the adapter exists, so instantiateItem can index lists by the
        // same position range that getCount reports.
        addViewToList();
        adapter = new PagerAdapter() {

            @Override
            public int getCount() {
                // Categories plus one leading "all" tab, e.g. 3 categories give 4 pages; with no
                // data the pager is empty.
                return mData != null && mData.list != null ? mData.list.size() + 1 : 0;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (mData != null && mData.list != null) {
                    // Titles shift by one after the fixed first title, e.g. position 2 shows the
                    // className of list item 1.
                    return position == 0 ? "全部" : mData.list.get(position - 1).className;
                }
                return super.getPageTitle(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The pager object is reused, so its same root view is added back whenever the
                // page is instantiated again after destroyItem removed it.
                IndexCategoryPager pager = (IndexCategoryPager) lists.get(position);
                container.addView(pager.mRootView);


                // Both listeners are attached again on every instantiation.
                pager.setListener(callBack);
                pager.setUIListener(new IndexCategoryPager.UICallBack() {
                    @Override
                    public void resetHeight(int height) {
                        LinearLayout.LayoutParams lp = (LayoutParams) mViewPager.getLayoutParams();
                        // The pager reports its wanted height in dp, which is converted to pixels
                        // before it is applied to the ViewPager.
                        lp.height = AppTools.dip2px(getContext(), height);
                        mViewPager.setLayoutParams(lp);
                    }
                });
                return pager.mRootView;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // The root view returned by instantiateItem serves as the page key.
                return arg0 == arg1;
            }


        };

        mViewPager.setAdapter(adapter);
        // The adapter is set first because the tab strip reads page titles and count from it.
        mIndicator.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        // Only the first page loads eagerly, and the others load when their tab is selected.
        lists.get(0).initData();
        // The view starts on the "all" tab, with the pager collapsed to 0 dp and allCategoryClick
        // fired once during construction.
        if (mViewPager.getCurrentItem() == 0) {
            LinearLayout.LayoutParams lp = (LayoutParams) mViewPager.getLayoutParams();
            lp.height = AppTools.dip2px(getContext(), 0);
            mViewPager.setLayoutParams(lp);
            callBack.allCategoryClick();
        }
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    callBack.allCategoryClick();
                    LinearLayout.LayoutParams lp = (LayoutParams) mViewPager.getLayoutParams();
                    lp.height = AppTools.dip2px(getContext(), 0);
                    mViewPager.setLayoutParams(lp);
                } else if (mData != null && mData.list != null && mData.list.size() > 0) {
                    // Taken together, these checks pass only when son is non-null and non-empty; a
                    // null or empty son list falls through to the else branch.
                    if (mData.list.get(position - 1).son != null && (
                            mData.list.get(position - 1).son == null || mData.list.get(position - 1).son.size() != 0)) {
                        if (mData.list.get(position - 1).son != null && mData.list.get(position - 1).son.size() > 0) {
                            LinearLayout.LayoutParams lp = (LayoutParams) mViewPager.getLayoutParams();
                            // A category with subcategories opens the pager to 46 dp and reports
                            // its classId.
                            lp.height = AppTools.dip2px(getContext(), 46);
                            mViewPager.setLayoutParams(lp);
                            callBack.categoryClick(mData.list.get(position - 1).classId);
                        }
                    } else {
                        LinearLayout.LayoutParams lp = (LayoutParams) mViewPager.getLayoutParams();
                        lp.height = AppTools.dip2px(getContext(), 0);
                        mViewPager.setLayoutParams(lp);
                        // A category without subcategories collapses the pager and reports its
                        // zero-based list index, e.g. tab 3 reports 2.
                        callBack.nullSonClassClick(position - 1);
                    }
                }
                mViewPager.setCurrentItem(position);
                // Data loads on every selection, including revisits to a tab.
                lists.get(position).initData();
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });


    }


    private void addViewToList() {
        if (mData != null && mData.list != null) {
            // The loop runs size + 1 times. Slot 0 gets a null son list and index -1, and slot i
            // gets category i - 1's son list and index. The casts require the context to be an
            // Activity.
            for (int i = 0; i < mData.list.size() + 1; i++) {
                if (i == 0) {
                    lists.add(new IndexCategoryPager((Activity) mContext, null, -1));
                } else {
                    lists.add(new IndexCategoryPager((Activity) mContext, mData.list.get(i - 1).son, i - 1));

                }
            }
        }
    }

    private TextView mGoToMore;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_more:
                // moreClick fires only when a callback was supplied.
                if (null != callBack) {
                    callBack.moreClick();
                }
                break;
        }
    }
}
