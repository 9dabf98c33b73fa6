/*
 * Runs the take-away order confirmation screen. It builds a goods JSON from the cached shop cart
 * of the store named in the intent and asks the server to price the order, then shows the address,
 * store, goods, promotions, fees and voucher deduction from the reply. Every re-pricing goes
 * through requestData: the first load, the retry view, a change of delivery mode, a newly picked
 * address and a voucher wallet refresh event all call it, and setValue renders each successful
 * reply. setValue and the voucher checkbox listener share the amount fields and both write
 * couponDeductionAmount, which the submit button sends to the add-order API. A successful order
 * opens the payment checkout and closes this screen.
 */
package com.normelin.ui.activities.takeaways;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.normelin.models.beans.takeaways.TakeAwayFood;
import com.normelin.models.storages.caches.TakeAwayShopCartCache;
import com.normelin.royal.activity.TakeDeliveryManageAddressActivity;
import com.normelin.royal.activity.VouchersRechargeActivity;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.WoLianCustomerSelDialog;
import com.elsabex.MBaseActivity;
import com.elsabex.llpay.payment.LLPayCheckstandActivity;
import com.elsabex.llpay.payment.bean.ToH5PayParameterBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.areas.AddressBean;
import com.alrevex.bean.goods.WoLianCustomBean;
import com.alrevex.bean.takeaway.AddTakeawayOderResponse;
import com.alrevex.bean.takeaway.TAOrderConfirmResponse;
import com.alrevex.bean.takeaway.beans.GoodsJsonTwoBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.DeviceUtils;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.apache.http.impl.cookie.DateUtils;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Descrip:确认外卖订单
 */
public class TakeAwayConfirmOrderActivity extends MBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Passed as the request tag to both API calls made here.
     */
    private String tag = TakeAwayConfirmOrderActivity.class.getSimpleName();

    @BindView(R.id.topBar)
    TopView topBar;

    /**
     * 配送方式
     */
    @BindView(R.id.rg_send_way_group)
    RadioGroup sendWayGroup;
    /**
     * setValue sets its tag to a send type id from the store's config, and onCheckedChanged reads
     * that tag back into smid when this button is checked.
     */
    @BindView(R.id.send_by_express)
    RadioButton sendByExpressButton;
    /**
     * Made visible and labelled only when the store config lists the self-pickup send type.
     */
    @BindView(R.id.user_pick_up)
    RadioButton userPickUpButton;

    //到店自取
    @BindView(R.id.eat_in_order)
    LinearLayout eatInOrderLayout;
    @BindView(R.id.tv_store_address)
    TextView tvStoreAddress;
    /**
     * Shows for how many days the pickup is valid after payment, taken from deliverCodeAging.
     */
    @BindView(R.id.tv_eat_in_tips)
    TextView tvEatInTips;

    /**
     * 外卖订单
     */
    @BindView(R.id.take_out_address)
    LinearLayout takeOutAddressLayout;

    @BindView(R.id.iv_storeLogo)
    RoundedImageView ivStoreLogo;
    @BindView(R.id.tv_storeName)
    TextView tvStoreName;
    /**
     * Opens a direct chat or a picker of contacts, depending on how many entries customBeanList
     * holds.
     */
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.iv_callPhone)
    ImageView ivCallPhone;

    /**
     * 收货地址
     */
    @BindView(R.id.layout_address)
    LinearLayout layoutAddress;
    @BindView(R.id.layout_store)
    LinearLayout layoutStore;
    /**
     * Shown instead of layoutAddress when no address is known; both open the address manager, but
     * only layoutAddress passes the current address id along.
     */
    @BindView(R.id.ll_no_address)
    LinearLayout llNoAddress;

    @BindView(R.id.tv_receiver)
    TextView tvReceiver;
    @BindView(R.id.tv_shouhuoren)
    TextView tvShouhuoren;
    @BindView(R.id.tv_receiver_sex)
    TextView tvReceiverSex;
    @BindView(R.id.tv_receiverAddress)
    TextView tvReceiverAddress;
    @BindView(R.id.tv_receiverPhone)
    TextView tvReceiverPhone;
    @BindView(R.id.iv_setAddress)
    ImageView ivSetAddress;

    //送达时间
    @BindView(R.id.rl_send_time)
    RelativeLayout rlSendTime;
    /**
     * Filled by addSendTime with the current clock time plus the store's average delivery minutes.
     */
    @BindView(R.id.deliver_time)
    TextView deliverTime;

    @BindView(R.id.sign_special_deliver)
    TextView signSpecialDeliver;

    /**
     * 优惠信息
     */
    @BindView(R.id.layout_promotional)
    LinearLayout layoutPromotional;
    @BindView(R.id.lv_preferential_info)
    ListViewInScrollView lvPreferentialInfo;
    /**
     * Shows the promotion discount plus the voucher deduction that is currently applied.
     */
    @BindView(R.id.tv_preferential_price)
    TextView tvPreferentialPrice;
    @BindView(R.id.tv_preferential_info)
    TextView tvPreferentialInfo;
    @BindView(R.id.tv_recharge_cash)
    TextView tvRechargeCash;//充值代金券
    @BindView(R.id.invoice_title_state)
    TextView invoiceTitleState;
    /**
     * Wrapped by mBaseLayoutContainer, which swaps this view for the loading and error states.
     */
    @BindView(R.id.content_layout)
    ScrollView contentLayout;
    /**
     * 商品详情
     */
    @BindView(R.id.lv_goods_detail)
    ListViewInScrollView lvGoodsDetail;

    @BindView(R.id.ll_process_cost)
    LinearLayout llProcessCost;

    /**
     * Its trimmed text is sent as the order remark; each edit updates the counter in edtNumWord.
     */
    @BindView(R.id.et_refund_explain)
    EditText etRefundExplain;
    @BindView(R.id.edt_num_word)
    TextView edtNumWord;

    /**
     * 支持代金券支付
     */
    @BindView(R.id.rl_support_cash)
    RelativeLayout rlSupportCash;
    /**
     * Checking or unchecking it recomputes every total on screen from the stored amount strings.
     */
    @BindView(R.id.cash_check_deduction)
    CheckBox cashCheckDeduction;//代金券复选框
    @BindView(R.id.deduction_money_num)
    TextView deductionMoneyNum;//抵扣金额
    @BindView(R.id.deduction_remainder)
    TextView deductionRemainder;//抵扣余额
    /**
     * Visible when the deductible voucher amount is larger than the available balance.
     */
    @BindView(R.id.ll_cash_not_enough)
    LinearLayout llCashNotEnough;

    /**
     * 餐盒费
     */
    @BindView(R.id.rl_meal_fee)
    RelativeLayout rlMealFee;
    @BindView(R.id.tv_meal_fee)
    TextView tvMealFee;
    /**
     * 配送费用
     */
    @BindView(R.id.rl_dispatch_cost)
    RelativeLayout rlDispatchCost;
    @BindView(R.id.tv_dispatch_cost)
    TextView tvDispatchCost;
    //小计金额
    @BindView(R.id.tv_subtotal)
    TextView tvSubtotal;
    //实付金额
    @BindView(R.id.tv_real_cost)
    TextView tvRealCost;
    //合计金额
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    //生成订单
    @BindView(R.id.tv_evaluate_order)
    TextView tvEvaluateOrder;

    /**
     * Request code for the address manager; the voucher recharge screen uses request code 100
     * instead.
     */
    private final int ADD_ADDRESS = 112;

    /**
     * Created in initView; initData needs it to exist because it installs the retry handler on it.
     */
    private MBaseLayoutContainer mBaseLayoutContainer;
    private LvGoodsDetailAdapter lvGoodsDetailAdapter;
    private LvPreferentialAdapter lvPreferentialAdapter;
    private DisplayImageOptions mOptionsAvatar;

    /**
     * Each map holds one phone number under the key "num", in the shape DialogUtil.showCallDailog
     * takes.
     */
    private List<Map<String, Object>> numList = new ArrayList<>();
    /**
     * The store's own entry comes first, marked with isstore "0", followed by the custom service
     * entries marked "1"; onClick uses the size of this list to choose between a direct chat and a
     * picker.
     */
    private List<WoLianCustomBean> customBeanList = new ArrayList<>();

    /**
     * total is the fixed upper figure in the remark counter, and count is the current remark
     * length.
     */
    private int total = 40;
    private int count = 0;

    /**
     * Backing list of the goods adapter. It is cleared and refilled in place, so the adapter keeps
     * the same list reference.
     */
    private List<TAOrderConfirmResponse.BodyBean.GoodsBean> goodsList = new ArrayList<>();//商品信息
    /**
     * Backing list of the promotion adapter, refilled in place like goodsList.
     */
    private List<TAOrderConfirmResponse.BodyBean.PromotionListBean> preferInfoList = new ArrayList<>();//优惠信息
    /**
     * The deduction sent as deductCash when ordering. It is "0.00" while the voucher box is
     * unchecked; otherwise it is the smaller of couponBalance and couponAmount.
     */
    private String couponDeductionAmount = "0.00";//抵扣金额

    /**
     * 请求参数
     */
    private String sid;
    /**
     * Null until an address is picked in the address manager. It is the first argument of every
     * later confirm request.
     */
    private String receiveAddrId = null;
    private String storeId;
    /**
     * Delivery mode id currently chosen. It stays empty until a reply or a radio change sets it,
     * and while it is empty requestData uses full-page loading and error views.
     */
    private String smid = "";
    /**
     * Delivery mode id from the intent, used for the first request and the retry view, and
     * whenever smid is empty.
     */
    private String originalSmid = "";
    /**
     * Amounts are kept as server strings and parsed with Double.parseDouble only when totals are
     * computed, after emptiness checks.
     */
    private String couponBalance;//可用金额
    private String couponAmount;//抵扣金额
    private String orderConponAmout;//订单总金额
    private String discountAmount;//优惠金额
    private String smallTotal;//小计金额
    private String goodsJson;

    private GoodsJsonTwoBean jsonBean;
    /**
     * Last reply that had a body and store info. It is null until the first such reply, and
     * submit, chat and mode changes check for it before using it.
     */
    TAOrderConfirmResponse confirmOrderResponse;

    //商铺地址信息
    private String deliveryDistance;
    /**
     * Store coordinates from the last reply, passed to the address manager together with
     * deliveryDistance.
     */
    private String longitude;
    private String latitude;
    /**
     * True while self-pickup is selected, which lets an order go out without an address id.
     */
    private boolean isEatInOrder;//是否是到店自取

    /**
     * Cleared by either button of the recharge dialog. While it is true, submitting with a balance
     * below the deductible amount shows that dialog instead of placing the order.
     */
    private boolean isFirstShow = true;//是否首次显示商家代金券不足的提示

    /**
     * Message body of the recharge prompt shown by showRechargeCouponDialog.
     */
    private String rechargeCouponText = "您代金券余额不足，为避免影响优惠使用，请赶紧充值吧！\n\nPS：充1元=5元，比例为1:5";

    /**
     * Views are bound before initView wires listeners, and initView must run before initData,
     * because initData's requests render into the adapters and the layout container that initView
     * creates.
     */
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        this.setContentView(R.layout.activity_order_confirm_take_away);
        ButterKnife.bind(this);
        // Store logo options: a placeholder while loading, the default shop logo for an empty URI
        // or a failed load, and caching in memory and on disk.
        mOptionsAvatar = new DisplayImageOptions.Builder()
                .showImageOnLoading(com.alrevex.api.R.drawable.app_rect_image_load_def)
                .showImageForEmptyUri(R.drawable.default_shop_logo)
                .showImageOnFail(R.drawable.default_shop_logo).cacheInMemory(true)
                .cacheOnDisk(true).build();
        initView();
        initData();
    }

    /**
     * Sets the title, click and change listeners, the remark counter and both list adapters, and
     * shows the delivery layout until a reply picks the mode.
     */
    private void initView() {
        topBar.setTitle("确认订单");
        topBar.setLeftImgVListener(this);

        layoutAddress.setOnClickListener(this);
        llNoAddress.setOnClickListener(this);
        tvEvaluateOrder.setOnClickListener(this);

        sendWayGroup.setOnCheckedChangeListener(this);
        //点击消息
        ivMessage.setOnClickListener(this);
        ivCallPhone.setOnClickListener(this);

        // Underlined through an HTML u tag, so it reads as a link.
        tvRechargeCash.setText(Html.fromHtml("<u>充值代金券</u>"));
        tvRechargeCash.setOnClickListener(this);

        mBaseLayoutContainer = new MBaseLayoutContainer(contentLayout);

        //代金券抵扣的复选框
        cashCheckDeduction.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // All five amount strings must be non-empty before anything is recomputed;
                // otherwise the view keeps its current figures.
                if (isChecked) {
                    if (!AppTools.isEmptyString(orderConponAmout) && !AppTools.isEmptyString(discountAmount)
                            && !AppTools.isEmptyString(smallTotal)
                            && !AppTools.isEmptyString(couponBalance) && !AppTools.isEmptyString(couponAmount)) {
                        // Deducts the smaller of balance and deductible amount. With balance 3.00,
                        // deductible 5.00, discount 2.00 and total 40.00, the deduction is 3.00,
                        // the preferential figure shows 5.00, and both the real cost and the total
                        // show 37.00.
                        if (Double.parseDouble(couponBalance) < Double.parseDouble(couponAmount)) {
                            couponDeductionAmount = couponBalance;
                            tvPreferentialPrice.setText(AppTools.doubleFormatMoney2(Double.parseDouble(discountAmount) + Double.parseDouble(couponBalance)));
                            tvRealCost.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(orderConponAmout) - Double.parseDouble(couponBalance)));
                            tvTotalAmount.setText(AppTools.doubleFormatMoney2(Double.parseDouble(orderConponAmout) - Double.parseDouble(couponBalance)));
                        } else {
                            couponDeductionAmount = couponAmount;
                            tvPreferentialPrice.setText(AppTools.doubleFormatMoney2(Double.parseDouble(discountAmount) + Double.parseDouble(couponAmount)));
                            tvRealCost.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(orderConponAmout) - Double.parseDouble(couponAmount)));
                            tvTotalAmount.setText(AppTools.doubleFormatMoney2(Double.parseDouble(orderConponAmout) - Double.parseDouble(couponAmount)));
                        }
                        // Uses the deduction chosen just above, so the subtotal is smallTotal
                        // minus 3.00 in the example.
                        tvSubtotal.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(smallTotal) - Double.parseDouble(couponDeductionAmount)));
                    }

                } else {
                    // Reset before the emptiness check, so an unchecked box always submits a zero
                    // deduction even when the amounts are missing.
                    couponDeductionAmount = "0.00";
                    if (!AppTools.isEmptyString(orderConponAmout) && !AppTools.isEmptyString(discountAmount)
                            && !AppTools.isEmptyString(smallTotal)) {
                        // Unchecked, the screen shows the server's discount and order total
                        // unchanged.
                        tvPreferentialPrice.setText(AppTools.doubleFormatMoney2(Double.parseDouble(discountAmount)));
                        tvRealCost.setText("¥" + orderConponAmout);
                        tvTotalAmount.setText(orderConponAmout);
                        tvSubtotal.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(smallTotal) - Double.parseDouble(couponDeductionAmount)));
                    }
                }
            }
        });

        // Shows "0-40" before anything is typed.
        setCount(count);
        etRefundExplain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter tracks the full text length, not the trimmed length that is later
                // submitted.
                String shopCartStr = s.toString();
                TakeAwayConfirmOrderActivity.this.count = shopCartStr.length();
                setCount(TakeAwayConfirmOrderActivity.this.count);
            }
        });

        // Both adapters hold the same list objects that addGoodsView and addPreferenialView
        // mutate, so a notify is enough to refresh them.
        lvGoodsDetailAdapter = new LvGoodsDetailAdapter(this, goodsList);
        lvGoodsDetail.setAdapter(lvGoodsDetailAdapter);

        lvPreferentialAdapter = new LvPreferentialAdapter(this, preferInfoList);
        lvPreferentialInfo.setAdapter(lvPreferentialAdapter);

        eatInOrderLayout.setVisibility(View.GONE);
        takeOutAddressLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Renders the remark counter as "<count>-<total>"; for example, 12 typed characters give
     * "12-40".
     */
    public void setCount(int count) {
        String text = count + "-" + total;
        edtNumWord.setText(text);
    }

    /**
     * Reads the store id and mode id from the intent. Without a store id it shows a toast and
     * returns before building the cart JSON or making any request.
     */
    private void initData() {
        storeId = getIntent().getStringExtra("store_id");
        originalSmid = getIntent().getStringExtra("smid");

        if (AppTools.isEmptyString(storeId)) {
            showToast("购物车信息获取失败，请刷新页面");
            return;
        }

        // Cart entries saved for this store id.
        List<TakeAwayFood> takeAwayFoods = TakeAwayShopCartCache.getShopCarts(storeId);

        StringBuffer sbGoodsId = new StringBuffer();
        jsonBean = new GoodsJsonTwoBean();
        List<GoodsJsonTwoBean.GoodsJsonTwo> lisJson = new ArrayList<GoodsJsonTwoBean.GoodsJsonTwo>();
        for (int i = 0; i < takeAwayFoods.size(); i++) {
            // Only entries that are neither invalid nor sold out go into the request.
            if (takeAwayFoods.get(i).invalid == false && takeAwayFoods.get(i).sellOut == false) {
                GoodsJsonTwoBean.GoodsJsonTwo bean = new GoodsJsonTwoBean.GoodsJsonTwo();
                // The goods id must be a numeric string, because Integer.parseInt throws on
                // anything else.
                bean.goodsid = Integer.parseInt(takeAwayFoods.get(i).getGid());
                sbGoodsId.append(takeAwayFoods.get(i).getGid());
                sbGoodsId.append(",");
                bean.num = takeAwayFoods.get(i).getCount();
                bean.goodsspeciid = takeAwayFoods.get(i).getSpecificationsId();
                lisJson.add(bean);
            }
        }

        // Drops the trailing comma of the joined ids, so "12,15," becomes "12,15".
        if (sbGoodsId.length() > 0) {
            sbGoodsId.deleteCharAt(sbGoodsId.length() - 1);

        }
        jsonBean.goodsJsonTwo = lisJson;
        Gson goodsJson1 = new Gson();

        // Serialized once here; the same goodsJson is sent with every confirm request and with the
        // final order.
        goodsJson = goodsJson1.toJson(jsonBean);

        Logger.d("goods_json=" + goodsJson);

        // The retry view always re-requests with the intent's mode id.
        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View view, View reloadView, IMBaseLayout mBaseLayout) {
                requestData(originalSmid);
            }
        });
        requestData(originalSmid);
    }

    /**
     * The parameter named sid shadows the address field and carries a delivery mode id into the
     * confirm API. The call also sends the address id, the cart JSON, the store and user ids, and
     * device identifiers read fresh on each call.
     */
    private void requestData(String sid) {
        String android_id = DeviceUtils.getAndroidId(this);
        String serialnumber = DeviceUtils.getSerialNumber(this);
        String imei = DeviceUtils.getIMEI(this);
        String mac = DeviceUtils.getLocalMac(this);
        String deviceId = DeviceUtils.getDeviceId(this);

        String installId = DeviceUtils.getInstallionId(this);

        ApiManager.confirmOrderApi(receiveAddrId, goodsJson, sid, storeId, AppTools.getReleaseFunctionUserId(),
                android_id, deviceId, serialnumber, imei, mac, "a", installId,
                new BaseMetaCallBack<TAOrderConfirmResponse>() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Before smid has a value the whole content area shows a loading view;
                        // later refreshes put a wait dialog over the page that is already
                        // rendered.
                        if (AppTools.isEmpty(smid)) {
                            mBaseLayoutContainer.showLoadingViewProgress();
                        } else {
                            showMBaseWaitDialog();
                        }
                    }

                    @Override
                    public void onSuccess(TAOrderConfirmResponse result, int id) {
                        closeMBaseWaitDialog();
                        // A reply without a body or store info is dropped without rendering and
                        // without switching to the content view.
                        if (result.getBody() == null || result.getBody().getStoreInfo() == null) {
                            return;
                        }
                        // Stored before setValue runs, because the radio check inside setValue can
                        // fire onCheckedChanged, which compares the selected mode with this
                        // reply's smid.
                        confirmOrderResponse = result;

                        initPhoneAndCustomerServiceList(result);

                        setValue(result);
                        mBaseLayoutContainer.showContentView();
                    }

                    @Override
                    public void onError(int errorNo, String error, int id) {
                        closeMBaseWaitDialog();
                        // Error code 804 opens the tips dialog. Other errors show a full-page
                        // retry view on a first load, or a toast once content is shown.
                        if (errorNo == 804) {
                            showTipsDialog(error);
                        } else if (AppTools.isEmpty(smid)) {
                            mBaseLayoutContainer.showOtherExceptionView(error, "点击重试");
                        } else {
                            AppTools.showToast(TakeAwayConfirmOrderActivity.this, error);
                        }
                    }
                }, tag);
    }

    /**
     * Renders one confirm reply: mode, address, send options, store, goods, promotions, voucher
     * state, fees and totals, ending with the voucher box checked.
     */
    @SuppressWarnings("deprecation")
    private void setValue(TAOrderConfirmResponse takeAwayOderResonse) {
        TAOrderConfirmResponse.BodyBean body = takeAwayOderResonse.getBody();//数据

        deliveryDistance = body.getStoreInfo().getSendRange();
        latitude = body.getStoreInfo().getLatitude();
        longitude = body.getStoreInfo().getLongitude();

        // The check can fire onCheckedChanged and set smid from a button tag, so smid is assigned
        // from the reply right after it.
        sendWayGroup.check(String.valueOf(TakeAwayDistributionManageHelper.SEND_TYPE_SELFGET).equals(body.smid) ?  R.id.user_pick_up : R.id.send_by_express);
        this.smid = body.smid;
        /**
         * 收货地址信息
         */
        if (body.getAddress() == null || body.getAddress().getSid() == null) {
            sid = null;
            llNoAddress.setVisibility(View.VISIBLE);
            layoutAddress.setVisibility(View.GONE);
            rlSendTime.setVisibility(View.GONE);
        } else {
            llNoAddress.setVisibility(View.GONE);
            layoutAddress.setVisibility(View.VISIBLE);
            rlSendTime.setVisibility(View.VISIBLE);
            sid = String.valueOf(body.getAddress().getSid());

            if (!TextUtils.isEmpty(body.getAddress().getConsignee())) {
                HtmlUtil.setTextWithHtml(tvReceiver, body.getAddress().getConsignee());
            }
            // Sex code "0" shows 先生, "1" shows 女士, and any other value shows 未填.
            if (body.getAddress().getConsignee_sex().equals("0")) {
                tvReceiverSex.setText("先生");
            } else if (body.getAddress().getConsignee_sex().equals("1")) {
                tvReceiverSex.setText("女士");
            } else {
                tvReceiverSex.setText("未填");
            }
            // The address is shown only when both the street and the floor/gate parts are
            // non-empty, and the two are joined with no separator.
            if (!AppTools.isEmptyString(body.getAddress().getAddr()) && !AppTools.isEmptyString((body.getAddress().getFloor_gate()))) {
                HtmlUtil.setTextWithHtml(tvReceiverAddress, body.getAddress().getAddr() + body.getAddress().getFloor_gate());
            }
            if (!AppTools.isEmptyString(body.getAddress().getTel())) {
                tvReceiverPhone.setText(body.getAddress().getTel());
            }
        }


        // Each config entry labels a button: the self-pickup id goes to the pickup button and any
        // other non-empty id to the express button, so the last such entry wins.
        if (body.storeSendConfigList != null && body.storeSendConfigList.size() > 0) {
            for (int i = 0; i < body.storeSendConfigList.size(); i++) {
                if (String.valueOf(TakeAwayDistributionManageHelper.SEND_TYPE_SELFGET).equals(body.storeSendConfigList.get(i).sendtypeid)) {
                    userPickUpButton.setVisibility(View.VISIBLE);
                    userPickUpButton.setText(body.storeSendConfigList.get(i).sendTypeName);
                    userPickUpButton.setTag(body.storeSendConfigList.get(i).sendtypeid);
                } else if (!AppTools.isEmpty(body.storeSendConfigList.get(i).sendtypeid)) {
                    sendByExpressButton.setText(body.storeSendConfigList.get(i).sendTypeName);
                    sendByExpressButton.setTag(body.storeSendConfigList.get(i).sendtypeid);
                    sendByExpressButton.setVisibility(View.VISIBLE);
                }
            }
            // Repeats the selection now that the buttons carry their send type tags.
            sendWayGroup.check(String.valueOf(TakeAwayDistributionManageHelper.SEND_TYPE_SELFGET).equals(body.smid) ?  R.id.user_pick_up : R.id.send_by_express);

        }

        tvStoreAddress.setText("店铺地址：" + body.getStoreInfo().address);
        // A validity of 0 reads 当天内; for example, 3 reads 支付成功起3天内.
        tvEatInTips.setText("有效期前往店铺：支付成功起" + (body.deliverCodeAging == 0 ? "当天内" : body.deliverCodeAging + "天内"));

        // Without an average delivery time, the delivery time label keeps its previous text.
        if (!TextUtils.isEmpty(body.getStoreInfo().getAvgSendCostTime())) {
            addSendTime(body.getStoreInfo().getAvgSendCostTime());
        }

        /**
         * 店铺信息
         */
        ImageLoader.getInstance().displayImage(body.getStoreInfo().getLogo(), ivStoreLogo, mOptionsAvatar);
        // With a short name the title reads "Storename(Shortname)"; otherwise it is the store name
        // alone.
        if (!TextUtils.isEmpty(body.getStoreInfo().getShortname())) {
            HtmlUtil.setTextWithHtml(tvStoreName, body.getStoreInfo().getStorename() + "(" + body.getStoreInfo().getShortname() + ")");
        } else {
            HtmlUtil.setTextWithHtml(tvStoreName, body.getStoreInfo().getStorename());
        }
        //商品详情信息
        addGoodsView(body.getGoods());
        //优惠信息
        addPreferenialView(body.getPromotionalBeens());

        // For promotion type "3", the notice names only the first goods item with a non-zero
        // purchase limit, then the loop stops.
        if (!AppTools.isEmptyString(body.getPromotionType()) && body.getPromotionType().equals("3") && body.getGoods() != null && body.getGoods().size() > 0) {
            for (TAOrderConfirmResponse.BodyBean.GoodsBean goodsBean : body.getGoods()) {
                if (goodsBean.getLimitNum() != null && !"0".equals(goodsBean.getLimitNum())) {
                    tvPreferentialInfo.setVisibility(View.VISIBLE);
                    tvPreferentialInfo.setText("活动期间" + goodsBean.getGoodsName() + "仅限购" + goodsBean.getLimitNum() + "份，超出部分恢复原价");
                    break;
                }
            }
        }


        /**
         * 代金卷抵扣
         */
        if (!AppTools.isEmptyString(body.getCoupon_balance())) {
            // These fields are only overwritten when the reply has a value, so an empty field
            // keeps the figure from an earlier reply.
            couponBalance = body.getCoupon_balance();
            deductionRemainder.setText("当前可用:¥ " + body.getCoupon_balance());
        }
        if (!AppTools.isEmptyString(body.getOrder_coupon_amount())) {
            couponAmount = body.getOrder_coupon_amount();
            deductionMoneyNum.setText("可抵扣" + body.getOrder_coupon_amount() + "元代金券");
        }

        // For example, deductible 5.00 against balance 3.00 shows the shortfall warning; equal
        // values hide it.
        if (!AppTools.isEmptyString(body.getOrder_coupon_amount()) && !AppTools.isEmptyString(body.getCoupon_balance())) {
            if (Double.parseDouble(body.getOrder_coupon_amount()) > Double.parseDouble(body.getCoupon_balance())) {
                llCashNotEnough.setVisibility(View.VISIBLE);
            } else {
                llCashNotEnough.setVisibility(View.GONE);
            }
        }

        if (!AppTools.isEmptyString(body.getOrder_coupon_amount())) {
            // An exact "0.00" string hides both the voucher row and the shortfall warning.
            if (body.getOrder_coupon_amount().equals("0.00")) {
                rlSupportCash.setVisibility(View.GONE);
                llCashNotEnough.setVisibility(View.GONE);
            } else {
                rlSupportCash.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 总金额
         */
        if (!AppTools.isEmptyString(body.getOrder_total_amount())) {
            // The server total is shown first; a voucher deduction computed below or in the
            // checkbox listener replaces it.
            orderConponAmout = body.getOrder_total_amount();
            tvRealCost.setText("¥" + body.getOrder_total_amount());
            tvTotalAmount.setText(body.getOrder_total_amount());
        }

        //餐盒费
        if (!AppTools.isEmptyString(body.getOrder_packing_fare())) {
            // A packing fee of exactly "0.00" hides the row.
            if (body.getOrder_packing_fare().equals("0.00")) {
                rlMealFee.setVisibility(View.GONE);
            } else {
                rlMealFee.setVisibility(View.VISIBLE);
                tvMealFee.setText("¥" + body.getOrder_packing_fare());
            }

        }
        /**
         * 配送费
         */
        if (!AppTools.isEmptyString(body.getStoreInfo().getSendFare())) {
            // The send fare is reformatted through doubleFormatMoney2 rather than shown as sent.
            tvDispatchCost.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(body.getStoreInfo().getSendFare())));
        }
        /**
         * 优惠信息
         */
        if (!AppTools.isEmptyString(body.getPromotionType())) {
            // smallTotal is set only when a promotion type is present, and the checkbox listener
            // needs it to recompute.
            if (!AppTools.isEmptyString(body.getPromotionTotalPrice())) {
                smallTotal = body.getPromotionTotalPrice();
                // Types "1" and "4" and any unlisted type treat the discount as "0.00", while type
                // "3" uses the server's discount_amount. Every branch needs both discount_amount
                // and coupon_balance to be non-empty.
                if (body.getPromotionType().equals("1") || body.getPromotionType().equals("4")) {
                    if (!AppTools.isEmptyString(body.getDiscount_amount()) && !AppTools.isEmptyString(body.getCoupon_balance())) {
                        discountAmount = "0.00";
                        couponBalance = body.getCoupon_balance();
                        if (!AppTools.isEmptyString(orderConponAmout) && !AppTools.isEmptyString(couponBalance) && !AppTools.isEmptyString(couponAmount)) {
                            if (Double.parseDouble(couponBalance) < Double.parseDouble(couponAmount)) {
                                couponDeductionAmount = couponBalance;
                                tvPreferentialPrice.setText(AppTools.doubleFormatMoney2(Double.parseDouble(discountAmount) + Double.parseDouble(couponBalance)));
                                tvRealCost.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(orderConponAmout) - Double.parseDouble(couponBalance)));
                                tvTotalAmount.setText(AppTools.doubleFormatMoney2(Double.parseDouble(orderConponAmout) - Double.parseDouble(couponBalance)));
                            } else {
                                couponDeductionAmount = couponAmount;
                                tvPreferentialPrice.setText(AppTools.doubleFormatMoney2(Double.parseDouble(discountAmount) + Double.parseDouble(couponAmount)));
                                tvRealCost.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(orderConponAmout) - Double.parseDouble(couponAmount)));
                                tvTotalAmount.setText(AppTools.doubleFormatMoney2(Double.parseDouble(orderConponAmout) - Double.parseDouble(couponAmount)));
                            }
                            tvSubtotal.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(smallTotal) - Double.parseDouble(couponDeductionAmount)));
                        }
                    }
                } else if (body.getPromotionType().equals("3")) {
                    if (!AppTools.isEmptyString(body.getDiscount_amount()) && !AppTools.isEmptyString(body.getCoupon_balance())) {
                        // For example, discount 2.00, balance 10.00, deductible 5.00 and total
                        // 30.00 give a deduction of 5.00, a preferential figure of 7.00 and a real
                        // cost of 25.00.
                        discountAmount = body.getDiscount_amount();
                        couponBalance = body.getCoupon_balance();
                        if (!AppTools.isEmptyString(orderConponAmout) && !AppTools.isEmptyString(couponBalance) && !AppTools.isEmptyString(couponAmount)) {
                            if (Double.parseDouble(couponBalance) < Double.parseDouble(couponAmount)) {
                                couponDeductionAmount = couponBalance;
                                tvPreferentialPrice.setText(AppTools.doubleFormatMoney2(Double.parseDouble(discountAmount) + Double.parseDouble(couponBalance)));
                                tvRealCost.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(orderConponAmout) - Double.parseDouble(couponBalance)));
                                tvTotalAmount.setText(AppTools.doubleFormatMoney2(Double.parseDouble(orderConponAmout) - Double.parseDouble(couponBalance)));
                            } else {
                                couponDeductionAmount = couponAmount;
                                tvPreferentialPrice.setText(AppTools.doubleFormatMoney2(Double.parseDouble(discountAmount) + Double.parseDouble(couponAmount)));
                                tvRealCost.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(orderConponAmout) - Double.parseDouble(couponAmount)));
                                tvTotalAmount.setText(AppTools.doubleFormatMoney2(Double.parseDouble(orderConponAmout) - Double.parseDouble(couponAmount)));
                            }
                            tvSubtotal.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(smallTotal) - Double.parseDouble(couponDeductionAmount)));
                        }
                    }
                } else {
                    if (!AppTools.isEmptyString(body.getDiscount_amount()) && !AppTools.isEmptyString(body.getCoupon_balance())) {
                        discountAmount = "0.00";
                        couponBalance = body.getCoupon_balance();
                        if (!AppTools.isEmptyString(orderConponAmout) && !AppTools.isEmptyString(couponBalance) && !AppTools.isEmptyString(couponAmount)) {
                            if (Double.parseDouble(couponBalance) < Double.parseDouble(couponAmount)) {
                                couponDeductionAmount = couponBalance;
                                tvPreferentialPrice.setText(AppTools.doubleFormatMoney2(Double.parseDouble(discountAmount) + Double.parseDouble(couponBalance)));
                                tvRealCost.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(orderConponAmout) - Double.parseDouble(couponBalance)));
                                tvTotalAmount.setText(AppTools.doubleFormatMoney2(Double.parseDouble(orderConponAmout) - Double.parseDouble(couponBalance)));
                            } else {
                                couponDeductionAmount = couponAmount;
                                tvPreferentialPrice.setText(AppTools.doubleFormatMoney2(Double.parseDouble(discountAmount) + Double.parseDouble(couponAmount)));
                                tvRealCost.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(orderConponAmout) - Double.parseDouble(couponAmount)));
                                tvTotalAmount.setText(AppTools.doubleFormatMoney2(Double.parseDouble(orderConponAmout) - Double.parseDouble(couponAmount)));
                            }
                            tvSubtotal.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(smallTotal) - Double.parseDouble(couponDeductionAmount)));
                        }
                    }
                }
            }
        }

        // setChecked runs the listener only when the state changes. On a first render it
        // recomputes the same figures; if the box is already checked, the figures set above stand.
        cashCheckDeduction.setChecked(true);
    }


    /**
     * Adds the average delivery minutes to the current time; Calendar rolls the overflow into the
     * hour, so 14:50 plus 30 shows "15:20". A non-numeric value makes parseInt throw.
     */
    private void addSendTime(String avgSendCostTime) {
        Calendar now = Calendar.getInstance();
        /* 显示当前时间 */
        System.out.println("当前:" + DateUtils.formatDate(now.getTime()));
        now.set(Calendar.MINUTE, now.get(Calendar.MINUTE) + Integer.parseInt(avgSendCostTime));
        /* 显示修改后时间 */
        System.out.println("修改:" + DateUtils.formatDate(now.getTime()));

        Date date = now.getTime();
        String deliverTimeStr = new SimpleDateFormat("HH:mm").format(date);
        deliverTime.setText(deliverTimeStr);
    }

    /**
     * A null goods list leaves the goods section empty.
     */
    private void addGoodsView(List<TAOrderConfirmResponse.BodyBean.GoodsBean> goods) {
        if (goodsList != null) {
            goodsList.clear();
        }
        if (goods != null) {
            goodsList.addAll(goods);
        }
        lvGoodsDetailAdapter.notifyDataSetChanged();

    }

    /**
     * Hides the promotion section when the list is null or empty; the adapter is notified only
     * when entries are added.
     */
    private void addPreferenialView(List<TAOrderConfirmResponse.BodyBean.PromotionListBean> data) {
        if (preferInfoList != null) {
            preferInfoList.clear();
        }
        if (data != null && data.size() > 0) {
            layoutPromotional.setVisibility(View.VISIBLE);
            preferInfoList.addAll(data);
            lvPreferentialAdapter.notifyDataSetChanged();

        } else {
            layoutPromotional.setVisibility(View.GONE);
        }
    }


    /**
     * Rebuilds both contact lists from one reply. contact_list is preferred; otherwise the
     * telephone string is split on commas, so "123,456" gives two entries.
     */
    private void initPhoneAndCustomerServiceList(TAOrderConfirmResponse result) {
        numList.clear();
        customBeanList.clear();
        //电话
        if (result.getBody().getStoreInfo().getContact_list() != null && result.getBody().getStoreInfo().getContact_list().size() > 0) {
            for (String num : result.getBody().getStoreInfo().getContact_list()) {
                Map<String, Object> currentMap = new HashMap<String, Object>();
                currentMap.put("num", num);
                numList.add(currentMap);
            }
        } else {
            if (!AppTools.isEmptyString(result.getBody().getStoreInfo().getTelephone())) {
                if (result.getBody().getStoreInfo().getTelephone().contains(",")) {
                    List<String> collection = Arrays.asList(result.getBody().getStoreInfo().getTelephone().split(","));
                    for (String num : collection) {
                        Map<String, Object> currentMap = new HashMap<String, Object>();
                        currentMap.put("num", num);
                        numList.add(currentMap);
                    }
                } else {
                    Map<String, Object> currentMap = new HashMap<String, Object>();
                    currentMap.put("num", result.getBody().getStoreInfo().getTelephone());
                    numList.add(currentMap);
                }
            }
        }
        //客服
        if (result.getBody().getStoreInfo().getStore_list() != null && result.getBody().getStoreInfo().getStore_list().getStoreid() != null) {
            // Marked "0" to tell the store's own entry apart from the custom service entries
            // marked "1" below.
            result.getBody().getStoreInfo().getStore_list().setIsstore("0");
            customBeanList.add(result.getBody().getStoreInfo().getStore_list());
        }

        if (result.getBody().getStoreInfo().getCustom_list() != null && result.getBody().getStoreInfo().getCustom_list().size() > 0) {
            for (int i = 0; i < result.getBody().getStoreInfo().getCustom_list().size(); i++) {
                result.getBody().getStoreInfo().getCustom_list().get(i).setIsstore("1");
                customBeanList.add(result.getBody().getStoreInfo().getCustom_list().get(i));
            }
        }
    }

    /**
     * Re-prices on the wallet refresh event, keeping the chosen mode when there is one.
     */
    @Subscriber(tag = "tag_refresh_voucher_wallet")
    private void refreshRecharge(String tag) {
        requestData(!AppTools.isEmptyString(smid) ? smid : originalSmid);
    }

    /**
     * The back image is checked before the switch because its id comes from the top bar at
     * runtime.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == topBar.getIv_left().getId()) {
            finish();
            return;
        }
        switch (v.getId()) {
            case R.id.iv_message:
                // Chat is offered only when the store id differs from Home.storid. A single entry
                // opens a direct chat with the store's user id and type 1, more than one opens the
                // picker, and none does nothing.
                if (customBeanList != null && customBeanList.size() == 1 && confirmOrderResponse != null && !Home.storid.equals(confirmOrderResponse.getBody().getStoreInfo().getStoreid())) {
                    customIM(confirmOrderResponse.getBody().getStoreInfo().getS_userid(), confirmOrderResponse.getBody().getStoreInfo().getShortname(), 1);
                } else if (customBeanList != null && customBeanList.size() > 1 && confirmOrderResponse != null && !Home.storid.equals(confirmOrderResponse.getBody().getStoreInfo().getStoreid())) {
                    new WoLianCustomerSelDialog(this, customBeanList, null).show();
                }
                break;
            case R.id.iv_callPhone:
                if (numList.size() > 0) {
                    DialogUtil.showCallDailog(this, numList);
                } else {
                    AppTools.showToast(this.getApplicationContext(), "该店铺没有设置电话");
                }
                break;
            case R.id.layout_address:
                Intent intent = new Intent(this, TakeDeliveryManageAddressActivity.class);
                // The extras "tag" 2 and "isdefault" true are passed as they are to the address
                // manager, which defines them.
                intent.putExtra("tag", 2);
                intent.putExtra("isdefault", true);
                if (!AppTools.isEmptyString(latitude) && !AppTools.isEmptyString(longitude)) {
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                }
                if (!AppTools.isEmptyString(deliveryDistance)) {
                    intent.putExtra("deliveryDistance", deliveryDistance);
                }
                if (!TextUtils.isEmpty(sid)) {
                    intent.putExtra("sid", sid);
                }
                // The picked address comes back through onActivityResult under ADD_ADDRESS.
                startActivityForResult(intent, ADD_ADDRESS);
                break;
            case R.id.ll_no_address:
                Intent intent1 = new Intent(this, TakeDeliveryManageAddressActivity.class);
                intent1.putExtra("tag", 2);
                intent1.putExtra("isdefault", true);
                if (!AppTools.isEmptyString(latitude) && !AppTools.isEmptyString(longitude)) {
                    intent1.putExtra("latitude", latitude);
                    intent1.putExtra("longitude", longitude);
                }
                if (!AppTools.isEmptyString(deliveryDistance)) {
                    intent1.putExtra("deliveryDistance", deliveryDistance);
                }
                startActivityForResult(intent1, ADD_ADDRESS);
                break;
            // Checks run in order: an address or self-pickup, a loaded reply, a goods JSON, then
            // the voucher shortfall prompt, and only then the order request.
            case R.id.tv_evaluate_order:
                String refundValue = etRefundExplain.getText().toString().trim();
                if (isEatInOrder || !TextUtils.isEmpty(sid)) {
                    if (confirmOrderResponse == null) {
                        showToast("请刷新订单");
                    } else {
                        if (AppTools.isEmptyString(goodsJson)) {
                            showToast("请刷新订单");
                        } else {
                            // For example, balance 3.00 under deductible 5.00 shows the prompt
                            // until one of its buttons clears isFirstShow.
                            if (isFirstShow && !AppTools.isEmptyString(couponBalance) && !AppTools.isEmptyString(couponAmount)
                                    && Double.parseDouble(couponBalance) < Double.parseDouble(couponAmount)) {
                                showRechargeCouponDialog();
                            } else {
                                ConfirmTakeAwayOrder(goodsJson, couponDeductionAmount, refundValue);
                            }
                        }
                    }
                } else {
                    AppTools.showToast(this.getApplicationContext(), "请选择收货地址");
                }
                break;
            case R.id.tv_recharge_cash:
                toVouchersRechargeActivity();
                break;
        }
    }

    /**
     * The result with request code 100 is handled in onActivityResult, which posts a wallet
     * refresh event.
     */
    private void toVouchersRechargeActivity() {
        Intent intent = new Intent();
        intent.setClass(this, VouchersRechargeActivity.class);
        startActivityForResult(intent, 100);
    }

    /**
     * Either button clears isFirstShow, so the next submit places the order with the deduction
     * already computed.
     */
    private void showRechargeCouponDialog() {
        MBaseSimpleDialog mBaseSimpleDialog = new MBaseSimpleDialog(this, "温馨提示", rechargeCouponText, "不享受优惠了", "充值代金券");
        mBaseSimpleDialog.getMessageTextView().setGravity(Gravity.LEFT);
        mBaseSimpleDialog.getTitleTextView().setGravity(Gravity.CENTER);
        mBaseSimpleDialog.getRightBtn().setTextColor(getResources().getColor(R.color.color_ff3c29));
        mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View paramView, Dialog paramDialog) {//不享受了
                isFirstShow = false;
                paramDialog.dismiss();
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View paramView, Dialog paramDialog) {//充值代金券
                isFirstShow = false;
                toVouchersRechargeActivity();
                paramDialog.dismiss();
            }

        });
        // A touch outside cannot close the dialog, but back can, and closing it that way leaves
        // isFirstShow set.
        mBaseSimpleDialog.setCanceledOnTouchOutsides(false);
        mBaseSimpleDialog.setCancelable(true);

        if (!mBaseSimpleDialog.isShowing()) {
            mBaseSimpleDialog.show();
        }
    }

    /**
     * Shows the server's error text; the right button, 继续加购, closes this screen, and the left
     * button has no action.
     */
    private void showTipsDialog(String error) {
        MBaseSimpleDialog mBaseSimpleDialog = new MBaseSimpleDialog(this, "温馨提示", error, "取消", "继续加购");
        mBaseSimpleDialog.getMessageTextView().setGravity(Gravity.CENTER);
        mBaseSimpleDialog.getTitleTextView().setGravity(Gravity.CENTER);
        mBaseSimpleDialog.getRightBtn().setTextColor(getResources().getColor(R.color.color_ff3c29));
        mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View paramView, Dialog paramDialog) {
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View paramView, Dialog paramDialog) {
                finish();

                paramDialog.dismiss();
            }
        });
        mBaseSimpleDialog.setCanceledOnTouchOutsides(false);

        if (!mBaseSimpleDialog.isShowing()) {
            mBaseSimpleDialog.show();
        }
    }

    /**
     * Hands off to ChatToolsNew.toWoXin with the user id and type flag.
     */
    private void customIM(String suserId, String shortName, int storeOrCustom) {
        ChatToolsNew.toWoXin(this, suserId, storeOrCustom);
    }

    /**
     * 生成订单的接口
     *
     * @param goodsJsonData
     */
    private void ConfirmTakeAwayOrder(String goodsJsonData, String deductCash, String refundExplain) {

        // Places the order with the chosen deduction and remark. A successful reply leads to the
        // payment checkout; an error reply leads to a dialog or a toast.
        showLoadingDialog(true);
        String android_id = DeviceUtils.getAndroidId(this);
        String serialnumber = DeviceUtils.getSerialNumber(this);
        String imei = DeviceUtils.getIMEI(this);
        String mac = DeviceUtils.getLocalMac(this);
        String deviceId = DeviceUtils.getDeviceId(this);
        String installId = DeviceUtils.getInstallionId(this);

        // sid is the address id here, null for a pickup order without an address, and smid is the
        // chosen mode.
        TakeawayApi.addOrderApi(deductCash, goodsJsonData, sid, smid, storeId, AppTools.getReleaseFunctionUserId(), refundExplain, android_id, deviceId, serialnumber, imei, mac, "a", installId,
                new BaseMetaCallBack<AddTakeawayOderResponse>() {

                    @Override
                    public void onSuccess(AddTakeawayOderResponse result, int id) {
                        // Both callbacks stop if the screen is already closing, so they never
                        // touch views that are going away.
                        if (isFinishing()) {
                            return;
                        }
                        showLoadingDialog(false);
                        // A reply that is not successful or has no body only closes the loading
                        // dialog.
                        if (result != null && result.isSuccess() && result.body != null) {
                            ToH5PayParameterBean payParameterBean = new ToH5PayParameterBean();
                            payParameterBean.setTradeNo(result.body.tradeNo);
                            payParameterBean.setAmount(result.body.amount);
                            payParameterBean.setGoodsName(result.body.subject);
                            payParameterBean.setUserType(result.body.userType);
                            payParameterBean.setUserId(result.body.userId);
                            payParameterBean.setBizType(result.body.bizType);
                            payParameterBean.setNotifyUrl(result.body.notifyUrl);
                            payParameterBean.setOrigin(result.body.origin);
                            payParameterBean.setOrderTime(result.body.orderTime);

                            // Opens the checkout with the fields copied above and code 2, posts
                            // the purchase-complete event, then closes this screen.
                            LLPayCheckstandActivity.intoIntent(TakeAwayConfirmOrderActivity.this, payParameterBean, 2);
                            EventBus.getDefault().post(true, "tags_takeaway_complete_buy_good");
                            finish();
                        }
                    }

                    @Override
                    public void onError(int errorNo, String error, int id) {
                        if (isFinishing()) {
                            return;
                        }
                        showLoadingDialog(false);
                        // Error code 804 reuses the tips dialog shown for confirm errors.
                        if (errorNo == 804) {
                            showTipsDialog(error);
                        } else
                            showToast(error);
                    }

                }, tag);

    }

    /**
     * Only OK results are handled; any other result code leaves the screen as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            EventBus.getDefault().post("", "tag_refresh_wallet");
        } else if (resultCode == Activity.RESULT_OK && requestCode == ADD_ADDRESS) {
            // A null address clears both ids and shows the no-address row, without re-pricing.
            AddressBean addressBean = (AddressBean) data.getSerializableExtra("addressBean");
            if (addressBean == null) {
                this.sid = null;
                this.receiveAddrId = null;
                llNoAddress.setVisibility(View.VISIBLE);
                layoutAddress.setVisibility(View.GONE);
                rlSendTime.setVisibility(View.GONE);
            } else {
                llNoAddress.setVisibility(View.GONE);
                layoutAddress.setVisibility(View.VISIBLE);
                rlSendTime.setVisibility(View.VISIBLE);
                // Both ids are set, so the next confirm request carries the address and submitting
                // is allowed.
                this.sid = addressBean.getSid();
                this.receiveAddrId = addressBean.getSid();
                tvReceiver.setText(addressBean.getConsignee());
                tvReceiverPhone.setText(addressBean.getTel());
                tvReceiverAddress.setText(addressBean.getAddr());
                if (addressBean.getConsignee_sex().equals("0")) {
                    tvReceiverSex.setText("先生");
                } else if (addressBean.getConsignee_sex().equals("1")) {
                    tvReceiverSex.setText("女士");
                } else {
                    tvReceiverSex.setText("未填");
                }
                // Re-prices for the new address and keeps the chosen mode.
                requestData(!AppTools.isEmptyString(smid) ? smid : originalSmid);
            }
        }
    }

    /**
     * Sets smid and the visible layouts for the chosen mode, and re-prices only when a reply
     * exists and its smid differs, so the check inside setValue does not start another request.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        if(sendByExpressButton.getId() == id) {//外卖送货
            // The tag is null until setValue has tagged the button, so smid can be null here
            // before the first reply.
            smid = (String) sendByExpressButton.getTag();
            isEatInOrder = false;
            eatInOrderLayout.setVisibility(View.GONE);
            takeOutAddressLayout.setVisibility(View.VISIBLE);
            rlDispatchCost.setVisibility(View.VISIBLE);

            if (confirmOrderResponse != null && !AppTools.isEmptyString(confirmOrderResponse.getBody().smid) && !AppTools.isEmptyString(smid) && !smid.equals(confirmOrderResponse.getBody().smid)) {
                requestData(smid);
            }

        } else {
            // Self-pickup always uses the fixed SEND_TYPE_SELFGET id instead of a button tag.
            smid = String.valueOf(TakeAwayDistributionManageHelper.SEND_TYPE_SELFGET);
            isEatInOrder = true;
            eatInOrderLayout.setVisibility(View.VISIBLE);
            takeOutAddressLayout.setVisibility(View.GONE);
            rlDispatchCost.setVisibility(View.GONE);

            if (confirmOrderResponse != null && !AppTools.isEmptyString(confirmOrderResponse.getBody().smid) && !AppTools.isEmptyString(smid) && !smid.equals(confirmOrderResponse.getBody().smid)) {
                requestData(smid);
            }
        }

    }
}
