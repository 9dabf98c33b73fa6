/*
 * Payment-success screen. intoIntent packs the order id, amount, delivery type and takeaway flag,
 * and onCreate reads them back. initView builds a header view that becomes the adapter header of a
 * recommended-goods grid. getData then branches on the delivery type: "2" fetches and shows a
 * pickup voucher with a QR code, "1" and "3" only adjust the tip text. Non-takeaway orders also
 * load paged recommendations, and each footer pull advances page. When an order id is present, a
 * pay-success event tagged "order_pay_success_event" is posted on EventBus.
 */
package com.normelin.ui.activities.takeaways.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.helper.SpaceItemDecoration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.OrderIntoOrderDetailActivity;
import com.normelin.royal.adapter.BaseRecyclerAdapter;
import com.normelin.royal.adapter.RecommendGoodsForYouAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.elsabex.scan.android.common.EncoderTask;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.order.OrderApi;
import com.alrevex.api.order.ShopCartApi;
import com.alrevex.bean.order.DeliverCodeDetailResponse;
import com.alrevex.bean.shopcart.RecommendGoodsForYouBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import org.simple.eventbus.EventBus;

/**
 * 外卖订单支付完成详情页
 */
public class TakeAwayEatInOrderActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshView.OnFooterRefreshListener {
    private TextView mStoreNameView, mOrderPayMoney;
    private TextView mTvStoreAddress, mTvStorePhone;
    private LinearLayout mLlRecommendForYou;
    private PullToRefreshView pullToRefreshView;
    private RecyclerView mGridPaymentRecommend;
    private Button mLookOrderBtn, mContinueLookBtn;
    private RecommendGoodsForYouAdapter recommendAdapter;
    /**
     * 到店自提提示
     */
    private TextView mTvOrderTipsView;
    /**
     * 配送类型   1 配送  2 到店自提
     */
    private String eatInOrderType = "1";
    private final String singleTips = "该订单为到店自提订单，到店后出示凭证即可提货";
    private final String Tips = "您有到店自提订单，请到订单中查看券码，到店后出示此凭证即可提货";
    private TextView mDeliverCode, mTvOrderExpiryDate, mTvStoreConfig;
    private ImageView mQrCodeImageView;
    /**
     * Starts empty, so the QR tap does nothing until setData builds the payload.
     */
    private String url = "";
    private MBaseLayoutContainer mContainer;
    private LinearLayout mLookDeliverCodeLayout;
    /**
     * One-based page of recommendations; page 1 replaces the list and later pages append to it.
     */
    private int page = 1;
    private String orderId;
    private boolean isTakeAway;
    private String orderMoney;

    /**
     * A null context makes this a no-op; sendWay is turned into a string (2 becomes "2") so it
     * matches the string checks in getData.
     */
    public static void intoIntent(Context mContext, String orderId, String orderMoney, int sendWay, boolean isTakeAway) {
        if (mContext != null) {
            Intent intent = new Intent(mContext, TakeAwayEatInOrderActivity.class);
            intent.putExtra("sendway_type", "" + sendWay);
            intent.putExtra("order_money", orderMoney);
            intent.putExtra("isTakeAway", isTakeAway);
            intent.putExtra("orderId", orderId);
            mContext.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_away_order_pay_completed);
        orderMoney = getIntent().getStringExtra("order_money");
        eatInOrderType = getIntent().getStringExtra("sendway_type");
        isTakeAway = getIntent().getBooleanExtra("isTakeAway", false);
        orderId = getIntent().getStringExtra("orderId");
        if (AppTools.isEmpty(eatInOrderType)) {
            eatInOrderType = "1";
        }
        // initView must run first because getData writes to the header views and mContainer.
        initView();
        getData();
    }

    private void getData() {
        // An amount that already contains ¥ is shown as is; otherwise it is prefixed, e.g. "25.00"
        // becomes "¥ 25.00".
        if (!AppTools.isEmpty(orderMoney)) {
            if (orderMoney.contains("¥")) {
                mOrderPayMoney.setText(orderMoney);
            } else {
                mOrderPayMoney.setText("¥ " + orderMoney);
            }
        }
        // The voucher section stays hidden until the deliver-code request succeeds.
        mLookDeliverCodeLayout.setVisibility(View.GONE);
        /**
         * 配送
         */
        if ("1".equals(eatInOrderType)) {
            mTvOrderTipsView.setVisibility(View.GONE);
            mContainer.showContentView();
            /**
             * 自提单
             */
        } else if ("2".equals(eatInOrderType)) {
            // Only pickup orders fetch the voucher; the loading view covers the list until the
            // response arrives.
            mTvOrderTipsView.setText(singleTips);
            mContainer.showLoadingViewProgress();
            initData();

        } else if ("3".equals(eatInOrderType)) {
            // Type 3 only sets the tip; for any other value the tip keeps its layout text and the
            // container state is not changed here.
            mTvOrderTipsView.setText(Tips);
            mContainer.showContentView();
        }
        if (!isTakeAway) {
            // Load-more, which initView switched off, is enabled only for non-takeaway orders;
            // takeaway orders hide the recommend section entirely.
            pullToRefreshView.setEnablePullLoadMoreDataStatus(true);
            getRecommendGoodsData();
        } else {
            mLlRecommendForYou.setVisibility(View.GONE);
        }

        if (!StringUtil.isEmpty(orderId)) {
            // Posted after the screen is set up, carrying the order id in the event.
            EventBus.getDefault().post(new MBaseEvent(orderId), "order_pay_success_event");
        }

    }

    @SuppressWarnings("unchecked")
    private void initView() {
        setTitle("支付成功");
        mGridPaymentRecommend = (RecyclerView) findViewById(R.id.recommend_for_you_goods);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);
        // Pull-down refresh is disabled for good, and footer load-more stays off until getData
        // enables it.
        pullToRefreshView.setEnablePullTorefresh(false);
        pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
        pullToRefreshView.setOnFooterRefreshListener(this);
        // Inflated with no parent; every order view is found through headView because it becomes
        // the adapter header, not part of the activity layout.
        View headView = LayoutInflater.from(this).inflate(R.layout.take_away_order_complete_head_view, null);
        mOrderPayMoney = (TextView) headView.findViewById(R.id.order_pay_money);
        mLookOrderBtn = (Button) headView.findViewById(R.id.look_order_btn);
        mContinueLookBtn = (Button) headView.findViewById(R.id.continue_look_btn);
        mStoreNameView = (TextView) headView.findViewById(R.id.store_name_view);
        mTvStoreAddress = (TextView) headView.findViewById(R.id.tv_store_address);
        mTvStorePhone = (TextView) headView.findViewById(R.id.tv_store_phone);
        mTvOrderTipsView = (TextView) headView.findViewById(R.id.eat_int_tip_text_view);
        mTvOrderExpiryDate = (TextView) headView.findViewById(R.id.tv_order_expiry_date);
        mTvStoreConfig = (TextView) headView.findViewById(R.id.tv_store_config);
        mDeliverCode = (TextView) headView.findViewById(R.id.tv_recommend_code);
        mQrCodeImageView = (ImageView) headView.findViewById(R.id.qr_code_image_view);
        mLookDeliverCodeLayout = (LinearLayout) headView.findViewById(R.id.content_layout);
        mLlRecommendForYou = (LinearLayout) headView.findViewById(R.id.ll_recommend_for_you);

        // Wrapping the pull view lets the loading and content states cover both the header and the
        // grid.
        mContainer = new MBaseLayoutContainer(pullToRefreshView);
        mTvOrderTipsView.setVisibility(View.VISIBLE);
        mLookOrderBtn.setOnClickListener(this);
        mContinueLookBtn.setOnClickListener(this);
        mQrCodeImageView.setOnClickListener(this);
        headView.findViewById(R.id.layout_store_info).setOnClickListener(this);
        mGridPaymentRecommend.setLayoutManager(new GridLayoutManager(this, 2));
        mGridPaymentRecommend.addItemDecoration(new SpaceItemDecoration(2, getResources().getDimensionPixelSize(
                R.dimen.dp_6), true));
        mGridPaymentRecommend.setHasFixedSize(true);
        recommendAdapter = new RecommendGoodsForYouAdapter(this, false);
        mGridPaymentRecommend.setAdapter(recommendAdapter);
        // The header scrolls with the goods because it is the adapter's first item.
        recommendAdapter.setHeaderView(headView);

        recommendAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<RecommendGoodsForYouBean.Body>() {

            @Override
            public void onItemClick(int position, RecommendGoodsForYouBean.Body data) {
                ActivityJumpManager.toGoodDetail(TakeAwayEatInOrderActivity.this, data.goodsid);
            }
        });
    }

    private void getRecommendGoodsData() {
        // Sends the current page together with the static city id and coordinates held on Home.
        ShopCartApi.getRecommenderSku(page, Home.cityId, String.valueOf(Home.latitude),
                String.valueOf(Home.longitude), new BaseMetaCallBack<RecommendGoodsForYouBean>() {

                    @Override
                    public void onSuccess(RecommendGoodsForYouBean bean, int stateCode) {
                        if (bean.isSuccess()) {
                            mContainer.showContentView();
                            // On page 1 the old items are cleared, and the section is shown only
                            // if that first page is non-empty; later pages just append.
                            if (page == 1) {
                                recommendAdapter.mDatas.clear();
                                if (bean.body.size() > 0) {
                                    mLlRecommendForYou.setVisibility(View.VISIBLE);
                                }
                            }
                            recommendAdapter.addDatas(bean.body);
                        }
                    }

                    @Override
                    public void onError(int type, String resultCode, int stateCode) {
                        // Any failure hides the whole recommend section, even if earlier pages had
                        // loaded.
                        mLlRecommendForYou.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAfter(int stateCode) {
                        super.onAfter(stateCode);
                        // The footer indicator is stopped here rather than in onSuccess or
                        // onError.
                        pullToRefreshView.onFooterRefreshComplete();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.look_order_btn:
                // Non-takeaway orders open order tab type 2; takeaway orders use 3 for pickup
                // (type "2") and 0 otherwise, e.g. a takeaway delivery order passes 0.
                int defaultOrderType = 2;
                if (isTakeAway) {
                    defaultOrderType = "2".equals(eatInOrderType) ? 3 : 0;
                }
                ActivityJumpManager.toMyOrdersActivity(this, 1, defaultOrderType, isTakeAway);
                // Closes this screen so back does not return to the success page; the continue
                // button below does not finish.
                finish();
                break;
            case R.id.continue_look_btn:
                startActivity(new Intent(this, Home.class));
                break;
            case R.id.qr_code_image_view:
                // Same hand-off as the voucher screen: screen position, size and url go to the
                // full-screen QR view.
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(this, TakeAwayLookQRCodeActivity.class);
                    int[] location = new int[2];
                    mQrCodeImageView.getLocationOnScreen(location);
                    intent.putExtra("left", location[0]).putExtra("top", location[1])
                            .putExtra("width", mQrCodeImageView.getWidth()).putExtra("height", mQrCodeImageView.getHeight()).putExtra("url", url);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
                break;
            case R.id.layout_store_info:
                if (isTakeAway) {
                    ActivityJumpManager.toTakeawayOrderDetails(this, orderId, 1, "订单详情");
                } else {
                    startActivity(new Intent(this, OrderIntoOrderDetailActivity.class).
                            putExtra("orderId", orderId).putExtra("type", 1));
                }
                // The screen also closes after opening either detail screen.
                finish();
                break;
        }
    }

    private void initData() {
        OrderApi.viewDeliverCodeDetail(orderId, new BaseMetaCallBack<DeliverCodeDetailResponse>() {

            @Override
            public void onSuccess(DeliverCodeDetailResponse response, int stateCode) {
                mLookDeliverCodeLayout.setVisibility(View.VISIBLE);
                setData(response);
            }

            @Override
            public void onError(int type, String resultCode, int stateCode) {
                // Content is shown on every error so the loading view does not stay up.
                mContainer.showContentView();
                // Only error type 1003 retries, by hiding the voucher section and calling initData
                // again at once; a toast with resultCode is shown on each error.
                if (type == 1003) {
                    mLookDeliverCodeLayout.setVisibility(View.GONE);
                    initData();
                }
                AppTools.showToast(TakeAwayEatInOrderActivity.this, resultCode);
            }
        });
    }

    private void setData(DeliverCodeDetailResponse response) {
        // onSuccess has already made the section visible, so a null body leaves it visible but
        // unfilled.
        if (response != null && response.body != null) {
            // The payload is built the same way as on the voucher screen: the SCAN_VERIFICATION
            // prefix followed by pick_code, storeid and userid.
            url = QRCodeUrlConfigManager.SCAN_VERIFICATION + "pick_code=" + response.body.deliveryCode
                    + "&storeid=" + response.body.storeid + "&userid=" + AppTools.getReleaseFunctionUserId();
            new EncoderTask(mQrCodeImageView, ErrorCorrectionLevel.H).execute(new String[]{url});
            mStoreNameView.setText("自提订单提货凭证 (" + response.body.storeName + ")");
            mDeliverCode.setText("提货码：" + response.body.deliveryCode);
            mTvStoreAddress.setText("提货地址：" + response.body.receptAddress);
            mTvStorePhone.setText("联系电话：" + response.body.receptTelephone);
            mTvOrderExpiryDate.setText("有效期至：" + response.body.expireDateStr);
            mTvStoreConfig.setText(response.body.returnable ? "支持过期退款" : "不支持过期退款");
            mContainer.showContentView();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // page is advanced before the request and is not rolled back if it fails.
        page++;
        getRecommendGoodsData();
    }
}
