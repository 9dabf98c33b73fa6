/*
 * Loads one store's not-yet-billed amounts for the current month and shows them as a header total
 * plus six labelled lines. The content sits in a container that switches between loading, content,
 * empty and error views. getInstance puts the account type and store id into the arguments, and
 * onMBaseCreateView reads them back, then sends the first request; the retry button of the error
 * view sends it again. The create-bill button only forwards to the hosting
 * MallAccountStatementActivity. Requests are tagged with the fragment so onDetach can cancel them.
 */
package com.elsabex.shoppingmall;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.MallAccountDetailResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Calendar;

/**
 * 未出账 page of a store's bills (MallAccountStatementActivity, account type 2 or 3): what the
 * store has earned this month that is not billed yet. For a mall looking at one of its stores
 * (type 3) it offers to create the bill now.
 */
public class StoreNotSettlementAccountFragment extends MBaseFragment implements View.OnClickListener {

    private int mAccountType;
    private String mStoreId;

    private MBaseLayoutContainer mBaseLayoutContainer;
    private MallMonthAccountTotalHeaderView mHeaderView;
    private TextView mTvTradeNum;
    private TextView mTvTotalAmount;
    private TextView mTvGoodsAmount;
    private TextView mTvPoints;
    private TextView mTvPointsAmount;
    private TextView mTvOtherAmount;
    private View mBtnCreateAccount;

    /**
     * Create the fragment through this factory. onMBaseCreateView reads both values from the
     * arguments, and a fragment built with the bare constructor has none.
     */
    public static StoreNotSettlementAccountFragment getInstance(int accountType, String storeId) {
        StoreNotSettlementAccountFragment fragment = new StoreNotSettlementAccountFragment();
        Bundle data = new Bundle();
        data.putInt("account_type", accountType);
        data.putString("key_store_id", storeId);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        // getInt gives 0 when the key is missing; any type other than 3 hides the create button.
        mAccountType = getArguments().getInt("account_type");
        mStoreId = getArguments().getString("key_store_id");
        setContentView(R.layout.fragment_store_not_settlement_account);

        mHeaderView = (MallMonthAccountTotalHeaderView) findViewById(R.id.mall_month_account_total_header_view);
        mTvTradeNum = (TextView) findViewById(R.id.tv_store_not_settlement_trade_num);
        mTvTotalAmount = (TextView) findViewById(R.id.tv_store_not_settlement_total_amount);
        mTvGoodsAmount = (TextView) findViewById(R.id.tv_store_not_settlement_goods_amount);
        mTvPoints = (TextView) findViewById(R.id.tv_store_not_settlement_points);
        mTvPointsAmount = (TextView) findViewById(R.id.tv_store_not_settlement_points_amount);
        mTvOtherAmount = (TextView) findViewById(R.id.tv_store_not_settlement_other_amount);
        mBtnCreateAccount = findViewById(R.id.btn_store_not_settlement_create_account);
        mBtnCreateAccount.setOnClickListener(this);

        mBaseLayoutContainer = new MBaseLayoutContainer(findViewById(R.id.sv_store_not_settlement_content));
        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View mbaseContainerView, View clickView, IMBaseLayout mBaseLayout) {
                mBaseLayoutContainer.showLoadingViewProgress();
                requestData();
            }
        });
        mBaseLayoutContainer.showLoadingViewProgress();
        requestData();
    }

    private void requestData() {
        // The store id goes with an empty account id and a fixed 2, whatever this page's account
        // type is. Any return other than -1 is a parameter error, shown as a toast below.
        int res = StoreMarketApi.getMallAccountDetail(mStoreId, "", 2, new BaseMetaCallBack<MallAccountDetailResponse>() {
            @Override
            public void onSuccess(MallAccountDetailResponse result, int id) {
                // Callbacks can arrive after the fragment has left its activity; in that case the
                // views are not touched.
                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // A missing body shows the empty view and hides the create button, so no bill can
                // be created from nothing.
                if (result.getBody() == null) {
                    mBaseLayoutContainer.showEmptyView(R.drawable.icon_mall_account_empty, "暂无未出账记录");
                    mBtnCreateAccount.setVisibility(View.GONE);
                    return;
                }
                showData(result.getBody());
                mBaseLayoutContainer.showContentView();
            }

            @Override
            public void onError(int code, String errorMessage, int id) {
                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                showToast(errorMessage);
                mBaseLayoutContainer.showCustomView(R.drawable.icon_mall_account_empty, errorMessage, "重新加载", "");
            }
        }, this);
        if (res != -1) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(res));
        }
    }

    private void showData(MallAccountDetailResponse.BodyBean body) {
        // Calendar.MONTH counts from 0, so 1 is added: January gives 0 + 1, shown as "1月". The
        // month comes from the device clock, not the server.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        mHeaderView.refreshUI(false, body.getStorename(), String.format("%s月待出账金额 (元)", month), body.getSettleAmount());
        mTvTradeNum.setText(String.format("入账笔数：%s", text(body.getTradeNum())));
        mTvTotalAmount.setText(String.format("入账总额：%s", text(body.getTotalAmount())));
        mTvGoodsAmount.setText(String.format("商品收入：%s", text(body.getGoodsAmount())));
        mTvPoints.setText(String.format("联营扣点：%s", text(body.getSettlePoints())));
        mTvPointsAmount.setText(String.format("扣点金额：%s", text(body.getMallPointsAmount())));
        mTvOtherAmount.setText(String.format("其他费用：%s", text(body.getOtherTotalAmount())));
        // Only the mall, looking at one of its stores, creates the bill.
        mBtnCreateAccount.setVisibility(mAccountType == 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * Used so a null field shows as nothing after its label; String.format would otherwise print
     * "null".
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    @Override
    public void onClick(View v) {
        // The instanceof check makes the button do nothing when the fragment is hosted by another
        // activity.
        if (v.getId() == R.id.btn_store_not_settlement_create_account
                && getActivity() instanceof MallAccountStatementActivity) {
            ((MallAccountStatementActivity) getActivity()).createAccount();
        }
    }

    @Override
    public void onDetach() {
        // Cancels the pending request tagged with this fragment so its callback does not run after
        // detach.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDetach();
    }
}
