/*
 * Hosts the bill (statement) screen: it checks the intent extras, builds two tabbed pages of bills
 * (settled and unsettled) and handles the result of creating a new bill. Type 1 pairs the settled
 * page with the mall's unsettled page, and any other type pairs it with the store's unsettled
 * page. Bill creation goes through a lazily created MallAccountCreateHelper, which reports back
 * through the IAccountCreateInterface callbacks. Those callbacks show an error dialog, or announce
 * success on the event bus and move on to the detail screen. onDestroy releases the helper and the
 * dialog.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.alrevex.bean.shoppingmall.GenerateAccountResponse;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseSimpleDialog;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 功能：商城对账单
 */
public class MallAccountStatementActivity extends MBaseActivity implements View.OnClickListener, MallAccountCreateHelper.IAccountCreateInterface {
    private TextView mTitle;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private MallSettlementAccountFragment mSettlementAccountFragment;
    private MallNotSettlementAccountFragment mNotSettlementAccountFragment;
    /**
     * Tab captions indexed by page position; the fragment list built below always holds exactly
     * two entries, matching these two titles.
     */
    private String[] mTabTitles = {"已出账", "未出账"};
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Starts at -1, the value the intent read below defaults to and onMBaseCreate rejects; the
     * titles treat 1 as mall, 2 as statement and anything else as store.
     */
    private int mAccountType = -1;
    private String mMallId, mStoreId;
    private StoreNotSettlementAccountFragment mStoreNotSettlementAccountFragment;
    private MallAccountCreateHelper mAccountCreateHelper;
    private MBaseSimpleDialog mAccountCreateErrorDialog;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        mAccountType = getIntent().getIntExtra("account_type", -1);
        mMallId = getIntent().getStringExtra("key_mall_id");
        mStoreId = getIntent().getStringExtra("key_store_id");
        // Leaving before setContentView means initView and initFragments never run, so the views
        // and fragments stay null on a finished activity.
        if (mAccountType == -1 || StringUtil.isEmpty(mMallId)) {
            finish();
            return;
        }

        // 非商场类型必须带店铺ID
        if (mAccountType != 1 && StringUtil.isEmpty(mStoreId)) {
            finish();
            return;
        }

        setContentView(R.layout.activity_mall_account_statement);
        initView();
        initFragments();
    }

    private void initView() {
        mTitle = findViewById(R.id.tv_mall_account_title);
        // Picks the title by type, for example 2 gives "对账单" and 3 gives "店铺账单".
        mTitle.setText(mAccountType == 1 ? "商场账单" : (mAccountType == 2 ? "对账单" : "店铺账单"));
        findViewById(R.id.iv_back_arrow).setOnClickListener(this);
        mViewPager = findViewById(R.id.vp_mall_fragment);
        mTabLayout = findViewById(R.id.tab_layout);
    }

    private void initFragments() {
        // Cleared first so that a repeated call does not leave more than two pages behind the two
        // tab titles.
        mFragmentList.clear();
        mSettlementAccountFragment = MallSettlementAccountFragment.getInstance(mAccountType, mMallId, mStoreId);
        if (mAccountType == 1) {
            mNotSettlementAccountFragment = MallNotSettlementAccountFragment.getInstance(mMallId);
            mFragmentList.add(mSettlementAccountFragment);
            mFragmentList.add(mNotSettlementAccountFragment);
        } else {
            mStoreNotSettlementAccountFragment = StoreNotSettlementAccountFragment.getInstance(mAccountType, mStoreId);
            mFragmentList.add(mSettlementAccountFragment);
            mFragmentList.add(mStoreNotSettlementAccountFragment);
        }

        // The adapter serves the fragments already built in mFragmentList instead of creating them
        // in getItem, so the page order is settled-first and then unsettled.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTabTitles[position];
            }
        });

        // Runs after setAdapter so that the tabs are built from the adapter's page count and
        // getPageTitle captions.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back_arrow) {
            finish();
        }
    }

    /**
     * 生成账单
     */
    public void createAccount() {
        // The helper is created on first use and reused afterwards; this activity is passed as
        // both its context and its callback listener.
        if (mAccountCreateHelper == null) {
            mAccountCreateHelper = new MallAccountCreateHelper(this, this);
        }

        mAccountCreateHelper.showConfirmDialog(mStoreId);
    }

    @Override
    public void onAccountCreateStart() {

    }

    @Override
    public void onAccountCreateError(String errorMsg) {
        // A callback that arrives after finish() would otherwise try to show a dialog on a closing
        // window.
        if (isFinishing()) {
            return;
        }

        // Any earlier error dialog is cancelled before the field is replaced, so that repeated
        // errors do not stack dialogs.
        if (mAccountCreateErrorDialog != null) {
            mAccountCreateErrorDialog.cancel();
        }

        mAccountCreateErrorDialog = new MBaseSimpleDialog(this, "", errorMsg, "", "确定");
        if (!mAccountCreateErrorDialog.isShowing()) {
            mAccountCreateErrorDialog.show();
        }
    }

    @Override
    public void onAccountCreateSuccess(GenerateAccountResponse.BodyBean accountBean) {
        if (isFinishing()) {
            return;
        }

        ToastUtil.show("账单生成成功");
        // The tagged event is posted before this screen closes, so subscribers listening on that
        // tag can reload their bill lists.
        EventBus.getDefault().post(new MBaseEvent(""), "tag_account_generate_success");

        Intent accountDetailIntent = new Intent(this, MallAccountDetailActivity.class);
        accountDetailIntent.putExtra("key_account_id", accountBean.getAccountingId());
        accountDetailIntent.putExtra("key_store_id", mStoreId);
        // Opens the detail screen for the newly generated bill with marker value 1 and the current
        // store ID, then finishes this screen so Back does not return here.
        accountDetailIntent.putExtra("key_bundle_data_1", 1);
        startActivity(accountDetailIntent);
        finish();
    }

    @Override
    public void onAccountCreatingBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The helper and the dialog are released and their references cleared before the
        // superclass teardown.
        if (mAccountCreateHelper != null) {
            mAccountCreateHelper.destroyHelper();
            mAccountCreateHelper = null;
        }

        if (mAccountCreateErrorDialog != null) {
            mAccountCreateErrorDialog.cancel();
            mAccountCreateErrorDialog = null;
        }

        super.onDestroy();
    }
}
