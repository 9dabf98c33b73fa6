/*
 * A full-screen pager of images whose urls, start index and display options arrive as Intent
 * extras. ImagePagerAdapter makes each page as an ImageDetailWaterMarkFragment when the watermark
 * extra is true, and as an ImageDetailFragment otherwise. The WeChat style binds a
 * ViewPagerIndicator to the pager. The default style shows a TextView formatted from
 * R.string.viewpager_indicator with the 1-based page and the page count, updated from
 * onPageSelected. The current page is saved in onSaveInstanceState and, when present, restored in
 * onCreate in place of the start index extra.
 */
package com.normelin.royal.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.normelin.royal.adapter.HackyViewPager;
import com.normelin.royal.util.ViewSetUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.ViewPagerIndicator;
import com.normelin.royal_home.R;

import java.util.ArrayList;

/**
 * 描述：图片浏览界面
 *
 * @Classname ImagePagerActivity
 */
public class ImagePagerActivity extends FragmentActivity {

    /**
     * Intent extra keys read in onCreate; callers must use these constants, because the key
     * strings are matched exactly as written.
     */
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_SHOW_INDICATOR = "show_indicator";
    public static final String EXTRA_SHOW_WATERMARK = "show_watermak";
    public static final String EXTRA_STYLE_WECHAT = "style_wechat";


    private static final String STATE_POSITION = "STATE_POSITION";


    private HackyViewPager mPager;
    private ImagePagerAdapter mAdapter;

    private TextView indicator;
    private LoadingDialog loading;
    private Bitmap currentImageBitmap;
    private int pagerPosition;
    private ArrayList<String> urls;
    private boolean showIndicator = true;
    private boolean showWaterMark = false;

    // 是否使用微信风格的图片浏览
    private boolean isWeChatStyle = false;

    private ViewPagerIndicator weChatStyleIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read first because it picks the layout, and the two layouts hold different indicator
        // views.
        isWeChatStyle = getIntent().getBooleanExtra(EXTRA_STYLE_WECHAT, false);

        setContentView(isWeChatStyle ? R.layout.image_detail_wechat_style_pager : R.layout.image_detail_pager);
        ViewSetUtil.setChatActivityTranslucentStatus(this);

        // Defaults when an extra is absent are index 0, indicator shown and watermark off.
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        showIndicator = getIntent().getBooleanExtra(EXTRA_SHOW_INDICATOR, true);
        showWaterMark = getIntent().getBooleanExtra(EXTRA_SHOW_WATERMARK, false);
        loading = new LoadingDialog(this, null);

        mPager = (HackyViewPager) findViewById(com.alrevex.api.R.id.pager);
        mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);

        mPager.setAdapter(mAdapter);

        // A limit equal to the url count keeps the fragment of every page once it is made; for
        // example, 6 urls keep all 6 pages alive.
        mPager.setOffscreenPageLimit(urls.size());

        indicator = (TextView) findViewById(R.id.indicator);


        if (isWeChatStyle) {
            weChatStyleIndicator = (ViewPagerIndicator) findViewById(R.id.indicator_wechat);
            weChatStyleIndicator.setViewPager(mPager);
            weChatStyleIndicator.refreshIndicator(urls.size());
        } else {

            if (!showIndicator) {
                indicator.setVisibility(View.GONE);
            }

            // Starts at page 1 of getCount(), and the listener below changes the first number as
            // the user swipes.
            CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
            indicator.setText(text);

            // 更新下标
            mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int arg0) {
                    // pagerPosition is updated only in the default style, because the WeChat style
                    // sets no listener here; state saving reads getCurrentItem() instead.
                    pagerPosition = arg0;
                    // arg0 is 0-based, so the third of five pages is formatted with 3 and 5.
                    CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, mPager.getAdapter().getCount());
                    indicator.setText(text);
                }
            });
        }

        // A position saved before the activity was recreated overrides the index extra.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        // Set last, after the adapter and any listener are in place.
        mPager.setCurrentItem(pagerPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<String> fileList;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // A null url list gives zero pages.
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // showWaterMark is read from the Intent in onCreate before the adapter is set, so
            // every page uses the same fragment type.
            String url = fileList.get(position);
            return showWaterMark ? ImageDetailWaterMarkFragment
                    .newInstance(url) : ImageDetailFragment
                    .newInstance(url);
        }

    }

}
