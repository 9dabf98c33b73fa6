/*
 * Hosts the merchant registration flow in a ViewPager whose only page is a
 * MineActivityRegisterStoreFragment, with a TabLayout kept in step with the pager. The left button
 * asks that fragment for its current step. Depending on the step, it either confirms leaving
 * through one of two dialogs or closes at once. The right button opens the invite code screen and
 * closes this one. Each dialog is built on first use, reused while the activity lives, and
 * dismissed and dropped in onDestroy.
 */
package com.normelin.ui.activities.registers;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.util.AnimationUtil;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

public class InviteCodeJudeNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built on first use by showPayingDialog and showBackDialog and then reused; onDestroy
     * dismisses and clears both.
     */
    private Dialog payDialog, backDialog;
    private TextView tvRight;
    private TabLayout tabLayoutTitle;
    private ImageView ivLeft;
    private ViewPager vgContent;
    private FrameLayout flCotent;

    private final int COLOR_UN_SELECTED = 0xFF666666;
    private final int COLOR_SELECTED = 0xFFFF4E3D;

    private List<Fragment> mFragmentList = new ArrayList<>();
    private FragmentPagerAdapter adapter;

    /**
     * Holds the position of the last selected pager page; with a single page it stays 0.
     */
    private int mRegisterType = 0;

    private MineActivityRegisterFactoryFragment mMineActivityRegisterFactoryFragment;
    private MineActivityRegisterStoreFragment mMineActivityRegisterStoreFragment;
    private MineActivityRegisterFragment mMineActivityRegisterFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code_judge_new);
        initView();
    }

    private void initView() {

        // Emptied first so the list holds only what initFragment adds, which is one store
        // fragment.
        mFragmentList.clear();
        ivLeft = findViewById(R.id.iv_left);
        tabLayoutTitle = findViewById(R.id.tabLayout_title);
        tvRight = findViewById(R.id.tv_right);
        vgContent = findViewById(R.id.vg_content);

        ivLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);

        TabLayout.Tab tabToday = tabLayoutTitle.newTab();
        tabToday.setText("商户");
        tabLayoutTitle.addTab(tabToday);

        // Forwards page swipes to the TabLayout so the selected tab follows the pager; the tab
        // listener below drives the other direction by setting the pager's current item.
        vgContent.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutTitle));

        tabLayoutTitle.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int type = tab.getPosition();
                vgContent.setCurrentItem(type);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Runs last because it binds the TabLayout to the pager's adapter, after the tab and
        // listeners exist.
        initFragment();
    }

    private void initFragment() {

        mMineActivityRegisterStoreFragment = new MineActivityRegisterStoreFragment();
        mFragmentList.add(mMineActivityRegisterStoreFragment);

        // The adapter reads mFragmentList on each call, so page count and order follow that list;
        // position 0 is the store fragment.
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }
        };

        vgContent.setOffscreenPageLimit(2);
        vgContent.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter, which supplies no page title, so
        // the single tab's text is set again right after.
        tabLayoutTitle.setupWithViewPager(vgContent);

        tabLayoutTitle.getTabAt(0).setText("商户");

        // ViewPager keeps this listener apart from those added with addOnPageChangeListener, so
        // both the tab sync and this one receive page events.
        vgContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mRegisterType = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // The store fragment's current step decides whether leaving needs a confirmation;
                // see back.
                back(mMineActivityRegisterStoreFragment.getCurrentStep());
                break;
            case R.id.tv_right:
                // Opens the invite code screen with 1 and finishes this one so it is replaced
                // rather than stacked.
                ActivityJumpManager.toInviteCodeActivity(this, 1);
                finish();
                break;
        }
    }

    // step 2: paying, step 1: filling in the store info
    private void back(int step) {
        if (2 == step) {
            showPayingDialog();
        } else if (1 == step) {
            showBackDialog();
        } else {
            // Any step other than 1 or 2, for example 0, leaves without asking.
            AnimationUtil.finishActivityAnimation(InviteCodeJudeNewActivity.this);
        }
    }

    private void showBackDialog() {
        // The view, text and dialog are built once; later calls only show the same instance.
        if (backDialog == null) {
            View viewTvTips = LayoutInflater.from(this).inflate(R.layout.dialog_tv_register, null);
            TextView tvTips = viewTvTips.findViewById(R.id.tv_tishi);
            tvTips.setText("        确定返回,商户资料将不能保存.确定返回后,你要继续开店,可以登录个人账号,然后在个人中心点击“我要开店”可以继续开店流程,不过需要再次填写资料,您确定返回吗？");
            backDialog = DialogUtil.createOkCancleNoTitleDialog(viewTvTips, this, "确定返回", "继续填写", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backDialog.dismiss();
                    // Sends the user to the login screen when there is no user info or its user id
                    // is empty; the other listener only dismisses.
                    if (RoyalApplication.getInstance().getUserInfoBean() == null || (RoyalApplication.getInstance().getUserInfoBean() != null && TextUtils.isEmpty(RoyalApplication.getInstance().getUserInfoBean().getUserid()))) {
                        Intent localIntent = new Intent(InviteCodeJudeNewActivity.this, Mine_activity_LoginActivity.class);
                        startActivity(localIntent);
                    }
                    AnimationUtil.finishActivityAnimation(InviteCodeJudeNewActivity.this);
                    // The store form's cached input is cleared after the finish is requested,
                    // whether or not login was opened.
                    if (null != mMineActivityRegisterStoreFragment) {
                        mMineActivityRegisterStoreFragment.clearCacheData();
                    }
                }
            });


        }
        // The isShowing check keeps repeated back taps from showing the same dialog twice.
        if (!backDialog.isShowing()) {
            backDialog.show();
        }
    }

    private void showPayingDialog() {
        // Same lazy build as showBackDialog, but confirming here leaves the store fragment's
        // cached data in place.
        if (payDialog == null) {
            View viewTvTips = LayoutInflater.from(this).inflate(R.layout.dialog_tv_register, null);
            TextView tvTips = viewTvTips.findViewById(R.id.tv_tishi);
            tvTips.setText("     确定返回，你还没有开店成功，将无法使用店铺功能，您确定返回吗？");

            payDialog = DialogUtil.createOkCancleNoTitleDialog(viewTvTips, this, "确定返回", "继续支付", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payDialog.dismiss();
                    if (RoyalApplication.getInstance().getUserInfoBean() == null || (RoyalApplication.getInstance().getUserInfoBean() != null && TextUtils.isEmpty(RoyalApplication.getInstance().getUserInfoBean().getUserid()))) {
                        Intent localIntent = new Intent(InviteCodeJudeNewActivity.this, Mine_activity_LoginActivity.class);
                        startActivity(localIntent);
                    }
                    AnimationUtil.finishActivityAnimation(InviteCodeJudeNewActivity.this);
                }
            });


        }
        if (!payDialog.isShowing()) {
            payDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A still-showing dialog is dismissed before the activity goes so its window is not left
        // attached; nulling drops the references to this activity's views.
        if (payDialog != null) {
            if (payDialog.isShowing()) {
                payDialog.dismiss();
            }
            payDialog = null;
        }
        if (backDialog != null) {
            if (backDialog.isShowing()) {
                backDialog.dismiss();
            }
            backDialog = null;
        }
    }
}
