/*
 * Shows one takeaway order from the seller's side. It fetches the order by id and fills the
 * customer, goods, promotion, fee, delivery and order-info views, and lets the user copy the
 * address or the order number. instanceFragment puts the order id in the arguments, and
 * onMBaseCreateView reads it, binds the views, builds the adapters over lists this class owns, and
 * then requests the details. getOrderDetailApi serves the first load, retry, pull-to-refresh and
 * two event subscribers, and its isRefresh flag chooses between the full-page loading and error
 * states and the swipe spinner. setViewValue keeps the latest body in a field that the shop-fare
 * help button reads.
 */
package com.normelin.ui.fragments.takeaways.order;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.ScrollListView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayDistributionManageHelper;
import com.normelin.ui.activities.takeaways.order.TakeawayStoreOrderDetailActivity;
import com.normelin.ui.adapters.takeaways.TakeawayGoodsListadapter;
import com.normelin.ui.adapters.takeaways.TakeawayPromotionalAdapter;
import com.normelin.ui.dialogs.takeaway.TakeawayTipDialog;
import com.elsabex.MBaseFragment;
import com.elsabex.shoppingmall.SwipeRefreshView;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.alrevex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.Subscriber;

/**
 * 外卖 订单详情  商家点开的
 *
 */

public class TakeawayStoreOrderDetailFragment extends MBaseFragment {
    /**
     * Latest body passed to setViewValue; null until the first successful response, which is why
     * the shop-fare help click checks it before reading smid.
     */
    public GetTakeawayOrderDetailsResponse.GetTakeawayOrderDetailsResponseBody body;
    private SwipeRefreshView mSwipeRefreshLayout;//刷新
    private MBaseLayoutContainer mBaseLayoutContainer;
    private ImageView mIvUserLogo;//用户头像
    private TextView mTvUserName;//用户名字
    private TextView mGoodsRemark;//备注
    private ScrollListView mLvGoods;//商品listview
    private ScrollListView mLvPromotionalInfo;//促销信息
    private List<TakeawayPromotionalBean> mPromotionalList;//促销信息
    private List<TakeawyGoodsBean> mGoodsList;//商品集合
    private QuickAdapter<TakeawyGoodsBean> mGoodsAdapter;//商品adapter
    private QuickAdapter<TakeawayPromotionalBean> mPromotionalAdapter;//促销信息
    private TextView tvXiaojiprice;//小计
    private TextView tvExpectedComein;//预计收入
    private TextView tvTuikuanMoney;//退款金额

    private TextView mTvReceiver;//收货人名称
    private TextView mTVReceiverSex;//收货人性别

    private TextView mTvReceiverAddress;//收货人地址(包含电话)
    private TextView mCopyAddress;//复制收货地址

    private TextView mTvSendWay;//配送方式
    private TextView mTvInvoiceHeader;//发票抬头
    private TextView mTvOrderNumber;//订单号
    private TextView mCopyOrderNum;//复制订单号
    private TextView mTvOrderTime;//下单时间
    private TextView mTvPayWay;//支付方式
    private String mOrderId;
    private LinearLayout mLlTakeAwayAddress;
    /**
     * Sent as the detail type on every request; nothing in this class changes it.
     */
    private int mDetailType = 2;//订单详情类型：卖家订单详情

    /**
     * Fee rows: each layout is shown only when its amount is positive, and the paired price view
     * holds that amount.
     */
    View layoutBoxFare;
    TextView tvBoxFarePrice;

    View layoutUserPayFare;
    TextView tvUserPayFarePrice;

    View layoutPlatformServiceFare;
    TextView tvPlatformServiceFarePrice;

    View layoutShopPayFare;
    TextView tvShopPayFarePrice;
    TextView tvShopPayFareTip;
    View tvPlatformServiceFareQustion;
    View tvShopPayFareQustion;

    /**
     * Stores the id under "order_id", the key onMBaseCreateView reads back; the
     * "intent_boolean_lazyLoad" flag is not read in this class.
     */
    public static TakeawayStoreOrderDetailFragment instanceFragment(String order_id) {
        TakeawayStoreOrderDetailFragment takeawayStoreOrderDetailFragment = new TakeawayStoreOrderDetailFragment();
        Bundle args = new Bundle();
        args.putString("order_id", order_id);
        args.putBoolean("intent_boolean_lazyLoad", false);
        takeawayStoreOrderDetailFragment.setArguments(args);
        return takeawayStoreOrderDetailFragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle saveInstanceState) {
        super.onMBaseCreateView(saveInstanceState);
        // Order matters: the layout must be set before initView looks up views, and initAdapter
        // must run before the request, because setViewValue refills mGoodsList and
        // mPromotionalList and notifies the adapters created there.
        setContentView(R.layout.takeaway_store_order_details_fragment_layout);
        // Relies on the fragment being built through instanceFragment, which is what sets these
        // arguments.
        mOrderId = getArguments().getString("order_id");
        initView();
        initAdapter();//适配器
        getOrderDetailApi(false);//获取详情
    }

    private void initView() {
        mSwipeRefreshLayout = (SwipeRefreshView) findViewById(R.id.swipeRefreshLayout);
        // Wraps the swipe view so that loading and error states can replace the content during
        // non-refresh loads.
        mBaseLayoutContainer = new MBaseLayoutContainer(mSwipeRefreshLayout);
        mIvUserLogo = (ImageView) findViewById(R.id.iv_user_logo);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mGoodsRemark = (TextView) findViewById(R.id.tv_goods_remark);
        mLvGoods = (ScrollListView) findViewById(R.id.lv_goods);
        mLvPromotionalInfo = (ScrollListView) findViewById(R.id.lv_promotional_info);
        tvXiaojiprice = (TextView) findViewById(R.id.tvXiaojiprice);
        tvExpectedComein = (TextView) findViewById(R.id.tvExpectedComein);
        tvTuikuanMoney = (TextView) findViewById(R.id.tvTuikuanMoney);
        mTvReceiver = (TextView) findViewById(R.id.tv_receiver);
        mTVReceiverSex = (TextView) findViewById(R.id.tv_receiver_sex);
        mTvReceiverAddress = (TextView) findViewById(R.id.tv_receiver_address);
        mCopyAddress = (TextView) findViewById(R.id.copy_address);
        // The address view holds the address and phone joined by two spaces (see setViewValue), so
        // both are copied; trim drops surrounding whitespace.
        mCopyAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppTools.showToast("收货地址已复制");
                // "clipboard" is the value of Context.CLIPBOARD_SERVICE; setText puts plain text
                // on the clipboard.
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService("clipboard");
                clipboard.setText(mTvReceiverAddress.getText().toString().trim());
            }
        });

        mTvSendWay = (TextView) findViewById(R.id.tv_send_way);
        mTvInvoiceHeader = (TextView) findViewById(R.id.tv_invoice_header);
        mTvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        mCopyOrderNum = (TextView) findViewById(R.id.copy_order_num);
        mCopyOrderNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppTools.showToast("订单号已复制");
                // Copies the order number exactly as displayed, that is body.orderid after
                // HtmlUtil has set it.
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService("clipboard");
                clipboard.setText(mTvOrderNumber.getText().toString().trim());
            }
        });
        mTvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        mTvPayWay = (TextView) findViewById(R.id.tv_pay_way);
        mLlTakeAwayAddress = (LinearLayout) findViewById(R.id.ll_take_away_address);

        layoutBoxFare = findViewById(R.id.layoutBoxFare);
        layoutUserPayFare = findViewById(R.id.layoutUserPayFare);
        layoutPlatformServiceFare = findViewById(R.id.layoutPlatformServiceFare);
        layoutShopPayFare = findViewById(R.id.layoutShopPayFare);

        tvBoxFarePrice = (TextView) findViewById(R.id.tvBoxFarePrice);
        tvUserPayFarePrice = (TextView) findViewById(R.id.tvUserPayFarePrice);
        tvPlatformServiceFarePrice = (TextView) findViewById(R.id.tvPlatformServiceFarePrice);

        tvShopPayFarePrice = (TextView) findViewById(R.id.tvShopPayFarePrice);
        tvShopPayFareTip = (TextView) findViewById(R.id.tvShopPayFareTip);

        tvPlatformServiceFareQustion = findViewById(R.id.tvPlatformServiceFareQustion);
        tvShopPayFareQustion = findViewById(R.id.tvShopPayFareQustion);




        tvPlatformServiceFareQustion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialog type 1 is used for the platform service fee question.
                TakeawayTipDialog.showDialog(getActivity(), 1);
            }
        });

        tvShopPayFareQustion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 when no body is loaded yet or smid equals SEND_TYPE_WOLIAN, otherwise 3;
                // for example, a tap before the first response gives type 2.
                int type = 2;
                if (body != null && body.smid != TakeAwayDistributionManageHelper.SEND_TYPE_WOLIAN) {
                    type = 3;
                }
                TakeawayTipDialog.showDialog(getActivity(), type);
            }
        });

        // Pull-to-refresh passes true, so the current content stays visible and only the spinner
        // is stopped when the request finishes.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //获取订单
                getOrderDetailApi(true);
            }
        });

    }

    /**
     * 设置适配器
     */
    private void initAdapter() {

        // Both lists are created once and shared with their adapters, so later updates must clear
        // and refill these same instances rather than assign new ones.
        mGoodsList = new ArrayList<>();
        mGoodsAdapter = new TakeawayGoodsListadapter(getActivity(), R.layout.takeaway_goodslist_item, mGoodsList);
        mLvGoods.setAdapter(mGoodsAdapter);

        mPromotionalList = new ArrayList<>();
        mPromotionalAdapter = new TakeawayPromotionalAdapter(getActivity(), R.layout.takeaway_giftlist_item, mPromotionalList);
        mLvPromotionalInfo.setAdapter(mPromotionalAdapter);

    }

    /**
     * Reloads with the full-page loading state whenever an event with this tag is posted;
     * orderChangeEvent listens on the same tag.
     */
    @Subscriber(tag = "tag_takeaway_order_status_refresh")
    public void refreshOrderStauts(EventBusBean bean) {
        getOrderDetailApi(false);
    }

    private void getOrderDetailApi(final boolean isRefresh) {
        // The store id comes from AppTools.getStoreid() and the type from mDetailType.
        ApiManager.getTakeawayOrderDetails(mOrderId, mDetailType, AppTools.getStoreid(), new BaseMetaCallBack<GetTakeawayOrderDetailsResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Only the first load and retries show the loading view; a pull-refresh already
                // shows its own spinner.
                if (!isRefresh) {
                    mBaseLayoutContainer.showLoadingViewProgress();
                }
            }

            @Override
            public void onSuccess(GetTakeawayOrderDetailsResponse response, int id) {
                // Skips all view work once the fragment has no activity, for example when the
                // response arrives after it is detached.
                if (getActivity() != null) {

                    // A null body leaves the previous values on screen, but the loading or
                    // refreshing state is still ended below.
                    if (response.body != null) {
                        setViewValue(response.body);

                    }
                    if (isRefresh) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    } else {
                        mBaseLayoutContainer.showContentView();
                    }
                }

            }

            @Override
            public void onError(int errorType, String errorMessage, int id) {
                if (getActivity() != null) {
                    if (isRefresh) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // A failed refresh keeps the old content and only reports the message as a
                        // toast.
                        ToastUtil.showShort(getActivity(), errorMessage);
                    } else {
                        // A failed first load replaces the content with an error view showing the
                        // server message and a retry hint.
                        mBaseLayoutContainer.showOtherExceptionView(errorMessage, "请点击重试");
                        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                            @Override
                            public void mbaseLayoutClick(View v, View clickview, IMBaseLayout basView) {
                                // This branch is reached only when isRefresh is false, so a retry
                                // shows the full loading view again.
                                getOrderDetailApi(isRefresh);
                            }
                        });

                    }
                }

            }
        }, this);
    }

    private void setViewValue(GetTakeawayOrderDetailsResponse.GetTakeawayOrderDetailsResponseBody body) {
        // Kept for the shop-fare help button, which picks its dialog type from body.smid.
        this.body = body;
        // The title is set to the customer's nickname only when the host is
        // TakeawayStoreOrderDetailActivity.
        if (getActivity() instanceof TakeawayStoreOrderDetailActivity) {
            ((TakeawayStoreOrderDetailActivity) getActivity()).setTitle(body.userNickname);
        }

        ImageLoader.getInstance().displayImage(body.userPhoto, mIvUserLogo, getImageOptions_avatar());
        HtmlUtil.setTextWithHtml(mTvUserName, body.userNickname);
        mGoodsList.clear();
        // Goods are replaced wholesale on every load, so a refresh never duplicates items.
        mGoodsList.addAll(body.goods);
        mGoodsAdapter.notifyDataSetChanged();
        mPromotionalList.clear();
        // The promotion list is cleared first and hidden when the body has none (null or empty),
        // so stale promotions from an earlier load cannot remain.
        if (body.getPromotionalBeens() != null && body.getPromotionalBeens().size() > 0) {
            mPromotionalList.addAll(body.getPromotionalBeens());
            mLvPromotionalInfo.setVisibility(View.VISIBLE);
        } else {
            mLvPromotionalInfo.setVisibility(View.GONE);
        }
        mPromotionalAdapter.notifyDataSetChanged();
        // The remark is hidden when empty, but its text is still set on every load.
        mGoodsRemark.setVisibility(!AppTools.isEmptyString(body.remark) ? View.VISIBLE : View.GONE);
        mGoodsRemark.setText("备注：" + body.remark);
        tvXiaojiprice.setText("¥ " + body.subtotal);
        tvExpectedComein.setText("¥ " + body.sellExpectedIncome);
        // The refund line appears only for a positive amount; a refund of 0 hides it.
        if (body.orderRefundMoney > 0) {
            tvTuikuanMoney.setText("退款金额: ¥ " + body.orderRefundMoney);
            tvTuikuanMoney.setVisibility(View.VISIBLE);
        } else {
            tvTuikuanMoney.setVisibility(View.GONE);
        }
        // The address block is hidden when the send way is exactly "到店自提", and shown for any other
        // value.
        mLlTakeAwayAddress.setVisibility(body.sendway.equals("到店自提") ? View.GONE : View.VISIBLE);


        if (body.packingFare > 0) {
            layoutBoxFare.setVisibility(View.VISIBLE);
            tvBoxFarePrice.setText("¥ " + body.packingFare);
        } else {
            layoutBoxFare.setVisibility(View.GONE);
        }


        if (body.fare > 0) {
            layoutUserPayFare.setVisibility(View.VISIBLE);
            tvUserPayFarePrice.setText("¥ " + body.fare);
        } else {
            layoutUserPayFare.setVisibility(View.GONE);
        }


        if (body.platformFare > 0) {
            layoutPlatformServiceFare.setVisibility(View.VISIBLE);
            // A positive platform fee is shown with a minus sign after the ¥, as a deduction from
            // the seller's income.
            tvPlatformServiceFarePrice.setText("¥ -" + body.platformFare);
        } else {
            layoutPlatformServiceFare.setVisibility(View.GONE);
        }


        // The tip text is chosen by smid; for any other smid the view keeps its earlier text, but
        // the row is hidden by the check below.
        if (body.smid == TakeAwayDistributionManageHelper.SEND_TYPE_WOLIAN) {
            tvShopPayFareTip.setText(R.string.wolian_takeaway_wolian_shopfareTip);
        } else if (body.smid == TakeAwayDistributionManageHelper.SEND_TYPE_CITYWIDE) {

            tvShopPayFareTip.setText(R.string.wolian_takeaway_tongcheng_shopfareTip);
        }

        // Both conditions are needed: for example, a totalFare of 3 with an smid other than the
        // two constants still hides the row.
        if (body.totalFare > 0 && (body.smid == TakeAwayDistributionManageHelper.SEND_TYPE_WOLIAN || body.smid == TakeAwayDistributionManageHelper.SEND_TYPE_CITYWIDE)) {
            layoutShopPayFare.setVisibility(View.VISIBLE);
            tvShopPayFarePrice.setText("¥ -" + body.totalFare);
        } else {
            layoutShopPayFare.setVisibility(View.GONE);
        }


        // Without ship info, the receiver, sex and address views keep their earlier contents.
        if (body.orderShipInfo != null) {
            HtmlUtil.setTextWithHtml(mTvReceiver, String.valueOf(body.orderShipInfo.consignee));
            if(!AppTools.isEmptyString(body.orderShipInfo.consignee_sex)){
                mTVReceiverSex.setVisibility(View.VISIBLE);
                // Sex code "0" shows 先生, "1" shows 女士, any other non-empty value shows 未填, and an
                // empty value hides the view.
                if(body.orderShipInfo.consignee_sex.equals("0")){
                    mTVReceiverSex.setText("先生");
                }else if(body.orderShipInfo.consignee_sex.equals("1")){
                    mTVReceiverSex.setText("女士");
                }else {
                    mTVReceiverSex.setText("未填");
                }
            }else {
                mTVReceiverSex.setVisibility(View.GONE);
            }

            // The two spaces between address and phone are copied along with them by the
            // copy-address button.
            HtmlUtil.setTextWithHtml(mTvReceiverAddress, body.orderShipInfo.addr + "  " + body.orderShipInfo.tel);
        }
        HtmlUtil.setTextWithHtml(mTvSendWay, body.sendway);

        HtmlUtil.setTextWithHtml(mTvInvoiceHeader, body.invoiceTitle);
        HtmlUtil.setTextWithHtml(mTvOrderNumber, body.orderid);
        // catchtime is parsed as a long millisecond timestamp and shown to the minute.
        HtmlUtil.setTextWithHtml(mTvOrderTime, TimeUtil.getDateAndMinuteFromMillisecondText(Long.valueOf(body.catchtime)));

        // The pay way is always the fixed text "在线支付", whatever the response says.
        HtmlUtil.setTextWithHtml(mTvPayWay, "在线支付");
        // This overrides the invoice text set a few lines above: an empty title shows "商家不支持开发票",
        // otherwise the title is set as plain text.
        if (StringUtil.isEmpty(body.invoiceTitle)) {
            mTvInvoiceHeader.setText("商家不支持开发票");
        } else {
            mTvInvoiceHeader.setText(body.invoiceTitle);
        }

    }

    @Subscriber(tag = "tag_takeaway_order_status_refresh")
    public void orderChangeEvent(EventBusBean bean) {
        // Puts the list into its refreshing state first and then fetches with isRefresh true, so
        // success or failure stops the spinner instead of switching the container views.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.autoRefresh();
        getOrderDetailApi(true);
    }
}
