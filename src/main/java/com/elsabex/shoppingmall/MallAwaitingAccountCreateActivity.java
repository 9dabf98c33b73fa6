/*
 * Shows a store's pending bill for the current month and lets the user generate it. onMBaseCreate
 * reads the store id and name from the Intent, builds the views and a two-page ViewPager, then
 * requests the bill detail. The settle button stays disabled until that request returns a body.
 * Tapping it lazily creates a MallAccountCreateHelper, which reports back through the
 * IAccountCreateInterface callbacks. On success those callbacks post an EventBus event, open the
 * detail page and close this screen, and onDestroy releases the helper and any error dialog.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.GenerateAccountResponse;
import com.alrevex.bean.shoppingmall.MallAccountDetailResponse;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * <p>功能描述：商场生成账单页面</p>
 *
 */
public class MallAwaitingAccountCreateActivity extends MBaseActivity implements View.OnClickListener, MallAccountCreateHelper.IAccountCreateInterface {
    private TopView mTopView;
    private TextView mTvStoreName;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private Button mBtnSettle;

    private MBaseLayoutContainer mBaseLayoutContainer;
    /**
     * Only one error dialog is kept; a newer error cancels the previous one before replacing this
     * reference.
     */
    private MBaseSimpleDialog mAccountCreateErrorDialog;

    private String mStoreId;
    private String mStoreName;
    private MallAccountItemiseArgumentFragment mItemiseArgumentFragment;
    private MallAccountItemiseOrderFragment mItemiseOrderFragment;
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Titles match mFragmentList by index: 0 is the expected-amount page and 1 the order-income
     * page.
     */
    private String[] mTabTitles = new String[]{"预计出账金额", "订单收入"};
    /**
     * Stays null until the detail request succeeds with a non-null body; getAccountDetailInfo
     * returns it as is.
     */
    private MallAccountDetailResponse.BodyBean mBodyBean;
    /**
     * Created on the first settle click, reused for later clicks and released in onDestroy.
     */
    private MallAccountCreateHelper mAccountCreateHelper;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        this.mStoreId = getIntent().getStringExtra("key_store_id");
        this.mStoreName = getIntent().getStringExtra("key_store_name");
        // The screen needs a store id for both the request and the order fragment. Without it, the
        // screen finishes before any layout is set, so initView never runs with a missing id.
        if (StringUtil.isEmpty(mStoreId)) {
            finish();
            return;
        }

        setContentView(R.layout.activity_mall_awaiting_account_create);
        initView();
        initFragments();
        requestAccountDetail();
    }

    private void initView() {
        mTopView = findViewById(R.id.top_view);
        // Calendar.MONTH is zero-based, so one is added. For example, in March get returns 2 and
        // the title reads 3月待出账详情.
        mTopView.setTitle(String.format("%s月待出账详情", Calendar.getInstance().get(Calendar.MONTH) + 1));
        mTopView.getIv_left().setOnClickListener(this);
        mTvStoreName = findViewById(R.id.tv_awaiting_account_create_store_name);
        // mStoreName is rendered as HTML text and may be null when the extra was absent.
        HtmlUtil.setTextWithHtml(mTvStoreName, mStoreName);
        mViewPager = findViewById(R.id.vp_awaiting_account_create);
        mTabLayout = findViewById(R.id.tab_layout);
        mBtnSettle = findViewById(R.id.btn_create_account);
        mBtnSettle.setOnClickListener(this);
        // Kept disabled until requestAccountDetail receives a body, so the helper is never started
        // without loaded detail.
        mBtnSettle.setEnabled(false);

        mBaseLayoutContainer = new MBaseLayoutContainer(findViewById(R.id.layout_content_view));
        // Clicking the empty or error layout retries: the loading state returns and the same
        // request is sent again.
        mBaseLayoutContainer.setOnMBaseLayoutClick((v, clickedView, layout) -> {
            mBaseLayoutContainer.showLoadingViewProgress();
            requestAccountDetail();
        });
        // The loading state is replaced by the content or empty view in the request callbacks.
        mBaseLayoutContainer.showLoadingViewProgress();
    }

    private void initFragments() {
        mFragmentList.clear();
        // The argument page goes in at index 0 and the order page at index 1, matching mTabTitles.
        mItemiseArgumentFragment = MallAccountItemiseArgumentFragment.getInstance(0, 1);
        mItemiseOrderFragment = MallAccountItemiseOrderFragment.getInstance(1, mStoreId, "");
        mFragmentList.add(mItemiseArgumentFragment);
        mFragmentList.add(mItemiseOrderFragment);

        // getItem returns the prebuilt instances from the list instead of creating new fragments.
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
        // Tab labels come from the adapter's getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * 请求商场商家账单详情
     */
    private void requestAccountDetail() {
        // Any return value other than -1 is treated as a parameter error code, which
        // ParamVerifyCodeContainer turns into a toast message.
        int res = StoreMarketApi.getMallAccountDetail(mStoreId, "", 2, new BaseMetaCallBack<MallAccountDetailResponse>() {
            @Override
            public void onSuccess(MallAccountDetailResponse result, int id) {
                // A callback can arrive after the activity has started finishing; views are left
                // untouched then.
                if (isFinishing()) {
                    return;
                }

                // With a null body the empty view is shown and the settle button stays disabled.
                if (result.getBody() != null) {
                    mBodyBean = result.getBody();
                    mBtnSettle.setEnabled(true);
                    mBaseLayoutContainer.showContentView();

                } else {
                    mBaseLayoutContainer.showEmptyView();
                }
            }

            @Override
            public void onError(int code, String errorMessage, int id) {
                if (isFinishing()) {
                    return;
                }

                showToast(errorMessage);
                // The error is shown as a toast and in the empty view, whose click retries the
                // request.
                mBaseLayoutContainer.showEmptyView(errorMessage);
            }
        }, "AccountDetail");
        if (res != -1) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(res));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;

            case R.id.btn_create_account:
                // The activity serves as both the context and the callback target for the helper.
                if (mAccountCreateHelper == null) {
                    mAccountCreateHelper = new MallAccountCreateHelper(this, this);
                }
                mAccountCreateHelper.showConfirmDialog(mStoreId);

                break;

            default:
                break;
        }
    }

    @Override
    public void onAccountCreateStart() {

    }

    @Override
    public void onAccountCreateError(String msg) {
        if (isFinishing()) {
            return;
        }

        // The previous dialog is cancelled so repeated errors do not stack dialogs.
        if (mAccountCreateErrorDialog != null) {
            mAccountCreateErrorDialog.cancel();
        }

        // An empty message falls back to a default text; only the right button gets a label.
        mAccountCreateErrorDialog = new MBaseSimpleDialog(this, "", StringUtil.isEmpty(msg) ? "账单生成异常" : msg, "", "确定");
        if (!mAccountCreateErrorDialog.isShowing()) {
            mAccountCreateErrorDialog.show();
        }
    }

    @Override
    public void onAccountCreateSuccess(GenerateAccountResponse.BodyBean accountInfo) {
        // A null accountInfo is ignored: no toast, no event and no navigation.
        if (isFinishing() || accountInfo == null) {
            return;
        }

        ToastUtil.show("账单生成成功");
        //发送广播
        EventBus.getDefault().post(new MBaseEvent(""), "tag_account_generate_success");
        //跳转账单详情页面-出账
        Intent intent = new Intent(this, MallAccountDetailActivity.class);
        // The detail screen receives the generated account id, the store id and the value 1 under
        // key_bundle_data_1.
        intent.putExtra("key_account_id", accountInfo.getAccountingId());
        intent.putExtra("key_store_id", mStoreId);
        intent.putExtra("key_bundle_data_1", 1);
        startActivity(intent);

        // This screen finishes after launching the detail page, so going back skips it.
        finish();
    }

    @Override
    public void onAccountCreatingBack() {
        // Backing out of the creation flow closes this screen as well.
        finish();
    }

    /**
     * Returns null until a detail request has succeeded with a body.
     */
    public MallAccountDetailResponse.BodyBean getAccountDetailInfo() {
        return mBodyBean;
    }

    @Override
    protected void onDestroy() {
        // The helper and dialog are released before super.onDestroy, so none of them outlive the
        // activity.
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
