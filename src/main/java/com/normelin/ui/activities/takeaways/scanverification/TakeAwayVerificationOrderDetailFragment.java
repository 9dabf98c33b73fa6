/*
 * Shows one takeaway order's details from a response passed in the fragment's argument bundle. On
 * view creation it reads the response, binds the views, then attaches adapters for the goods and
 * promotion lists. It fills those lists and sets the order number, refund amount, expected income,
 * subtotal and four fee rows. Each fee row is visible only when its amount is above zero.
 */
package com.normelin.ui.activities.takeaways.scanverification;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.view.ScrollListView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.alrevex.bean.takeaway.GetTakeawayOrderDetailsResponse;
import com.alrevex.bean.takeaway.beans.TakeawayPromotionalBean;
import com.alrevex.bean.takeaway.neworder.TakeawyGoodsBean;

import java.util.ArrayList;
import java.util.List;

public class TakeAwayVerificationOrderDetailFragment extends MBaseFragment {
    private TextView tvOrderId;
    private TextView tvOrderType;
    private ScrollListView lvGoods;
    private TextView tvTotalPrice;
    private RelativeLayout layoutBoxFare;
    private TextView tvBoxFarePrice;
    private RelativeLayout layoutUserPaySendFare;
    private TextView tvUserPayFareSendPrice;
    private TextView tvPlatformServiceFarePrice;
    private RelativeLayout layoutShopPayFare;
    private TextView tvShopPayFarePrice;
    private TextView tvForecastMoney;
    private TextView tvRefundPrice;
    private ScrollListView lvPromotionalInfo;

    private QuickAdapter<TakeawyGoodsBean> mGoodsAdapter;
    private List<TakeawyGoodsBean> mGoodsList;
    private QuickAdapter<TakeawayPromotionalBean> mPromotionalAdapter;
    private List<TakeawayPromotionalBean> mPromotionalList;
    private RelativeLayout layoutPlatformServiceFare;

    private GetTakeawayOrderDetailsResponse takeawayOrderDetailsResponse;

    /**
     * Stores the response under "key_verification_bean", and onMBaseCreateView reads it back with
     * the same key, so the two must change together.
     */
    public static TakeAwayVerificationOrderDetailFragment instanceFragment(GetTakeawayOrderDetailsResponse takeawayOrderDetailsResponse) {
        TakeAwayVerificationOrderDetailFragment mFragment = new TakeAwayVerificationOrderDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_verification_bean", takeawayOrderDetailsResponse);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.takeaway_verification_order_detaile_fragment);
        // Relies on instanceFragment having set the arguments; a fragment built another way would
        // have no bundle to read.
        takeawayOrderDetailsResponse = (GetTakeawayOrderDetailsResponse) getArguments().getSerializable("key_verification_bean");
        // Views are bound before initAdapter because initAdapter writes to them.
        initView();
        initAdapter();
    }

    /**
     * 初始化View
     */
    private void initView() {
        tvOrderId = (TextView) findViewById(R.id.tv_order_id);
        tvOrderType = (TextView) findViewById(R.id.tv_order_type);
        lvGoods = (ScrollListView) findViewById(R.id.lv_goods);
        lvPromotionalInfo = (ScrollListView) findViewById(R.id.lv_promotional_info);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        layoutBoxFare = (RelativeLayout) findViewById(R.id.layout_box_fare);
        tvBoxFarePrice = (TextView) findViewById(R.id.tv_box_fare_price);
        layoutUserPaySendFare = (RelativeLayout) findViewById(R.id.layout_user_pay_send_fare);
        tvUserPayFareSendPrice = (TextView) findViewById(R.id.tv_user_pay_fare_send_price);
        layoutPlatformServiceFare = (RelativeLayout) findViewById(R.id.layout_platform_service_fare);
        tvPlatformServiceFarePrice = (TextView) findViewById(R.id.tv_platform_service_fare_price);
        layoutShopPayFare = (RelativeLayout) findViewById(R.id.layout_shop_pay_fare);
        tvShopPayFarePrice = (TextView) findViewById(R.id.tv_shop_pay_fare_price);
        tvForecastMoney = (TextView) findViewById(R.id.tv_forecast_money);
        tvRefundPrice = (TextView) findViewById(R.id.tv_refund_price);
    }

    private void initAdapter() {
        // Both adapters are attached with empty lists first; rows are added below only when the
        // response carries them, each addition followed by notifyDataSetChanged.
        mGoodsList = new ArrayList<>();
        TakeawayVerificationGoodsListAdapter goodsAdapter = new TakeawayVerificationGoodsListAdapter(getActivity(), R.layout.takeaway_verification_goodslist_item, mGoodsList);
        mGoodsAdapter = goodsAdapter;
        lvGoods.setAdapter(goodsAdapter);

        mPromotionalList = new ArrayList<>();
        TakeawayVerificationPromotionalAdapter promotionalAdapter = new TakeawayVerificationPromotionalAdapter(getActivity(), R.layout.takeaway_verification_giftlist_item, mPromotionalList);
        mPromotionalAdapter = promotionalAdapter;
        lvPromotionalInfo.setAdapter(promotionalAdapter);

        // Everything below runs only when the response is non-null, isSuccess() is true and the
        // body is non-null; otherwise both lists stay empty and the text views keep what the
        // layout gives them.
        if (takeawayOrderDetailsResponse != null && takeawayOrderDetailsResponse.isSuccess()) {
            if (takeawayOrderDetailsResponse.body != null) {
                // Goods and promotions are checked separately, so if one is null its list stays
                // empty while the other still fills.
                if (takeawayOrderDetailsResponse.body.goods != null) {
                    mGoodsList.addAll(takeawayOrderDetailsResponse.body.goods);
                    mGoodsAdapter.notifyDataSetChanged();
                }
                if (takeawayOrderDetailsResponse.body.getPromotionalBeens() != null) {
                    mPromotionalList.addAll(takeawayOrderDetailsResponse.body.getPromotionalBeens());
                    mPromotionalAdapter.notifyDataSetChanged();
                }

                // Amounts are joined to their labels by plain string concatenation, so each value
                // appears in its own string form with no formatting applied here.
                tvOrderId.setText("订单号：" + takeawayOrderDetailsResponse.body.orderid);
                tvRefundPrice.setText("退款金额：¥" + takeawayOrderDetailsResponse.body.orderRefundMoney);
                tvForecastMoney.setText("¥" + takeawayOrderDetailsResponse.body.sellExpectedIncome);

                tvTotalPrice.setText("¥" + takeawayOrderDetailsResponse.body.subtotal);

                // All four fee rows follow one rule: shown when the amount is above zero, hidden
                // at zero or below, with the price text set either way. For example, a packingFare
                // of 0 hides the box-fee row even though its text is still filled in.
                if (takeawayOrderDetailsResponse.body.packingFare > 0) {
                    layoutBoxFare.setVisibility(View.VISIBLE);
                } else {
                    layoutBoxFare.setVisibility(View.GONE);
                }
                tvBoxFarePrice.setText("¥" + takeawayOrderDetailsResponse.body.packingFare);

                if (takeawayOrderDetailsResponse.body.platformFare > 0) {
                    layoutPlatformServiceFare.setVisibility(View.VISIBLE);
                } else {
                    layoutPlatformServiceFare.setVisibility(View.GONE);
                }
                tvPlatformServiceFarePrice.setText("¥" + takeawayOrderDetailsResponse.body.platformFare);

                // sellerPayFare drives the shop-pays row, and fare, in the next block, drives the
                // user-pays delivery row.
                if (takeawayOrderDetailsResponse.body.sellerPayFare > 0) {
                    layoutShopPayFare.setVisibility(View.VISIBLE);
                } else {
                    layoutShopPayFare.setVisibility(View.GONE);
                }
                tvShopPayFarePrice.setText("¥" + takeawayOrderDetailsResponse.body.sellerPayFare);

                if (takeawayOrderDetailsResponse.body.fare > 0) {
                    layoutUserPaySendFare.setVisibility(View.VISIBLE);
                } else {
                    layoutUserPaySendFare.setVisibility(View.GONE);
                }
                tvUserPayFareSendPrice.setText("¥" + takeawayOrderDetailsResponse.body.fare);
            }
        }
    }
}
