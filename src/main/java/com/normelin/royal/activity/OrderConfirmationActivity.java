/*
 * Runs the order confirmation screen for buying one goods item from one store, from first price
 * quote to payment hand-off. Intent extras choose the goods, and confirmOrderApi fetches the quote
 * into mOrderInfo. That response fills the goods adapter, the shipping list and the address, then
 * loads the store's coupons, and any later change to quantity, address or balance fetches it
 * again. setControlValue and caculationMoney work out the shown total from shared fields: goods
 * price, shipping fare, invoice tax, and at most one deduction picked through mPayCouponType. On
 * submit, addOrderApi sends those choices and opens the payment checkstand with the returned pay
 * info.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.normelin.royal.adapter.OrderConfirmationAdapter;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.personals.DeliveryAddress.AddNewDeliveryAddressActivity;
import com.normelin.ui.dialogs.SendWayDialog;
import com.normelin.ui.dialogs.WoLianCustomerSelDialog;
import com.elsabex.MBaseActivity;
import com.elsabex.llpay.payment.LLPayCheckstandActivity;
import com.elsabex.llpay.payment.bean.ToH5PayParameterBean;
import com.elsabex.store.vip.manager.DialogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.areas.AddressBean;
import com.alrevex.bean.goods.WoLianCustomBean;
import com.alrevex.bean.order.php.AddOrderResponse;
import com.alrevex.bean.order.php.ConfirmOrderResponse;
import com.alrevex.bean.shops.OrderUserCouponListBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.simple.eventbus.Subscriber;

/**
 * Acts as its own listener for view clicks, quantity changes from the adapter, shipping picks from
 * SendWayDialog and coupon picks from the store coupon dialog. Each of these writes shared fields
 * and then redraws the payable total.
 */
public class OrderConfirmationActivity extends MBaseActivity implements View.OnClickListener, OrderConfirmationAdapter.OnChangeBuyNumListener, SendWayDialog.OnSelectSendWayListener, DialogUtil.IVipListener<OrderUserCouponListBean.BodyBean> {

    private LinearLayout layout_address;
    private TextView tv_receiver;
    private TextView tv_receiverPhone;
    private TextView tv_receiverAddress;

    private ImageView iv_storeLogo;
    private TextView tv_storeName;
    private ImageView iv_callPhone;
    private ImageView iv_message;

    private ListViewInScrollView lv_goods;
    private TextView tv_countGoodsNumber;

    /**
     * Public, unlike the other views. onSelectSendWay and setControlValue write the chosen
     * shipping label into it.
     */
    public TextView tv_sendWay;

    private ImageView iv_fapiaoYes;
    private ImageView iv_fapiaoNo;
    private TextView tv_fapiaoMoney;
    private EditText et_giveSellerMessage;
    //发票开条抬头
    private EditText et_invoiceTitle;

    private TextView tv_needToPayMoney;
    private TextView tv_giveOrderNow;
    private ImageView iv_setAddress;
    private TextView mTvStoreCoupon;
    private RadioButton mRadioBtnVoucher;
    private RadioButton mRadioBtnCoupon;
    private LinearLayout mLayoutVoucher;
    private TextView mTvShowVoucher;
    private LinearLayout mAllAddressLayout;

    private String message = "";
    //这里目前只考虑单商品购买 所以 不用传数组
    private String goodsid = "";
    private String storeid = "";
    private String rebate_code = "";
    /**
     * Item count taken from the first adapter row in caculationMoney; on submit it is copied into
     * buyNumber.
     */
    private int goodsTotal = 1;
    private String com_specivalue_id = "";
    /**
     * Quantity sent as "nums" in confirmOrderApi and as "number" in addOrderApi. It starts from
     * the "buyNumber" extra (default 1) and is replaced by the adapter's quantity callback.
     */
    private int buyNumber = 1;
    /*
     * 是否需要发票
     */
    private boolean mIsNeedInvoice = false;

    /**
     * Last successful quote from confirmOrderApi. Most methods read only storeInfoList.get(0) and
     * its first goods item from it.
     */
    private ConfirmOrderResponse.Body mOrderInfo;
    private List<ConfirmOrderResponse.Shipping> goodsShippingList;
    /**
     * Set to true once the user picks a shipping method. After that, setControlValue stops putting
     * back the store default, so refreshing the quote keeps the user's pick.
     */
    private boolean isChangeDelivery = false;
    private OrderConfirmationAdapter adapter;
    /**
     * Shipping fare of the current method, added into memberMoney by caculationMoney.
     */
    private double senfWayMoney = 0;
    private double fapiaoMoney;
    /**
     * Shipping method id sent as "smid". Submit needs it to be non-empty, and the value "25" hides
     * the address block and skips the address checks on submit.
     */
    private String smid = "";
    /**
     * Address id sent as "sid". It comes from the quote's address or from an address screen
     * result, and is cleared when that screen returns no address.
     */
    private String receiverAddressId = "";
    /**
     * Goods price times quantity plus shipping, with no invoice tax or deduction in it.
     */
    private double memberMoney;

    /**
     * The store's customer service contacts from the last quote, rebuilt on each response. With
     * more than one entry, the message button shows a picker.
     */
    private List<WoLianCustomBean> customBeanList = new ArrayList<>();

    /**
     * Built lazily by showMyDialog and kept, so later calls show the same dialog again.
     */
    private Dialog myDialog;

    /**
     * Id of the chosen store coupon, or -1 for none. It is passed back to the coupon dialog when
     * the dialog opens again.
     */
    private int mCurrCouponId = -1;
    private String mCurrCouponType;
    /**
     * Per-user coupon id sent as the coupon relation id in addOrderApi. -1 means nothing is sent.
     */
    private int mCurrUserCouponId = -1;
    /**
     * 1 for a coupon whose type text lacks "优惠券", 2 for one whose type text contains it, -1 for
     * none. It picks between CashCouponRelationID and DiscCouponRelationID.
     */
    private int mCouponType = -1;
    /**
     * Which deduction is active: -1 for none, 1 for the store coupon, 2 for voucher points. It is
     * sent as discount_type, and only 1 makes setControlValue subtract mCurrCouponMoney.
     */
    private int mPayCouponType = -1;
    /**
     * Face amount of the chosen coupon, kept even while the coupon button is off. It is subtracted
     * only while mPayCouponType is 1.
     */
    private double mCurrCouponMoney;
    private List<OrderUserCouponListBean.BodyBean> mCouponList;
    /**
     * Last amount shown as payable, written only by setTextPayMoney. selectVipLable adjusts it
     * step by step rather than working the total out again.
     */
    private double mLastShowMoney;
    /**
     * Voucher points to spend, copied from the store's maxPointsFare. In addOrderApi it is sent as
     * "points" when the active deduction is neither none nor the coupon.
     */
    private double systemVouchersPoints = 0l;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation_order);
        // Views must be bound before initData, because the quote response writes straight into
        // them.
        initView();
        initData();
    }

    private void initView() {
        setTitle("确认订单");
        layout_address = (LinearLayout) findViewById(R.id.layout_address);
        mAllAddressLayout = (LinearLayout) findViewById(R.id.address_layout);
        lv_goods = (ListViewInScrollView) findViewById(R.id.lv_goods);
        layout_address.setOnClickListener(this);

        tv_receiver = (TextView) findViewById(R.id.tv_receiver);
        tv_receiverPhone = (TextView) findViewById(R.id.tv_receiverPhone);
        tv_receiverAddress = (TextView) findViewById(R.id.tv_receiverAddress);
        iv_storeLogo = (ImageView) findViewById(R.id.iv_storeLogo);
        tv_storeName = (TextView) findViewById(R.id.tv_storeName);
        iv_callPhone = (ImageView) findViewById(R.id.iv_callPhone);
        iv_callPhone.setOnClickListener(this);
        iv_message = (ImageView) findViewById(R.id.iv_message);
        iv_message.setOnClickListener(this);
        tv_countGoodsNumber = (TextView) findViewById(R.id.tv_countGoodsNumber);
        tv_sendWay = (TextView) findViewById(R.id.tv_sendWay);
        tv_sendWay.setOnClickListener(this);
        iv_fapiaoYes = (ImageView) findViewById(R.id.iv_fapiaoYes);
        iv_fapiaoYes.setOnClickListener(this);
        iv_fapiaoNo = (ImageView) findViewById(R.id.iv_fapiaoNo);
        iv_fapiaoNo.setOnClickListener(this);
        tv_fapiaoMoney = (TextView) findViewById(R.id.tv_fapiaoMoney);
        et_giveSellerMessage = (EditText) findViewById(R.id.et_giveSellerMessage);
        et_invoiceTitle = (EditText) findViewById(R.id.et_invoiceTitle);
        tv_needToPayMoney = (TextView) findViewById(R.id.tv_needToPayMoney);
        tv_giveOrderNow = (TextView) findViewById(R.id.tv_giveOrderNow);
        tv_giveOrderNow.setOnClickListener(this);
        iv_setAddress = (ImageView) findViewById(R.id.iv_setAddress);
        iv_setAddress.setOnClickListener(this);


        // Keeps the invoice title to at most 100 characters. Calling setText from inside
        // onTextChanged runs the watcher again, but the new text is exactly 100 long, so the loop
        // stops there.
        et_invoiceTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.toString().length() > 100) {

                    //超过100个字时截取前100个字
                    String MesssageString = s.toString().substring(0, 100);
                    et_invoiceTitle.setText(MesssageString);
                    et_invoiceTitle.setSelection(MesssageString.length());
                }

            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mTvStoreCoupon = (TextView) findViewById(R.id.tv_storeCoupon);
        mRadioBtnVoucher = (RadioButton) findViewById(R.id.radioBtn_voucher);
        mRadioBtnCoupon = (RadioButton) findViewById(R.id.radioBtn_coupon);
        mLayoutVoucher = (LinearLayout) findViewById(R.id.layout_voucher);
        mTvShowVoucher = (TextView) findViewById(R.id.tv_showVoucher);
        //行业抵扣
        mLayoutVoucher.setVisibility(View.GONE);
        mRadioBtnCoupon.setOnClickListener(this);
        mRadioBtnVoucher.setOnClickListener(this);
    }

    /**
     * Reads the goods, spec, store and rebate code from the launching Intent, then starts the
     * first quote request. The adapter is attached first because the response fills it.
     */
    private void initData() {
        buyNumber = getIntent().getIntExtra("buyNumber", 1);
        com_specivalue_id = getIntent().getStringExtra("com_specivalue_id");
        goodsid = getIntent().getStringExtra("goodsid");
        storeid = getIntent().getStringExtra("storeid");
        rebate_code = getIntent().getStringExtra("rebate_code");
        adapter = new OrderConfirmationAdapter(this);
        adapter.setOnChangeBuyNumListener(this);
        lv_goods.setAdapter(adapter);
        confirmOrderApi();
    }

    /**
     * Asks for the coupons the user can use at this store for this goods. The order value sent is
     * unit price times quantity of the first row, or 0 before the adapter has a row. A non-empty
     * list enables the coupon entry. An empty list shows "无可用" and disables it.
     */
    private void initPreferInformation() {
        showMBaseWaitDialog();
        double price = 0;
        if (getThisGood() != null) {
            ConfirmOrderResponse.Goods goods = getThisGood();
            price = goods.unitPrice * goods.number;
        }
        // The returned list is what onStoreCouponClick shows. Until it arrives, mCouponList stays
        // as it was before.
        VipManagerApi.listUserCoupons(storeid, AppTools.getLoginId(), goodsid, String.valueOf(price), new BaseMetaCallBack<OrderUserCouponListBean>() {

            @Override
            public void onSuccess(OrderUserCouponListBean orderUserCouponListBean, int flag) {
                // Skips the UI updates if the screen is already closing when the answer comes
                // back.
                if (isFinishing()) return;
                closeMBaseWaitDialog();
                if (orderUserCouponListBean != null && orderUserCouponListBean.isSuccess() && orderUserCouponListBean.getBody() != null) {
                    List<OrderUserCouponListBean.BodyBean> body = orderUserCouponListBean.getBody();
                    if (body != null && body.size() > 0) {
                        mCouponList = body;
                        mTvStoreCoupon.setText("请选择店铺优惠");
                        mTvStoreCoupon.setTextColor(getResources().getColor(R.color.textcolor));
                        mTvStoreCoupon.setEnabled(true);
                    } else {
                        mTvStoreCoupon.setText("无可用");
                        mTvStoreCoupon.setTextColor(getResources().getColor(R.color.textcolor3));
                        mTvStoreCoupon.setEnabled(false);
                    }

                }
            }

            @Override
            public void onError(int code, String msg, int flag) {
                closeMBaseWaitDialog();
                showToast(msg);
            }
        });
    }

    /**
     * Redraws invoice, address, store, shipping and total from mOrderInfo and the current choices,
     * and works the money out again through caculationMoney. needChangeAddress is true only after
     * a fresh quote, so toggling invoice or changing shipping does not overwrite the receiver
     * fields.
     */
    public void setControlValue(boolean needChangeAddress) {
        int i = 0;

        if (getThisGood() != null && getThisGood().isCanInvoice()) {
            iv_fapiaoYes.setVisibility(View.VISIBLE);

            if (mOrderInfo != null && mOrderInfo.storeInfoList != null && mOrderInfo.storeInfoList.size() > 0 && mOrderInfo.storeInfoList.get(0) != null) {
                // Invoice rate shown as a whole percent, cut off by the int cast. For example, a
                // rate of 0.06 shows as 6.
                i = (int) (mOrderInfo.storeInfoList.get(0).invoiceRate * 100);
            }
            ((TextView) findViewById(R.id.tv_invoiceTag)).setText("(该店铺提供发票，需要额外支付" + i + "%的税率)");
        } else {
            iv_fapiaoYes.setVisibility(View.GONE);
            ((TextView) this.findViewById(R.id.tv_invoiceTag)).setText("(该店铺不提供发票)");
        }

        if (mOrderInfo != null && mOrderInfo.address != null) {
            if (needChangeAddress) {
                tv_receiver.setText(mOrderInfo.address.getConsignee());
                tv_receiverPhone.setText(mOrderInfo.address.getTel());
                tv_receiverAddress.setText(mOrderInfo.address.getAddr());
            }
            if (mOrderInfo.storeInfoList != null) {
                ImageLoader.getInstance().displayImage(mOrderInfo.storeInfoList.get(0).logo, iv_storeLogo,
                        ImageLoaderConfig.initDisplayOptions(3));
                HtmlUtil.setTextWithHtml(tv_storeName, mOrderInfo.storeInfoList.get(0).storeName);
            }
        }

        // Picks a shipping default only while the user has not chosen one. The goods shipping
        // list, when it has an entry, supplies the smid and the store's shippingExplain and
        // shipAmount. Otherwise the store's default shipping is used if it has a name. Otherwise
        // no smid is set.
        if (!isChangeDelivery && mOrderInfo != null && mOrderInfo.storeInfoList != null
                && mOrderInfo.storeInfoList.size() > 0) {//不是主动选择物流方式
            if (goodsShippingList != null && goodsShippingList.size() > 0 && goodsShippingList.get(0) != null) {
                tv_sendWay.setText(mOrderInfo.storeInfoList.get(0).shippingExplain);
                senfWayMoney = mOrderInfo.storeInfoList.get(0).shipAmount;
                smid = goodsShippingList.get(0).smid;
            } else {
                if (mOrderInfo.storeInfoList.get(0).dedaultShipping != null && !(TextUtils.isEmpty(mOrderInfo.storeInfoList.get(0).dedaultShipping.shippingName))) {
                    tv_sendWay.setText(mOrderInfo.storeInfoList.get(0).dedaultShipping.shippingName + " ¥" + mOrderInfo.storeInfoList.get(0).dedaultShipping.fare);
                    senfWayMoney = mOrderInfo.storeInfoList.get(0).dedaultShipping.fare;
                    smid = mOrderInfo.storeInfoList.get(0).dedaultShipping.smid;
                } else {
                    tv_sendWay.setText("请选择配送方式");
                }
            }
        }
        // Must come after the shipping step, because caculationMoney adds the senfWayMoney just
        // set.
        caculationMoney();
        tv_countGoodsNumber.setText(String.valueOf(goodsTotal));
        tv_fapiaoMoney.setText("¥" + String.valueOf(fapiaoMoney));

        double vouchersPoints = 0.00;
        // A refreshed quote may lower the user's points below the voucher amount. When that
        // happens, the voucher deduction is dropped here and nothing is subtracted for it.
        if (mRadioBtnVoucher.isChecked()) {
            vouchersPoints = systemVouchersPoints = mOrderInfo.storeInfoList.get(0).maxPointsFare;
            if (mOrderInfo.userPoints < systemVouchersPoints) {//代金券不足抵扣金额
                mRadioBtnVoucher.setSelected(false);
                mRadioBtnVoucher.setChecked(false);
                mLayoutVoucher.setVisibility(View.GONE);
                mPayCouponType = -1;
                vouchersPoints = 0.00;
            }
            mTvShowVoucher.setText("-¥ " + String.format("%.2f", vouchersPoints));
        }

        // Payable equals memberMoney, plus invoice tax when asked for, minus the active deduction.
        // For example: 2 × 50 plus 10 shipping gives 110; plus 6.00 invoice tax gives 116; minus a
        // 20 coupon gives 96.
        double couponMoney = mPayCouponType == 1 ? mCurrCouponMoney : 0;
        if (mIsNeedInvoice) {
            findViewById(R.id.ll_invoiceInfo).setVisibility(View.VISIBLE);
            setTextPayMoney(memberMoney + fapiaoMoney - couponMoney - vouchersPoints);
        } else {
            findViewById(R.id.ll_invoiceInfo).setVisibility(View.GONE);
            setTextPayMoney(memberMoney - couponMoney - vouchersPoints);
        }

        // An address flagged with is_upgrade 1 must be confirmed again before submit, so the
        // prompt appears each time the screen redraws.
        if (mOrderInfo != null && mOrderInfo.address != null && mOrderInfo.address.getIs_upgrade() == 1) {
            showMyDialog();
        }
        if ("25".equals(smid)) {
            mAllAddressLayout.setVisibility(View.GONE);
        } else {
            mAllAddressLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Fills goodsTotal, memberMoney and fapiaoMoney from the first adapter row. Nothing changes if
     * there is no row yet. The invoice tax is taken from the goods price only, not the shipping.
     * For example, 50 × 2 at a rate of 0.06 gives 6.00, and memberMoney then gets the fare added.
     */
    private void caculationMoney() {
        if (adapter == null || adapter.getItem(0) == null) {
            return;
        }
        ConfirmOrderResponse.Goods goods = adapter.getItem(0);
        goodsTotal = 0;
        memberMoney = 0;
        goodsTotal += goods.number;

        memberMoney += goods.unitPrice * goods.number;

        fapiaoMoney = goods.unitPrice * goods.number * mOrderInfo.storeInfoList.get(0).invoiceRate;

        // Rounds the tax to two decimals. The formatting uses Locale.US so the text always has a
        // dot as decimal separator, which Double.parseDouble needs.
        fapiaoMoney = Double.parseDouble(String.format(Locale.US, "%.2f", fapiaoMoney));
        memberMoney += senfWayMoney;
    }

    private void showMyDialog() {
        if (myDialog != null) {
            myDialog.show();
            return;
        }
        // The confirm button opens the address editor on the current address with request code 87.
        // That is the same code the address picker uses, so onActivityResult handles both results
        // the same way.
        myDialog = com.normelin.royal.util.DialogUtil.centerNoCannelDialog(this, "亲爱的用户，由于我连网地址库升级，请重新确认收货地址。", "确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                final Intent intent = new Intent(OrderConfirmationActivity.this, AddNewDeliveryAddressActivity.class);
                final Bundle bundle = new Bundle();
                bundle.putSerializable("editBean", mOrderInfo.address);
                bundle.putInt("tag", 2);
                intent.putExtras(bundle);
                startActivityForResult(intent, 87);
            }
        });
        myDialog.show();
    }

    /**
     * Gets a price quote for the current goods, spec, quantity and address. The address is sent
     * only once receiverAddressId is known. On success the response replaces mOrderInfo, the
     * contact list, the goods rows and the shipping list, then setControlValue redraws the screen.
     * The coupon list is then fetched again, because its order value depends on the new quantity.
     */
    private void confirmOrderApi() {
        showMBaseWaitDialog();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userid", AppTools.getLoginId());
        map.put("storeid", storeid);
        map.put("goodsid", goodsid);
        if (!TextUtils.isEmpty(receiverAddressId)) {
            map.put("sid", receiverAddressId);
        }
        map.put("com_specivalue_id", com_specivalue_id);
        map.put("nums", "" + buyNumber);
        map.put("ver", "" + Constants_Register.VersionCode);
        map.put("dvt", "2");

        // Util.generateKey is given the filled map just before the request goes out, so any
        // parameter added after this call would not pass through it.
        Util.generateKey(map);
        // 调取接口获取数据
        OkHttpClientManager.postAsyn(ConstantsShopping.confirmOrder,
                new OkHttpClientManager.ResultCallback<ConfirmOrderResponse>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        closeMBaseWaitDialog();
                        AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
                    }

                    @Override
                    public void onResponse(ConfirmOrderResponse response) {
                        closeMBaseWaitDialog();
                        // Any exception raised while applying the response ends with an "订单错误"
                        // toast, and the screen keeps whatever it had already updated.
                        try {
                            if (response != null && response.isSuccess()) {
                                if (response.body != null) {
                                    //存储订单信息
                                    mOrderInfo = response.body;
                                    if (response.body.storeInfoList != null && response.body.storeInfoList.size() > 0) {
                                        ConfirmOrderResponse.StoreInfo storeInfo = response.body.storeInfoList.get(0);

                                        customBeanList.clear();
                                        if (storeInfo.getCustomList() != null) {
                                            customBeanList.addAll(storeInfo.getCustomList());
                                        }
                                        if (storeInfo.goodsList != null && storeInfo.goodsList.size() > 0
                                                && storeInfo.goodsList.get(0) != null) {
                                            ConfirmOrderResponse.Goods goods = storeInfo.goodsList.get(0);
                                            adapter.clearAndAddData(storeInfo.goodsList);
                                            /*
                                             *设置物流方式集合
                                             */
                                            goodsShippingList = goods.shippingList;
                                            setControlValue(true);
                                            mRadioBtnVoucher.setText("代金券可抵扣 ¥ "
                                                    + String.format("%.2f", storeInfo.maxPointsFare));
                                        } else {
                                            mRadioBtnVoucher.setText("代金券可抵扣 ¥ 0.00");
                                        }
                                    }
                                    if (response.body.address != null) {
                                        // Kept so that later quotes and the order itself use the
                                        // address the server picked.
                                        receiverAddressId = response.body.address.getSid();
                                    }
                                    initPreferInformation();
                                }
                            }
                        } catch (Exception e) {
                            showToast("订单错误");
                        }
                    }
                }, map);
    }

    /**
     * Places the order with the values on screen and, on success, hands the returned pay info to
     * the checkstand and closes this screen. A coupon deduction sends CashCouponRelationID or
     * DiscCouponRelationID by mCouponType. Any other active deduction sends the voucher points.
     * discount_type is sent only when a deduction is active.
     */
    private void addOrderApi() {

        showMBaseWaitDialog();
        Map<String, String> map = new HashMap<>();
        map.put("userid", AppTools.getLoginId());
        map.put("storeid", storeid);
        map.put("goodsid", goodsid);
        map.put("com_specivalue_id", com_specivalue_id);
        map.put("number", "" + buyNumber);
        map.put("smid", smid);
        if (mPayCouponType != -1) {
            if (mPayCouponType == 1) {
                if (mCouponType == 1) {//1是代金券  2是优惠券
                    if (mCurrUserCouponId != -1) {
                        map.put("CashCouponRelationID", String.valueOf(mCurrUserCouponId));
                    }
                } else if (mCouponType == 2) {
                    if (mCurrUserCouponId != -1) {
                        map.put("DiscCouponRelationID", String.valueOf(mCurrUserCouponId));
                    }
                }
            } else {
                map.put("points", "" + systemVouchersPoints);
            }
            //会员券类型
            map.put("discount_type", "" + mPayCouponType);
        }

        if (!AppTools.isEmptyString(receiverAddressId)) {
            map.put("sid", receiverAddressId);
        }

        // The invoice title is sent only when an invoice is asked for; onClick has already checked
        // that it is not empty.
        if (mIsNeedInvoice) {
            map.put("invoice", "1");
            map.put("invoice_title", et_invoiceTitle.getText().toString().trim());
        } else {
            map.put("invoice", "0");
        }

        map.put("remark", message);
        if (!AppTools.isEmptyString(rebate_code)) {
            map.put("rebate_code", rebate_code);
        }

        map.put("ver", "" + Constants_Register.VersionCode);
        map.put("dvt", "2");

        Util.generateKey(map);
        // 调取接口获取数据
        OkHttpClientManager.postAsyn(ConstantsShopping.addOrder,
                new OkHttpClientManager.ResultCallback<AddOrderResponse>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        closeMBaseWaitDialog();
                        showToast(getString(R.string.connect_to_the_network_error));
                    }

                    @Override
                    public void onResponse(AddOrderResponse response) {
                        closeMBaseWaitDialog();
                        if (response != null && response.isSuccess()) {
                            // The order counts as placed only if the response includes llPayInfo.
                            // Each of its fields is copied into the bean given to the checkstand.
                            if (response.body != null && response.body.llPayInfo != null) {
                                ToH5PayParameterBean toH5PayParameterBean = new ToH5PayParameterBean();
                                toH5PayParameterBean.setTradeNo(response.body.llPayInfo.tradeNo);
                                toH5PayParameterBean.setAmount(response.body.llPayInfo.amount);
                                toH5PayParameterBean.setGoodsName(response.body.llPayInfo.subject);
                                toH5PayParameterBean.setUserType(response.body.llPayInfo.userType);
                                toH5PayParameterBean.setUserId(response.body.llPayInfo.userId);
                                toH5PayParameterBean.setBizType(response.body.llPayInfo.bizType);
                                toH5PayParameterBean.setNotifyUrl(response.body.llPayInfo.notifyUrl);
                                toH5PayParameterBean.setOrigin(response.body.llPayInfo.origin);
                                toH5PayParameterBean.setOrderTime(response.body.llPayInfo.orderTime);
                                LLPayCheckstandActivity.intoIntent(OrderConfirmationActivity.this, toH5PayParameterBean, 1);
                                finish();
                            } else {
                                showToast("订单错误");
                            }
                        }
                    }
                }, map);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Opens the address picker on the current address with request code 87. The picked
            // address comes back in onActivityResult.
            case R.id.layout_address://选择地址
                Intent intentSetAddress = new Intent(OrderConfirmationActivity.this,
                        TakeDeliveryManageAddressActivity.class);
                intentSetAddress.putExtra("tag", 2);
                intentSetAddress.putExtra("addressType", "1");
                if (!TextUtils.isEmpty(receiverAddressId)) {
                    intentSetAddress.putExtra("sid", receiverAddressId);
                }
                startActivityForResult(intentSetAddress, 87);
                break;
            case R.id.iv_callPhone://拨打电话
                // Wraps each store phone number in a map under key "num", the form the call dialog
                // is given.
                if (mOrderInfo != null && mOrderInfo.storeInfoList != null && mOrderInfo.storeInfoList.size() > 0) {
                    List<String> cellphones = mOrderInfo.storeInfoList.get(0).getPhone();
                    if (cellphones != null && cellphones.size() > 0) {
                        List<Map<String, Object>> phoneList = new ArrayList<>();
                        for (String phone : cellphones) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("num", phone);
                            phoneList.add(map);
                        }
                        com.normelin.royal.util.DialogUtil.showCallDailog(this, phoneList);
                    } else {
                        showToast("该店铺没有设置电话");
                    }
                }

                break;
            case R.id.iv_message://联系店铺客服
                // More than one customer service contact shows a picker; otherwise a chat opens
                // with the store's user id.
                if (customBeanList != null && customBeanList.size() > 1) {
                    new WoLianCustomerSelDialog(this, customBeanList, null).show();
                } else if (mOrderInfo != null && mOrderInfo.storeInfoList != null
                        && mOrderInfo.storeInfoList.size() > 0) {
                    ChatToolsNew.toWoXin(this, mOrderInfo.storeInfoList.get(0).storeUserId, 1);
                }
                break;
            case R.id.iv_fapiaoYes://切换是否需要发票
                // The yes icon toggles: a second tap turns the invoice off again.
                mIsNeedInvoice = !mIsNeedInvoice;
                if (mIsNeedInvoice) {
                    iv_fapiaoYes.setImageResource(R.drawable.order_select_true);
                } else {
                    iv_fapiaoYes.setImageResource(R.drawable.order_select_false);
                }
                setControlValue(false);
                break;
            case R.id.iv_fapiaoNo://不需要发票
                iv_fapiaoNo.setImageResource(R.drawable.order_select_true);
                iv_fapiaoYes.setImageResource(R.drawable.order_select_false);
                mIsNeedInvoice = false;
                setControlValue(false);
                break;
            case R.id.tv_sendWay://配送方式
                // Does nothing until a quote has supplied the shipping list.
                if (goodsShippingList != null) {
                    SendWayDialog dialog = new SendWayDialog(this);
                    dialog.setDisplay(goodsShippingList);
                    dialog.setOnSelectSendWayListener(this);
                }
                break;
            case R.id.tv_giveOrderNow://提交订单
                // Checks run in order, and each failure shows a toast and stops. Shipping must be
                // chosen. Unless smid is "25", the address must not need confirmation and the
                // receiver, address id, address text and phone must be filled. An invoice needs a
                // title.
                if (AppTools.isEmptyString(smid)) {
                    showToast("请选择配送方式");
                    return;
                }
                if (!"25".equals(smid)) {
                    if (mOrderInfo != null && mOrderInfo.address != null && mOrderInfo.address.getIs_upgrade() == 1) {
                        showMyDialog();
                        return;
                    }
                    if (AppTools.isEmptyString(tv_receiver.getText().toString())
                            || AppTools.isEmptyString(receiverAddressId)
                            || AppTools.isEmptyString(tv_receiverAddress.getText().toString())) {
                        showToast("请选择收货地址");
                        return;
                    }
                    if (AppTools.isEmptyString(tv_receiver.getText().toString())) {
                        showToast("请填写收货人名字");
                        return;
                    }
                    if (AppTools.isEmptyString(tv_receiverPhone.getText().toString())) {
                        showToast("请填写收货人电话");
                        return;
                    }
                }

                if (mIsNeedInvoice) {
                    if (TextUtils.isEmpty(et_invoiceTitle.getText().toString().trim())) {
                        showToast("请输入发票抬头");
                        return;
                    }
                }

                message = et_giveSellerMessage.getText().toString().trim();
                // Sends the quantity from the latest quote rather than the last value reported by
                // the adapter.
                buyNumber = goodsTotal;
                addOrderApi();
                break;
            case R.id.radioBtn_coupon:
                selectRadioBtnCoupon();
                break;
            // A click always checks a RadioButton and cannot uncheck it, so isSelected is what
            // tracks the on/off state of this toggle. The coupon deduction is always cleared
            // first.
            case R.id.radioBtn_voucher:
                mRadioBtnCoupon.setChecked(false);
                mRadioBtnCoupon.setSelected(false);
                if (mRadioBtnVoucher.isSelected()) {
                    mRadioBtnVoucher.setSelected(false);
                    mRadioBtnVoucher.setChecked(false);
                    mPayCouponType = -1;
                    mLayoutVoucher.setVisibility(View.GONE);
                    setTextPayMoney(payBaseMoney());
                } else {
                    if (mOrderInfo != null && mOrderInfo.storeInfoList != null
                            && mOrderInfo.storeInfoList.size() > 0) {
                        ConfirmOrderResponse.StoreInfo userCartStoreInfo = mOrderInfo.storeInfoList.get(0);
                        if (userCartStoreInfo != null && userCartStoreInfo.goodsList != null
                                && userCartStoreInfo.goodsList.size() > 0) {
                            systemVouchersPoints = userCartStoreInfo.maxPointsFare;
                            mTvShowVoucher
                                    .setText("-¥ " + String.format("%.2f", systemVouchersPoints));
                            // A zero or negative gap means the user's points cover the voucher
                            // amount. For example, 30 needed against 50 held gives -20, so the
                            // deduction is applied. 30 against 18 gives 12, so it is refused and a
                            // recharge for 12 is offered.
                            double differencePoint = systemVouchersPoints - mOrderInfo.userPoints;
                            if (differencePoint <= 0) {//代金券充足
                                mRadioBtnVoucher.setSelected(true);
                                mRadioBtnVoucher.setChecked(true);
                                mLayoutVoucher.setVisibility(View.VISIBLE);
                                mPayCouponType = 2;
                                setTextPayMoney(payBaseMoney() - systemVouchersPoints);
                            } else {
                                mRadioBtnVoucher.setSelected(false);
                                mRadioBtnVoucher.setChecked(false);
                                mPayCouponType = -1;
                                mLayoutVoucher.setVisibility(View.GONE);
                                setTextPayMoney(payBaseMoney());
                                //充值行业抵扣代金券
                                needToVouchersRecharge(differencePoint);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles both the address picker and the address editor, since both use request code 87.
        // Either way a new quote is requested, because shipping and price can depend on the
        // address.
        if (resultCode == RESULT_OK && requestCode == 87) {
            final AddressBean address = (AddressBean) data.getSerializableExtra("addressBean");
            if (mOrderInfo != null && address != null) {
                // Shows the returned address at once. When the quote comes back,
                // setControlValue(true) replaces these fields with the server's address.
                mOrderInfo.address = address;
                receiverAddressId = address.getSid();
                confirmOrderApi();
                tv_receiver.setText(address.getConsignee());
                tv_receiverPhone.setText(address.getTel());
                tv_receiverAddress.setText(address.getAddr());
            } else {
                // With no address returned, or no quote loaded yet, the address is cleared and the
                // next quote goes out without "sid".
                receiverAddressId = "";
                tv_receiver.setText("");
                tv_receiverPhone.setText("");
                tv_receiverAddress.setText("");
                confirmOrderApi();
            }
        }
    }


    /**
     * Opens the store coupon dialog with the loaded list and the current coupon id and type. The
     * pick comes back in selectVipLable.
     */
    public void onStoreCouponClick(View view) {
        if (mCouponList != null && mCouponList.size() > 0) {
            mTvStoreCoupon.setEnabled(true);
            DialogUtil.getIntance()
                    .showOrderConfirmStoreCouponDialog(this, mCouponList, mCurrCouponId, mCurrCouponType, this);
        } else {
            showToast("没有可用的店铺优惠");
            mTvStoreCoupon.setText("无可用");
        }

    }

    @Override
    public void selectVipLable(OrderUserCouponListBean.BodyBean discountInfo) {

        // This must run before the adjustments below, because it rewrites mLastShowMoney. It
        // toggles, so it runs only to switch the coupon on; a later pick keeps it on.
        if (!mRadioBtnCoupon.isSelected()) selectRadioBtnCoupon();
        // Worked case: base 110 with a 20 coupon shows 90. Picking a 30 coupon adds 20 back to get
        // 110, and the new coupon then takes it to 80.
        mLastShowMoney += mCurrCouponMoney; //判断当前页面价格，恢复 点击对话框之前的钱，才能正确显示选取优惠券后的价格
        if (discountInfo == null) {
            mCurrUserCouponId = -1;
            mCurrCouponId = -1;
            mCurrCouponType = "";
            mCouponType = -1;
            mTvStoreCoupon.setText("请选择店铺优惠");
            mCurrCouponMoney = 0;
        } else {
            mCurrCouponMoney = discountInfo.getFaceamount();
            mLastShowMoney -= mCurrCouponMoney;

            mCurrUserCouponId = discountInfo.getUsercouponid();
            mCurrCouponId = discountInfo.getCouponid();
            mCurrCouponType = discountInfo.getType();
            // This split decides which relation id field addOrderApi sends.
            mCouponType = discountInfo.getType().contains("优惠券") ? 2 : 1;

            mTvStoreCoupon
                    .setText("满" + discountInfo.getReachamount() + "元减" + discountInfo.getFaceamount() + "元");
        }


        setTextPayMoney(mLastShowMoney);
        // 不使用优惠券 switches the coupon off, so the order sends no discount_type.
        if (discountInfo == null) selectRadioBtnCoupon();
    }

    /**
     * The first adapter row, or null before any goods are loaded. Only the first row is ever used.
     */
    private ConfirmOrderResponse.Goods getThisGood() {
        if (adapter == null || adapter.getItem(0) == null) {
            return null;
        } else {
            return adapter.getItem(0);
        }
    }

    /**
     * A quantity change fetches a new quote, because the server works out price, shipping and
     * coupon list for the new number.
     */
    @Override
    public void onChangeBuyNumListener(int buyNumber) {
        this.buyNumber = buyNumber;
        confirmOrderApi();
    }

    @Override
    public void onSelectSendWay(ConfirmOrderResponse.Shipping shipping) {
        // Keeps setControlValue from putting back the store default on the next refresh.
        isChangeDelivery = true;
        tv_sendWay.setText(shipping.shippingName + " ¥" + shipping.fare);
        senfWayMoney = shipping.fare;
        smid = shipping.smid;
        setControlValue(false);
    }

    /**
     * The one place mLastShowMoney is written; the total is always shown with two decimals.
     */
    private void setTextPayMoney(double money) {
        mLastShowMoney = money;
        tv_needToPayMoney.setText("¥" + String.format("%.2f", mLastShowMoney));
    }

    /**
     * The payable total before any deduction. memberMoney already includes shipping, so only the
     * invoice tax is added.
     */
    private double payBaseMoney() {
        return mIsNeedInvoice ? memberMoney + fapiaoMoney : memberMoney;
    }

    /**
     * Toggles the coupon as the active deduction and always deselects the voucher. Turning the
     * coupon off shows payBaseMoney without it, and turning it on subtracts it from payBaseMoney.
     */
    private void selectRadioBtnCoupon() {

        if (mRadioBtnCoupon.isSelected()) {
            mRadioBtnCoupon.setSelected(false);
            mRadioBtnCoupon.setChecked(false);
            mPayCouponType = -1;
            setTextPayMoney(payBaseMoney());
        } else {
            mRadioBtnCoupon.setSelected(true);
            mRadioBtnCoupon.setChecked(true);
            mPayCouponType = 1;
            setTextPayMoney(payBaseMoney() - mCurrCouponMoney);
        }

        mRadioBtnVoucher.setChecked(false);
        mRadioBtnVoucher.setSelected(false);
        mLayoutVoucher.setVisibility(View.GONE);
    }

    /**
     * Offers a recharge when points fall short. The shortfall is divided by 5 and rounded up
     * before being passed on; for example, a gap of 12 gives 2.4, which becomes 3. Cancel does
     * nothing further.
     */
    private void needToVouchersRecharge(final double differencePoint) {
        MBaseSimpleDialog dialog =
                new MBaseSimpleDialog(this, null, "你所剩余代金券不足以抵扣该金额，请去充值", "取消", "充值代金券");
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                //充值页面
                double round = Math.ceil(differencePoint / 5.0);
                VouchersRechargeActivity.intoIntent(OrderConfirmationActivity.this, round);
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

            }
        });
        dialog.setCanceledOnTouchOutsides(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    /**
     * Fetches the quote again when the voucher wallet refresh event arrives, so userPoints is
     * current before the voucher is tried again.
     */
    @Subscriber(tag = "tag_refresh_voucher_wallet")
    private void refreshRecharge(String refresh) {
        confirmOrderApi();
    }
}
