/*
 * Shows the amounts of a bill: goods settlement, goods income, pool rate and cost, other fees,
 * freight, invoice cost, food-box cost and total. getInstance stores the settlement and account
 * types in arguments, and those arguments choose the section titles. The amounts come from the
 * host activity's getAccountDetailInfo, read once while the view is built. As a
 * HeaderScrollHelper.ScrollableContainer, it gives its ScrollView to the host's HeaderViewPager.
 */
package com.elsabex.shoppingmall;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.elsabex.view.stick.HeaderScrollHelper;
import com.alrevex.bean.shoppingmall.MallAccountDetailResponse;
import com.alrevex.core.utils.StringUtil;

/**
 * 账单详情-账目明细账目
 */

public class MallAccountItemiseArgumentFragment extends MBaseFragment implements HeaderScrollHelper.ScrollableContainer {

    private int mSettlementType;
    private int mAccountType;

    private ScrollView mScrollView;

    private TextView mTvOrderGoodsRebatesTitle;
    private TextView mOrderGoodsRebates;
    private TextView mOrderGoodsIncome;
    private TextView mPoolCostRate;
    private TextView mPoolCostMoney;
    private TextView mExtraCostMoney;
    private View mFoodBoxCostContianer;
    private TextView mFoodBoxCost;
    private TextView mOrderFreight;
    private TextView mInvoiceCost;
    private TextView mTotalMoney;
    private TextView mTvExtraCostMoneyTitle;
    private TextView mTvTotalMoneyTitle;

    /**
     * The argument keys match the Intent keys the detail activity reads, so the types pass through
     * unchanged.
     */
    public static MallAccountItemiseArgumentFragment getInstance(int settlementType, int accountType) {
        MallAccountItemiseArgumentFragment fragment = new MallAccountItemiseArgumentFragment();
        Bundle data = new Bundle();
        data.putInt("key_bundle_data_1", settlementType);
        data.putInt("key_bundle_data_2", accountType);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);

        // Bundle.getInt returns 0 for a missing key, and 0 takes the else branches below.
        mSettlementType = getArguments().getInt("key_bundle_data_1");
        mAccountType = getArguments().getInt("key_bundle_data_2");

        setContentView(R.layout.fragment_mall_account_itemise_argument);
        initView();
    }

    private void initView() {
        mScrollView = findViewById(com.alrevex.R.id.scrollView);
        mTvOrderGoodsRebatesTitle = findViewById(R.id.tv_order_goods_rebates_title);
        mOrderGoodsRebates = findViewById(R.id.tv_order_goods_settlement_rebates);
        mOrderGoodsIncome = findViewById(R.id.tv_order_goods_income);
        mPoolCostRate = findViewById(R.id.tv_pool_cost_rate);
        mPoolCostMoney = findViewById(R.id.tv_pool_cost_money);
        mExtraCostMoney = findViewById(R.id.tv_extra_cost_money);
        mOrderFreight = findViewById(R.id.tv_order_freight);
        mInvoiceCost = findViewById(R.id.tv_invoice_cost);
        mFoodBoxCost = findViewById(R.id.tv_food_box_cost);
        mFoodBoxCostContianer = findViewById(R.id.ll_take_away_food_box_cost);
        mTotalMoney = findViewById(R.id.tv_pool_settlement_rebates_total_money);

        mTvExtraCostMoneyTitle = findViewById(R.id.tv_extra_cost_money_title);
        mTvTotalMoneyTitle = findViewById(R.id.tv_pool_settlement_total_money_title);
        // Account type 2 gets the repayment wording for the total; any other value gets the
        // payable wording.
        mTvTotalMoneyTitle.setText(mAccountType == 2 ? "合计 (联营结算回款)" : "合计 (联营结算应返)");

        // The repayment titles need both a settled bill (1) and account type 2. For example,
        // settlement type 0 with account type 2 still gets the payable titles.
        if (mSettlementType == 1 && mAccountType == 2) {
            mTvOrderGoodsRebatesTitle.setText("订单商品回款结算");
            mTvExtraCostMoneyTitle.setText("订单其他费用回款");
        } else {
            mTvOrderGoodsRebatesTitle.setText("订单商品结算返款");
            mTvExtraCostMoneyTitle.setText("订单其他费用应返");
        }

        {
            // Only the two known host activities supply data; any other host leaves bodyBean null,
            // and refreshUI then changes nothing.
            MallAccountDetailResponse.BodyBean bodyBean = null;
            if (getActivity() != null) {
                if (getActivity() instanceof MallAccountDetailItemiseActivity) {
                    bodyBean = ((MallAccountDetailItemiseActivity) getActivity()).getAccountDetailInfo();
                } else if (getActivity() instanceof MallAwaitingAccountCreateActivity) {
                    bodyBean = ((MallAwaitingAccountCreateActivity) getActivity()).getAccountDetailInfo();
                }

                refreshUI(bodyBean);

            }
        }
    }

    /**
     * A null body leaves every amount as the layout defines it.
     */
    private void refreshUI(MallAccountDetailResponse.BodyBean bodyBean) {
        if (bodyBean == null) {
            return;
        }
        mOrderGoodsRebates.setText(bodyBean.getGoodsSettleAmount());
        mOrderGoodsIncome.setText(bodyBean.getGoodsAmount());
        // The rate is formatted by StringUtil.moneyFormatStr with 1 as its second argument, then
        // wrapped. If that returns "5.0", the view shows "*5.0%".
        mPoolCostRate.setText("*" + StringUtil.moneyFormatStr(bodyBean.getSettlePoints(), 1) + "%");
        // The pool cost is shown as a deduction, so "12" displays as "-12".
        mPoolCostMoney.setText(String.format("-%s", bodyBean.getMallPointsAmount()));
        mExtraCostMoney.setText(StringUtil.moneyFormat(bodyBean.getOtherTotalAmount()));
        mOrderFreight.setText(StringUtil.moneyFormat(bodyBean.getDeliveryFee()));
        mInvoiceCost.setText(StringUtil.moneyFormat(bodyBean.getRevenueFee()));
        mFoodBoxCost.setText(StringUtil.moneyFormat(bodyBean.getBoxFee()));
        // The food-box row is shown only when store type is 1; otherwise it is GONE and takes no
        // space.
        mFoodBoxCostContianer.setVisibility(bodyBean.getStoreType() == 1 ? View.VISIBLE : View.GONE);
        mTotalMoney.setText(bodyBean.getSettleAmount());
    }

    @Override
    public View getScrollableView() {
        // Returns null if called before initView has run.
        return mScrollView;
    }
}
