/*
 * Shows one bill's itemised accounts: it reads the settlement type, account type, account id and
 * store id from the launching Intent and labels its header and tabs from the two types. It then
 * fetches the bill detail with StoreMarketApi and keeps the response body in mBodyBean. Two
 * fragments sit in a ViewPager, and the RadioGroup and the pager keep each other in step. The
 * argument fragment reads mBodyBean back through getAccountDetailInfo, and only when it builds its
 * view, so it sees only the data already loaded by then.
 */
package com.elsabex.shoppingmall;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.view.stick.HeaderScrollHelper;
import com.elsabex.view.stick.HeaderViewPager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.MallAccountDetailResponse;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单详情-账目明细
 */

public class MallAccountDetailItemiseActivity extends MBaseActivity implements View.OnClickListener
    , RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    // 账号类型
    private int mAccountType;

    // 结算类型
    private int mSettlementType;

    /**
     * Both ids are passed to the detail request and to the order fragment.
     */
    private String mAccountId;
    private String mStoreId;

    private TopView mTopView;

    private TextView mTvAccountTargetStoreName;
    private TextView mTvAccountSettlementType;
    private TextView mTvAccountCycle;
    private TextView mTvAccountSettlementDateTitle;
    private TextView mTvAccountSettlementDate;
    private RadioButton mRbOptionLeft;
    private RadioButton mRbOptionRight;
    private HeaderViewPager mHeaderViewPager;
    private RadioGroup mAccountItemiseOption;
    private View mLeftLine;
    private View mRightLine;
    private ViewPager mViewPager;
    /**
     * Page order matters: index 0 is the argument page and index 1 the order page, matching the
     * left and right radio buttons.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    private MBaseLayoutContainer mBaseLayoutContainer;

    // 账目明细参数和账单内的商品订单列表
    private MallAccountItemiseArgumentFragment mItemiseArgumentFragment;
    private MallAccountItemiseOrderFragment mItemiseOrderFragment;

    /**
     * Stays null until a request succeeds with a non-null body; onError leaves it as it was.
     */
    private MallAccountDetailResponse.BodyBean mBodyBean;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);

        // A missing extra gives -1, which falls into every else branch below. The title becomes
        // the bill title, the date label becomes the automatic settlement date, and the tabs get
        // the reconciliation labels.
        mSettlementType = getIntent().getIntExtra("key_bundle_data_1", -1);
        mAccountType = getIntent().getIntExtra("key_bundle_data_2", -1);
        mAccountId = getIntent().getStringExtra("key_account_id");
        mStoreId = getIntent().getStringExtra("key_store_id");

        setContentView(R.layout.activity_mall_account_detail_itemise);

        // Views must be bound before initFragments sets the pager adapter and before the request
        // callback writes to the text views.
        initView();
        initFragments();
        requestAccountDetail();

        // Checking the left button fires onCheckedChanged, which selects page 0 and shows the left
        // underline.
        mAccountItemiseOption.check(R.id.rb_option_left);
    }

    private void initView() {
        mTopView = findViewById(R.id.top_view);
        mTopView.setTitle(mAccountType == 2 ? "对账单明细账目" : "账单明细账目");
        mTopView.getIv_left().setOnClickListener(this);

        mTvAccountTargetStoreName = findViewById(R.id.tv_account_target_store_name);
        mTvAccountSettlementType = findViewById(R.id.tv_account_settlement_type);
        mTvAccountCycle = findViewById(R.id.tv_account_cycle);
        mTvAccountSettlementDateTitle = findViewById(R.id.tv_account_settlement_date_title);
        mTvAccountSettlementDate = findViewById(R.id.tv_account_settlement_date);
        mRbOptionLeft = findViewById(R.id.rb_option_left);
        mRbOptionRight = findViewById(R.id.rb_option_right);
        mHeaderViewPager = findViewById(R.id.header_view_pager_mall_account_itemise);
        mAccountItemiseOption = findViewById(R.id.rg_account_itemise_options);
        mAccountItemiseOption.setOnCheckedChangeListener(this);
        mLeftLine = findViewById(R.id.line_left);
        mRightLine = findViewById(R.id.line_right);
        mViewPager = findViewById(R.id.vp_account_itemise_fragment);
        mViewPager.addOnPageChangeListener(this);

        if (mSettlementType == 1) {
            //已结算
            mTvAccountSettlementDateTitle.setText("结算时间");
        } else {
            mTvAccountSettlementDateTitle.setText("自动结算日期");
        }

        // Account type 1 gets expense and income tabs; any other value gets income and
        // order-detail tabs. The left label gains its "expected" form unless the settlement type
        // is 1.
        if (mAccountType == 1) {
            mRbOptionLeft.setText(mSettlementType == 1 ? "支出" : "预计支出");
            mRbOptionRight.setText("收入");
        } else {
            // 对账单
            mRbOptionLeft.setText(mSettlementType == 1 ? "收入" : "预计收入");
            mRbOptionRight.setText("订单明细");
        }

        mBaseLayoutContainer = new MBaseLayoutContainer(mHeaderViewPager);
        // A click on the container's state view shows the loading progress again and repeats the
        // same detail request.
        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View v, View instance, IMBaseLayout baseLayout) {
                mBaseLayoutContainer.showLoadingViewProgress();
                requestAccountDetail();
            }
        });
        mBaseLayoutContainer.showLoadingViewProgress();
    }

    private void initFragments() {
        // Clearing the list keeps it at exactly two pages if this method runs again.
        mFragmentList.clear();
        mItemiseArgumentFragment = MallAccountItemiseArgumentFragment.getInstance(mSettlementType, mAccountType);
        mItemiseOrderFragment = MallAccountItemiseOrderFragment.getInstance(mAccountType, mStoreId, mAccountId);
        // 添加到ViewPager中
        mFragmentList.add(mItemiseArgumentFragment);
        mFragmentList.add(mItemiseOrderFragment);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }
        });
        // Every page in mFragmentList must implement HeaderScrollHelper.ScrollableContainer, or
        // this cast throws ClassCastException. Page 0 starts as the header's scroll target.
        mHeaderViewPager.setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) mFragmentList.get(0));
    }

    private void requestAccountDetail() {
        // The API expects the opposite code: account type 1 is sent as 2, and any other value, -1
        // included, is sent as 1.
        int errorCode = StoreMarketApi.getMallAccountDetail(mStoreId, mAccountId, mAccountType == 1 ? 2 : 1, new BaseMetaCallBack<MallAccountDetailResponse>() {
            @Override
            public void onSuccess(MallAccountDetailResponse mallAccountDetailResponse, int stateCode) {
                // Skips view updates once the activity is closing, because the callback can arrive
                // after finish().
                if (isFinishing()) {
                    return;
                }
                if (mallAccountDetailResponse.getBody() != null) {
                    mBodyBean = mallAccountDetailResponse.getBody();
                    HtmlUtil.setTextWithHtml(mTvAccountTargetStoreName, mBodyBean.getStorename());
                    mTvAccountSettlementType.setText(StringUtil.isEmpty(mBodyBean.getAccountingType()) ? "" : mBodyBean.getAccountingType());
                    // With start A and end B, the cycle shows two lines, "从A" and "到B".
                    mTvAccountCycle.setText(String.format("从%s\n到%s", mBodyBean.getSettleDateStart(), mBodyBean.getSettleDateEnd()));
                    mTvAccountSettlementDate.setText(mBodyBean.getSettleDate());
                    mBaseLayoutContainer.showContentView();

                } else {
                    // A response with no body is shown as empty, and mBodyBean keeps any earlier
                    // value.
                    mBaseLayoutContainer.showEmptyView();
                }
            }

            @Override
            public void onError(int errorNo, String strMsg, int rspCode) {
                if (isFinishing()) {
                    return;
                }

                MallAccountDetailItemiseActivity.this.showToast(strMsg);
                mBaseLayoutContainer.showEmptyView(strMsg);
            }
        }, "AccountDetail");
        // A return other than -1 is taken as a parameter error. Its message is toasted, and the
        // loading view is left as it is.
        if (errorCode != -1) {
            MallAccountDetailItemiseActivity.this.showToast(ParamVerifyCodeContainer.getErrorMsg(errorCode));
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The RadioGroup and the pager call into each other. The exchange stops because
        // RadioGroup.check on the id already checked does not notify again.
        switch (checkedId) {
            case R.id.rb_option_left: {
                // 账目明细
                mViewPager.setCurrentItem(0);
                mLeftLine.setVisibility(View.VISIBLE);
                mRightLine.setVisibility(View.INVISIBLE);
            }
            break;
            case R.id.rb_option_right: {
                // 订单明细
                mViewPager.setCurrentItem(1);
                mLeftLine.setVisibility(View.INVISIBLE);
                mRightLine.setVisibility(View.VISIBLE);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 is treated as the order page.
        if (position == 0) {
            // 账目明细
            mAccountItemiseOption.check(R.id.rb_option_left);
        } else {
            // 订单明细
            mAccountItemiseOption.check(R.id.rb_option_right);
        }
        // Swaps the header's scroll target to the page now shown, so header collapsing follows
        // that page's scrolling.
        mHeaderViewPager.setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) mFragmentList.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // 提供给Fragment 使用账单详情信息
    public MallAccountDetailResponse.BodyBean getAccountDetailInfo() {
        // May return null if the detail has not loaded yet or no body came back.
        return mBodyBean;
    }
}
