/*
 * Loads one order through ApiManager.getTakeawayOrderDetails as the buyer and copies the response
 * body into the views with setViewValue. The first load and the retry from the error view use the
 * container's loading and error states. A pull-to-refresh or an order-status event reloads quietly
 * and only toasts a failure. The goods and promotions lists belong to this fragment and back its
 * two adapters, so each load clears and refills them before notifying. The order number shown can
 * be copied to the clipboard.
 */
package com.normelin.ui.fragments.takeaways.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.ScrollListView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayDistributionManageHelper;
import com.normelin.ui.adapters.takeaways.TakeawayGoodsListadapter;
import com.normelin.ui.adapters.takeaways.TakeawayPromotionalAdapter;
import com.elsabex.MBaseFragment;
import com.elsabex.shoppingmall.SwipeRefreshView;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.takeaway.GetTakeawayOrderDetailsResponse;
import com.alrevex.bean.takeaway.beans.TakeawayPromotionalBean;
import com.alrevex.bean.takeaway.neworder.TakeawyGoodsBean;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.Subscriber;

/**
 * The buyer's takeaway order detail page ("订单详情" tab): store, dishes, promotions, fees, total,
 * delivery address and the order's data. Reloads when an order changes.
 */
public class TakeawayPersonalOrderDetailFragment extends MBaseFragment {

    /** Buyer's view of the order. */
    private static final int DETAIL_TYPE_BUYER = 1;

    /**
     * Read from the "order_id" argument; it is null when the fragment has no arguments and is sent
     * to the request as it is.
     */
    private String mOrderId;
    private SwipeRefreshView mSwipeRefreshLayout;
    private MBaseLayoutContainer mBaseLayoutContainer;

    private TextView mTvStoreName;
    private ScrollListView mLvGoods;
    private ScrollListView mLvPromotionalInfo;
    /**
     * Filled in place by setViewValue and read by the adapter that initView gives it; the same
     * holds for the promotions list below.
     */
    private final List<TakeawyGoodsBean> mGoodsList = new ArrayList<>();
    private final List<TakeawayPromotionalBean> mPromotionalList = new ArrayList<>();
    private TakeawayGoodsListadapter mGoodsAdapter;
    private TakeawayPromotionalAdapter mPromotionalAdapter;

    private View mLayoutBoxFare;
    private TextView mTvBoxFare;
    private View mLayoutSendFare;
    private TextView mTvSendFare;
    private TextView mTvOrderTotal;
    private TextView mTvRefundMoney;

    private View mLayoutAddress;
    private TextView mTvReceiver;
    private TextView mTvReceiverAddress;
    private TextView mTvSendWay;
    private TextView mTvOrderNumber;
    private TextView mTvOrderTime;
    private TextView mTvRemark;
    private TextView mTvInvoice;

    /**
     * The order id goes into the arguments, which onMBaseCreateView reads back under the same
     * "order_id" key.
     */
    public static TakeawayPersonalOrderDetailFragment instanceFragment(String orderId) {
        TakeawayPersonalOrderDetailFragment fragment = new TakeawayPersonalOrderDetailFragment();
        Bundle args = new Bundle();
        args.putString("order_id", orderId);
        args.putBoolean("intent_boolean_lazyLoad", false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle saveInstanceState) {
        super.onMBaseCreateView(saveInstanceState);
        setContentView(R.layout.takeaway_personal_order_details_fragment_layout);
        mOrderId = getArguments() != null ? getArguments().getString("order_id") : null;
        // initView must run before getOrderDetail, because the request callbacks use
        // mBaseLayoutContainer and mSwipeRefreshLayout.
        initView();
        getOrderDetail(false);
    }

    private void initView() {
        mSwipeRefreshLayout = (SwipeRefreshView) findViewById(R.id.swipeRefreshLayout);
        // Wraps the swipe layout so that loading, error and content states can be swapped over it.
        mBaseLayoutContainer = new MBaseLayoutContainer(mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // true means no loading screen, and a failure only shows a toast over the current
                // content.
                getOrderDetail(true);
            }
        });
        mTvStoreName = (TextView) findViewById(R.id.tv_store_name);
        mLvGoods = (ScrollListView) findViewById(R.id.lv_goods);
        mLvPromotionalInfo = (ScrollListView) findViewById(R.id.lv_promotional_info);
        mGoodsAdapter = new TakeawayGoodsListadapter(getActivity(), R.layout.takeaway_goodslist_item, mGoodsList);
        mLvGoods.setAdapter(mGoodsAdapter);
        mPromotionalAdapter = new TakeawayPromotionalAdapter(getActivity(), R.layout.takeaway_giftlist_item, mPromotionalList);
        mLvPromotionalInfo.setAdapter(mPromotionalAdapter);

        mLayoutBoxFare = findViewById(R.id.layoutBoxFare);
        mTvBoxFare = (TextView) findViewById(R.id.tvBoxFarePrice);
        mLayoutSendFare = findViewById(R.id.layoutUserPayFare);
        mTvSendFare = (TextView) findViewById(R.id.tvUserPayFarePrice);
        mTvOrderTotal = (TextView) findViewById(R.id.tv_order_total);
        mTvRefundMoney = (TextView) findViewById(R.id.tvTuikuanMoney);

        mLayoutAddress = findViewById(R.id.ll_take_away_address);
        mTvReceiver = (TextView) findViewById(R.id.tv_receiver);
        mTvReceiverAddress = (TextView) findViewById(R.id.tv_receiver_address);
        mTvSendWay = (TextView) findViewById(R.id.tv_send_way);
        mTvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        mTvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        mTvRemark = (TextView) findViewById(R.id.tv_goods_remark);
        mTvInvoice = (TextView) findViewById(R.id.tv_invoice_header);
        findViewById(R.id.copy_order_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever the order-number view shows at the moment, trimmed, so before
                // the first load it copies the layout's own text.
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("order", mTvOrderNumber.getText().toString().trim()));
                    AppTools.showToast("订单号已复制");
                }
            }
        });
    }

    /**
     * isRefresh splits the two modes. With false, the loading view shows and a failure replaces
     * the page with a retry screen. With true, the spinner alone marks progress and a failure is
     * only a toast.
     */
    private void getOrderDetail(final boolean isRefresh) {
        ApiManager.getTakeawayOrderDetails(mOrderId, DETAIL_TYPE_BUYER, null, new BaseMetaCallBack<GetTakeawayOrderDetailsResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (!isRefresh) {
                    mBaseLayoutContainer.showLoadingViewProgress();
                }
            }

            @Override
            public void onSuccess(GetTakeawayOrderDetailsResponse response, int id) {
                // Responses that arrive after the fragment has left its activity are dropped.
                if (getActivity() == null) {
                    return;
                }
                // The spinner is stopped in both modes; it only spins after a pull-to-refresh.
                mSwipeRefreshLayout.setRefreshing(false);
                // With a null body the views keep their earlier values, but the content view is
                // still shown.
                if (response.body != null) {
                    setViewValue(response.body);
                }
                mBaseLayoutContainer.showContentView();
            }

            @Override
            public void onError(int errorType, String errorMessage, int id) {
                if (getActivity() == null) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                if (isRefresh) {
                    showToast(errorMessage);
                } else {
                    // Tapping the error screen retries in first-load mode, so the loading view
                    // appears again.
                    mBaseLayoutContainer.showOtherExceptionView(errorMessage, "请点击重试");
                    mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                        @Override
                        public void mbaseLayoutClick(View v, View clickview, IMBaseLayout basView) {
                            getOrderDetail(false);
                        }
                    });
                }
            }
        }, this);
    }

    private void setViewValue(GetTakeawayOrderDetailsResponse.GetTakeawayOrderDetailsResponseBody body) {
        HtmlUtil.setTextWithHtml(mTvStoreName, body.storename);
        mGoodsList.clear();
        if (body.goods != null) {
            mGoodsList.addAll(body.goods);
        }
        mGoodsAdapter.notifyDataSetChanged();
        mPromotionalList.clear();
        if (body.getPromotionalBeens() != null) {
            mPromotionalList.addAll(body.getPromotionalBeens());
        }
        // The promotions list is hidden when the response has none.
        mLvPromotionalInfo.setVisibility(mPromotionalList.isEmpty() ? View.GONE : View.VISIBLE);
        mPromotionalAdapter.notifyDataSetChanged();

        // Each fee row shows only for an amount above 0. The text is still set, and it prints the
        // field as Java formats it, while the total goes through AppTools.doubleFormatMoney2.
        mLayoutBoxFare.setVisibility(body.packingFare > 0 ? View.VISIBLE : View.GONE);
        mTvBoxFare.setText("¥ " + body.packingFare);
        mLayoutSendFare.setVisibility(body.fare > 0 ? View.VISIBLE : View.GONE);
        mTvSendFare.setText("¥ " + body.fare);
        mTvOrderTotal.setText("实付 ¥ " + AppTools.doubleFormatMoney2(body.orderTotal));
        // The refund line shows only when something was refunded.
        mTvRefundMoney.setVisibility(body.orderRefundMoney > 0 ? View.VISIBLE : View.GONE);
        mTvRefundMoney.setText("退款金额: ¥ " + body.orderRefundMoney);

        // Self pickup (1003) and dine-in (1006) have no delivery address.
        boolean showAddress = body.smid != TakeAwayDistributionManageHelper.SEND_TYPE_SELFGET && body.smid != TakeAwayDistributionManageHelper.SEND_TYPE_FOOD && body.orderShipInfo != null;
        // Besides the delivery type, the address block also needs orderShipInfo; without it the
        // block is hidden.
        mLayoutAddress.setVisibility(showAddress ? View.VISIBLE : View.GONE);
        if (showAddress) {
            // "0" adds " 先生" and "1" adds " 女士", while any other value adds nothing. A null
            // consignee becomes "", so consignee null with sex "1" shows " 女士".
            String sex = "";
            if ("0".equals(body.orderShipInfo.consignee_sex)) {
                sex = " 先生";
            } else if ("1".equals(body.orderShipInfo.consignee_sex)) {
                sex = " 女士";
            }
            HtmlUtil.setTextWithHtml(mTvReceiver, (body.orderShipInfo.consignee == null ? "" : body.orderShipInfo.consignee) + sex);
            HtmlUtil.setTextWithHtml(mTvReceiverAddress, body.orderShipInfo.addr + "  " + body.orderShipInfo.tel);
        }
        HtmlUtil.setTextWithHtml(mTvSendWay, body.sendway);
        HtmlUtil.setTextWithHtml(mTvOrderNumber, body.orderid);
        // A catch time of 0 or below leaves the time empty rather than formatting the epoch.
        mTvOrderTime.setText(body.catchtime > 0 ? TimeUtil.getDateAndSecondFromMillisecond(body.catchtime) : "");
        // An empty remark shows "无", and an empty invoice title shows "不需要发票".
        mTvRemark.setText(StringUtil.isEmpty(body.remark) ? "无" : body.remark);
        mTvInvoice.setText(StringUtil.isEmpty(body.invoiceTitle) ? "不需要发票" : body.invoiceTitle);
    }

    /**
     * Skipped until the views exist; otherwise the order reloads in refresh mode, without the
     * loading screen.
     */
    @Subscriber(tag = "tag_takeaway_order_status_refresh")
    public void orderChangeEvent(EventBusBean bean) {
        if (getActivity() != null && mSwipeRefreshLayout != null) {
            getOrderDetail(true);
        }
    }
}
