/*
 * Shows a list of items as image pages in a ViewPager, with a row of dots over its bottom centre.
 * The caller supplies the data and a callback that fills each page's ImageView, and the pager's
 * page-change listener recolours the dots. A main-thread Handler turns one page every four
 * seconds, wrapping from the last page back to the first, but only while there are at least two
 * items. The timer restarts when data is set or the view is attached, and stops when it is
 * detached.
 */
package com.alrevex.widget.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture banner that turns every few seconds, with dots showing the page. The page's picture
 * is filled by the {@link OnSetBannerItemViewListener}; taps go to the
 * {@link OnBannerItemViewClickListener}.
 */
public class BannerViewPager extends FrameLayout {

    /**
     * Milliseconds between automatic page turns.
     */
    private static final long TURN_DELAY = 4000;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy of the caller's list; the adapter, dots and timer all read its size, and it changes
     * only in setBannerDataList, which also replaces the adapter.
     */
    private final List<Object> bannerDataList = new ArrayList<Object>();
    private OnSetBannerItemViewListener<Object> onSetBannerItemViewListener;
    private OnBannerItemViewClickListener onBannerItemViewClickListener;

    private final Runnable turnRunnable = new Runnable() {
        @Override
        public void run() {
            int count = bannerDataList.size();
            if (count > 1) {
                // Modulo wraps the last page to 0: with 3 pages, 2 goes to 0. The runnable reposts
                // itself, and each place that starts it first removes any pending run so chains do
                // not pile up.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                handler.postDelayed(this, TURN_DELAY);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(8);
        addView(indicator, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 6 dp at density 2.75 gives 16.5 + 0.5, truncated to 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public List<?> getBannerDataList() {
        return bannerDataList;
    }

    @SuppressWarnings("unchecked")
    public <T> void setBannerDataList(List<T> list, OnSetBannerItemViewListener<T> listener) {
        // The pending turn is cancelled before the list changes so it cannot advance a pager whose
        // page count is being replaced.
        handler.removeCallbacks(turnRunnable);
        bannerDataList.clear();
        if (list != null) {
            bannerDataList.addAll(list);
        }
        // Stored as Object so the adapter can pass any element; the cast holds because every
        // element came from the list of T given with this listener.
        onSetBannerItemViewListener = (OnSetBannerItemViewListener<Object>) listener;
        // A new adapter, rather than notifying the old one, makes the pager rebuild every page for
        // the new list.
        viewPager.setAdapter(new BannerAdapter());
        buildDots();
        if (bannerDataList.size() > 1) {
            handler.postDelayed(turnRunnable, TURN_DELAY);
        }
    }

    public void setOnBannerItemViewClickListener(OnBannerItemViewClickListener listener) {
        this.onBannerItemViewClickListener = listener;
    }

    private void buildDots() {
        indicator.removeAllViews();
        // Dots appear only for two or more items; a single banner gets none.
        if (bannerDataList.size() < 2) {
            return;
        }
        for (int i = 0; i < bannerDataList.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = params.rightMargin = dp(3);
            indicator.addView(dot, params);
        }
        // Highlights the current page at once, since onPageSelected does not run for the initial
        // page.
        selectDot(viewPager.getCurrentItem());
    }

    private void selectDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // The selected dot is opaque white and the others are half-transparent white.
            indicator.getChildAt(i).setBackgroundColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(turnRunnable);
        if (bannerDataList.size() > 1) {
            handler.postDelayed(turnRunnable, TURN_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing callbacks on detach stops the handler from turning a banner that is no longer
        // on screen.
        handler.removeCallbacks(turnRunnable);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return bannerDataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (onSetBannerItemViewListener != null) {
                onSetBannerItemViewListener.setBannerItemView(bannerDataList.get(position), imageView, position);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerItemViewClickListener != null) {
                        // Reports the position captured when this page was created, with the
                        // tapped view and this banner as parent.
                        onBannerItemViewClickListener.bannerItemViewClick(position, v, BannerViewPager.this);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Each page object is its ImageView, which is why isViewFromObject compares by
            // identity.
            container.removeView((View) object);
        }
    }

    public interface OnSetBannerItemViewListener<T> {
        void setBannerItemView(T data, ImageView imageView, int position);
    }

    public interface OnBannerItemViewClickListener {
        void bannerItemViewClick(int position, View view, ViewGroup parent);
    }
}
