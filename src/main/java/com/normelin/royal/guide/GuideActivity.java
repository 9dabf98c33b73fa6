/*
 * The pager, the dots and the buttons all depend on GUIDE_TITLES. Its length sets the page count,
 * the dot count and which page is last, and GUIDE_CONTENTS is read at the same position, so the
 * two arrays must stay the same length. Each page change recolors the dots and swaps the buttons:
 * start shows only on the last page, and skip shows on every other page. Both buttons call
 * enterApp, which hands off to LauncherUtil at most once.
 */
package com.normelin.royal.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.util.LauncherUtil;
import com.normelin.royal_home.R;

/**
 * 引导页：安装后第一次启动时由 HomePanDuan 打开。
 * Pages through the guide; "立即体验" on the last page (or "跳过" on any page) goes on the way
 * HomePanDuan's normal start does, through LauncherUtil, which opens Home and finishes this screen.
 */
public class GuideActivity extends BaseActivity {

    private static final String[] GUIDE_TITLES = {"逛身边好店", "开店做生意", "随时随地沟通"};
    private static final String[] GUIDE_CONTENTS = {
            "附近的店铺、商品与优惠，一目了然",
            "免费开店，商品发布、订单管理一手掌握",
            "消息、红包、转账，买卖双方即时联系"};

    private ViewPager mViewPager;
    private LinearLayout mDotsLL;
    private TextView mStartTv;
    private TextView mSkipTv;
    /**
     * Blocks a second hand-off, for example when skip is tapped twice before this screen closes.
     */
    private boolean isEntered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        mViewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        mDotsLL = (LinearLayout) findViewById(R.id.guide_dots);
        mStartTv = (TextView) findViewById(R.id.guide_start);
        mSkipTv = (TextView) findViewById(R.id.guide_skip);

        mViewPager.setAdapter(new GuidePagerAdapter());
        initDots();
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
        // onPageSelected does not fire for the first page shown, so page 0 is styled here.
        selectDot(0);

        View.OnClickListener enterListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterApp();
            }
        };
        mStartTv.setOnClickListener(enterListener);
        mSkipTv.setOnClickListener(enterListener);
    }

    private void initDots() {
        // 8 dp converted to pixels, for example 24 px at density 3.0. Each side gets half that as
        // a margin, so neighbouring dots sit one dot-width apart.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < GUIDE_TITLES.length; i++) {
            View dot = new View(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            dot.setLayoutParams(lp);
            mDotsLL.addView(dot);
        }
    }

    private void selectDot(int position) {
        for (int i = 0; i < mDotsLL.getChildCount(); i++) {
            mDotsLL.getChildAt(i).setBackgroundColor(i == position ? 0xFFE84E40 : 0xFFCCCCCC);
        }
        boolean isLast = position == GUIDE_TITLES.length - 1;
        // Start is INVISIBLE rather than GONE, so it keeps its space on earlier pages. Skip is
        // taken out of the layout on the last page.
        mStartTv.setVisibility(isLast ? View.VISIBLE : View.INVISIBLE);
        mSkipTv.setVisibility(isLast ? View.GONE : View.VISIBLE);
    }

    /**
     * 进入应用
     */
    private void enterApp() {
        if (isEntered) {
            return;
        }
        isEntered = true;
        LauncherUtil.launcherProcess(this);
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return GUIDE_TITLES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is its own key, because instantiateItem returns the inflated view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(GuideActivity.this).inflate(R.layout.item_guide_page, container, false);
            ((TextView) page.findViewById(R.id.guide_page_title)).setText(GUIDE_TITLES[position]);
            ((TextView) page.findViewById(R.id.guide_page_content)).setText(GUIDE_CONTENTS[position]);
            // The adapter must add the page itself, and destroyItem removes that same view.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
