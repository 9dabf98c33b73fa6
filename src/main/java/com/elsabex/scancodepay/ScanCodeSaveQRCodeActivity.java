/*
 * Lets the user pick one of two QR code styles to save, shown as two tabs in a ViewPager.
 * obtainIntent puts a QRCodeInfoBean under "key_qr_code_info", and onMBaseCreate reads it back
 * before initView builds the pager. The adapter hands that same bean to both fragments, and the
 * tab strip is bound to the pager after the adapter is set. Tapping the left icon closes the
 * screen.
 */
package com.elsabex.scancodepay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.normelin.royal.activity.storedata.PagerSlidingTabStrip;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.bean.scancodepay.QRCodeInfoBean;

/**
 * 保存二维码到本地界面
 */
public class ScanCodeSaveQRCodeActivity extends MBaseActivity implements View.OnClickListener {

    /**
     * The bean travels as a Serializable extra, matching the getSerializableExtra read in
     * onMBaseCreate.
     */
    public static Intent obtainIntent(Context context, QRCodeInfoBean qrCodeInfoBean) {
        Intent intent = new Intent(context, ScanCodeSaveQRCodeActivity.class);
        intent.putExtra("key_qr_code_info", qrCodeInfoBean);
        return intent;
    }

    private PagerSlidingTabStrip mIndicator;
    private ViewPager mViewpager;
    private TopView mTopView;
    private ViewPageAdapter mViewPageAdapter;
    private QRCodeInfoBean mQRCodeInfoBean;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.scan_code_save_qr_code_layout);
        // This is null if the activity was started without obtainIntent's extra, and it is passed
        // unchanged to both fragments.
        mQRCodeInfoBean = (QRCodeInfoBean) getIntent().getSerializableExtra("key_qr_code_info");
        initView();
    }

    private void initView() {
        mTopView = (TopView) findViewById(R.id.top_view);
        mTopView.setTitle("请选择二维码样式");
        mTopView.setLeftImgVListener(this);
        mIndicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mViewPageAdapter = new ViewPageAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(mViewPageAdapter);
        mIndicator.setViewPager(mViewpager);
    }


    @Override
    public void onClick(View v) {
        // The left icon is the only view that registers this listener; its tap finishes the
        // activity.
        if (v.getId() == R.id.iv_left) {
            finish();
        }
    }

    /**
     * The page count is fixed at 2. Position 0 is the image-and-text style and any other position
     * is the simple style; getItem and getPageTitle use the same split.
     */
    class ViewPageAdapter extends FragmentStatePagerAdapter {

        public ViewPageAdapter(FragmentManager mgr) {
            super(mgr);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            // Each call builds a new fragment instance from the shared bean.
            if (position == 0) {
                f = ScanCodeQRCodeWithImageFragment.instanceFragment(mQRCodeInfoBean);
            } else {
                f = ScanCodeSimpleQRCodeFragment.instanceFragment(mQRCodeInfoBean);
            }
            return f;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "图文二维码";
            if (position != 0) {
                title = "极简二维码";
            }
            return title;
        }
    }
}
