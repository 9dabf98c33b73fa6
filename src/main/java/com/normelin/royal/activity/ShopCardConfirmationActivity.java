/*
 * Drives the cart checkout screen. It loads an order draft for the cart ids from the
 * confirmCartOrder endpoint, fills the address header and a per-store list, and builds a parallel
 * list of shipping choices for each store row. Coupon, voucher-points and discount-type choices
 * are kept in maps keyed by store id, and calculationMoney recomputes the payable total after each
 * change. On submit the shipping choices, store info and those maps are serialized into JSON
 * params for addCartOrder, and a successful answer carrying pay info opens the LLPay checkstand.
 * Request code 87 returns an address from either address screen, and 88 returns per-good shipping
 * choices.
 */
package com.normelin.royal.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.adapter.ShopCardOrderAdapter;
import com.normelin.royal.bean.GoodAndSendWay;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.personals.DeliveryAddress.AddNewDeliveryAddressActivity;
import com.elsabex.MBaseActivity;
import com.elsabex.llpay.payment.LLPayCheckstandActivity;
import com.elsabex.llpay.payment.bean.ToH5PayParameterBean;
import com.elsabex.store.vip.manager.DialogUtil;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.areas.AddressBean;
import com.alrevex.bean.order.CalculateCarShippingBean;
import com.alrevex.bean.order.php.AddCartOrderResponse;
import com.alrevex.bean.order.php.ConfirmCartOrderResponse;
import com.alrevex.bean.order.php.ConfirmCartOrderResponse.Goods;
import com.alrevex.bean.order.php.ConfirmCartOrderResponse.Shipping;
import com.alrevex.bean.order.php.ConfirmCartOrderResponse.StoreInfo;
import com.alrevex.bean.shops.OrderUserCouponListBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseSimpleDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ShopCardConfirmationActivity extends MBaseActivity implements OnClickListener,
        ShopCardOrderAdapter.IStoreCouponListener, DialogUtil.IVipListener<OrderUserCouponListBean.BodyBean> {

    /**
     * List header inflated in initView and added to the goods list in initData; it carries the
     * receiver fields and headerContainer, which dealWithSendWayList hides or shows.
     */
    private View headView;
    private LinearLayout headerContainer;
    private TextView tv_receiver, tv_receiverPhone, tv_receiverAddress, tv_needToPayMoney;
    private TextView tv_giveOrderNow;
    private LinearLayout layout_address;
    private ListView mListViewGoods;
    /**
     * Cart ids from the "carid" intent extra, sent unchanged with both the confirm and the submit
     * requests.
     */
    private String carids = "";
    /**
     * Sum over stores of goods, invoice and shipping minus used store coupons, without voucher
     * points; selectDiscountType subtracts points from it itself after calling calculationMoney.
     */
    private double allMoney = 0;
    /**
     * Set false by dealWithSendWayList only when every good's smid is "25"; while false, submit
     * skips the address check.
     */
    private boolean isNeedDeliverSend = true;
    /**
     * Filled by onClick from buildSendWayJson and buildStoreJson right before addCartOrderApi
     * reads them.
     */
    private String gsp_json = "";
    private String store_json = "";
    private ShopCardOrderAdapter adapter;
    private Dialog myDialog;
    private AddressBean addressBean;
    /**
     * Adapter row whose multi-goods shipping screen was opened, read back when request 88 returns;
     * -1 until the first launch.
     */
    private int selectSendWayPosition = -1;
    private int mCurrCouponIndex; // 当前选择优惠券的店铺位置
    /**
     * Last chosen coupon, shared by all stores rather than kept per store; passed into the coupon
     * dialog and reset to -1 and "" when a coupon is cleared.
     */
    private int mCurrCouponId = -1;
    private int mCurrUserCouponId = -1;
    private String mCurrUserCouponType;
    /**
     * Store id to user coupon id; selectVipLable removes a store from mDisCouponMap when it adds
     * it here and the reverse, so a known label puts a store in at most one of the two.
     */
    private Map<String, Integer> mCashCouponMap = new HashMap<>(); // 代金券集合
    private Map<String, Integer> mDisCouponMap = new HashMap<>(); // 优惠券集合
    /**
     * One list per adapter row at the same index, rebuilt in parseResult; each list holds one
     * entry per good, or a single entry after singleGoodSelectSendWay.
     */
    private List<List<GoodAndSendWay>> storeSendWayLists = new ArrayList<>();
    /**
     * Store id to 1 or 2, written on each selectDiscountType call; 2 when the points branch was
     * taken.
     */
    private Map<String, Integer> storeDiscountTypeMap = new HashMap<>();// 店铺优惠方式
    /**
     * Store id to the store's maxPointsFare deducted from vouchers; a key being present is what
     * isVoucherUsed and calculationMoney treat as "used".
     */
    private Map<String, Double> storePointsMap = new HashMap<>();
    /**
     * Used as a set: key and value are both the store id.
     */
    private Map<String, String> isCancleStoreCouponMap = new HashMap<>();// 是否取消店铺优惠券
    private TextView mTvShowVoucher;
    private LinearLayout mLayoutVoucher;
    /**
     * Kept so selectDiscountType can compare chosen points against userPoints; a voucher refresh
     * replaces only userPoints here.
     */
    private ConfirmCartOrderResponse.Body mResponseBody; // 确认此订单后的返回数据

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation_shop_card_order);
        // initView must run first because initData adds headView to mListViewGoods and binds the
        // adapter.
        initView();
        initData();
    }

    private void initView() {
        setTitle("确认订单");
        headView = LayoutInflater.from(this).inflate(R.layout.confirmation_shop_card_order_head, null);
        headerContainer = (LinearLayout) headView.findViewById(R.id.header_container);
        tv_receiver = (TextView) headView.findViewById(R.id.tv_receiver);
        tv_receiverPhone = (TextView) headView.findViewById(R.id.tv_receiverPhone);
        tv_receiverAddress = (TextView) headView.findViewById(R.id.tv_receiverAddress);
        layout_address = (LinearLayout) headView.findViewById(R.id.layout_address);
        mListViewGoods = (ListView) findViewById(R.id.lv_goods);
        tv_giveOrderNow = (TextView) findViewById(R.id.tv_giveOrderNow);
        tv_needToPayMoney = (TextView) findViewById(R.id.tv_needToPayMoney);
        layout_address.setOnClickListener(this);
        tv_giveOrderNow.setOnClickListener(this);

        mLayoutVoucher = (LinearLayout) findViewById(R.id.layout_voucher);
        mTvShowVoucher = (TextView) findViewById(R.id.tv_showVoucher);
        mLayoutVoucher.setVisibility(View.GONE);
    }

    private void initData() {
        carids = getIntent().getStringExtra("carid");
        // The header is added before setAdapter; on older Android releases adding a header after
        // setting the adapter throws IllegalStateException.
        mListViewGoods.addHeaderView(headView);
        adapter = new ShopCardOrderAdapter(this);
        adapter.setIStoreCouponListener(this);
        mListViewGoods.setAdapter(adapter);
        // An empty sid leaves the sid param out of the first request.
        confirmCartOrderApi("", false);
    }

    /*确认购物车订单*/
    private void confirmCartOrderApi(String sid, final boolean isRefreshVouchers) {
        // Builds userid, carids, optional sid, ver and dvt; Util.generateKey runs after every
        // param is in the map, so a param added after it would not be seen by it.
        showMBaseWaitDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", AppTools.getLoginId());
        params.put("carids", carids);
        if (!TextUtils.isEmpty(sid)) {
            params.put("sid", sid);
        }
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(ConstantsShopping.confirmCartOrder,
                new OkHttpClientManager.ResultCallback<ConfirmCartOrderResponse>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        closeMBaseWaitDialog();
                        showToast(getString(R.string.connect_to_the_network_error));
                    }

                    @Override
                    public void onResponse(ConfirmCartOrderResponse response) {
                        closeMBaseWaitDialog();
                        // isRefreshVouchers is true only when refreshRecharge made the call.
                        parseResult(response, isRefreshVouchers);
                    }
                }, params
        );
    }

    /**
     * A failed or empty response does nothing; any exception thrown while filling the screen
     * disables submit and shows a reload toast.
     */
    private void parseResult(ConfirmCartOrderResponse response, boolean isRefresh) {
        try {
            if (response != null && response.isSuccess()) {
                if (response.body == null)
                    return;
                // The refresh path copies only userPoints into the body already held, leaving
                // address, rows and all choice maps as they were.
                if (isRefresh) { // 充值返回的，只需更新代金券总额即可
                    mResponseBody.userPoints = response.body.userPoints;
                    return;
                }
                mResponseBody = response.body;
                addressBean = response.body.address;
                if (null != addressBean) {
                    tv_receiver.setText(addressBean.getConsignee());
                    tv_receiverPhone.setText(addressBean.getTel());
                    tv_receiverAddress.setText(addressBean.getAddress());
                }
                // With no stores the adapter keeps its old rows and submit is not enabled here.
                if (null != response.body.storeInfoList
                        && response.body.storeInfoList.size() > 0) {
                    adapter.clearAndData(mResponseBody.storeInfoList);
                    // Cleared so index j of storeSendWayLists stays aligned with row j of the
                    // adapter.
                    storeSendWayLists.clear();
                    for (int j = 0; j < mResponseBody.storeInfoList.size(); j++) {
                        List<GoodAndSendWay> goodAndSendWays = new ArrayList<>();
                        Shipping dedaultShipping = mResponseBody.storeInfoList.get(j).dedaultShipping;
                        for (Goods goods : mResponseBody.storeInfoList.get(j).goodsList) {
                            // Without a usable default, the first good's first shipping option is
                            // taken, and since the variable persists across the loop, later goods
                            // in that store reuse it. Example: default null, goods A and B both
                            // get A's shippingList[0]. An empty shippingList throws here and lands
                            // in the catch.
                            if(dedaultShipping == null || StringUtil.isStrictEmpty(dedaultShipping.smid)) {
                                dedaultShipping = goods.shippingList.get(0);
                            }
                            GoodAndSendWay goodAndSendWay = new GoodAndSendWay();
                            goodAndSendWay.setSmid(dedaultShipping.smid);
                            goodAndSendWay.setFare(dedaultShipping.fare);
                            goodAndSendWay.setGoods_id(goods.goodsId);
                            goodAndSendWay.setDescribe(mResponseBody.storeInfoList.get(j).shippingExplain);
                            // sp_id comes from the good's own option with the same smid and stays
                            // unset if none matches.
                            for (Shipping shipping : goods.shippingList) {
                                if (null != dedaultShipping.smid && dedaultShipping.smid.equals(shipping.smid)) {
                                    goodAndSendWay.sp_id = shipping.shippingId;
                                    break;
                                }
                            }
                            goodAndSendWay.shipping = dedaultShipping.shippingName;
                            goodAndSendWays.add(goodAndSendWay);
                        }
                        storeSendWayLists.add(goodAndSendWays);
                    }
                    // Recomputes the total and decides whether the address header is needed before
                    // submit is enabled.
                    dealWithSendWayList();
                    tv_giveOrderNow.setEnabled(true);
                    // An address flagged is_upgrade 1 prompts the user to re-edit it right after
                    // loading.
                    if(null != addressBean) {
                        if (addressBean.getIs_upgrade() == 1) {
                            showMyDialog();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in parsing leaves submit disabled until a later successful load
            // enables it again.
            tv_giveOrderNow.setEnabled(false);
            showToast("订单信息加载失败，请重试");
        }
    }

    /**
     * Whether the store's voucher deduction is taken, as calculationMoney counts it.
     */
    public boolean isVoucherUsed(StoreInfo storeInfo) {
        // Keyed by store id, matching how selectDiscountType adds and removes entries.
        return storePointsMap.containsKey(storeInfo.storeId);
    }

    /**
     * 计算应付金额
     */
    public void calculationMoney() {
        // Per store: goodsTotlePrice, plus invoiceTotalMoney if the invoice tag is on, plus
        // shipAmount, minus shopCouponMoney if storeCouponIsUsed; then all storePointsMap values
        // are subtracted for display. Example: 100 + 6 + 10 − 20 = 96 in allMoney, points 15,
        // label "¥81.00".
        allMoney = 0;
        double pointsTotal = 0;
        if (null != adapter) {
            List<StoreInfo> list = adapter.getDataList();
            for (ConfirmCartOrderResponse.StoreInfo storeInfo : list) {
                allMoney += storeInfo.goodsTotlePrice();
                if (storeInfo.isSelectInvoiceTag()) {
                    allMoney += storeInfo.invoiceTotalMoney;
                }
                allMoney += storeInfo.shipAmount;
                if (storeInfo.storeCouponIsUsed) {
                    allMoney -= storeInfo.shopCouponMoney;
                }
            }
            // 总抵用券
            if (storePointsMap != null && !storePointsMap.isEmpty()) {
                for (Map.Entry<String, Double> entity : storePointsMap.entrySet()) {
                    double points = entity.getValue();
                    pointsTotal += points;
                }
            }
        }
        // allMoney keeps the pre-points value; only the label shows the deduction.
        tv_needToPayMoney.setText("¥" + String.format("%.2f", allMoney - pointsTotal));
    }

    private void showMyDialog() {
        // The dialog is built once and reused on later calls.
        if (myDialog != null) {
            myDialog.show();
            return;
        }
        myDialog = com.normelin.royal.util.DialogUtil.centerNoCannelDialog(this, "亲爱的用户，由于我连网地址库升级，请重新确认省市区信息。", "确定",
                new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                        Intent intent1 = new Intent(ShopCardConfirmationActivity.this, AddNewDeliveryAddressActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("editBean", addressBean);
                        bundle.putInt("tag", 1);
                        intent1.putExtras(bundle);
                        // Uses request code 87, so the edited address is handled exactly like one
                        // picked from the address list.
                        startActivityForResult(intent1, 87);
                    }
                });
        myDialog.show();
    }

    private void addCartOrderApi() {
        showMBaseWaitDialog();
        // LinkedHashMap keeps params in insertion order when iterated.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("userid", AppTools.getLoginId());
        params.put("carids", carids);
        params.put("store_json", store_json);
        params.put("gsp_json", gsp_json);
        if (null != addressBean && !AppTools.isEmptyString(addressBean.getSid())) {
            params.put("sid", addressBean.getSid());
        }
        // Each JSON param is sent only when its map has entries, so stores with no choice are
        // simply absent.
        if (!mDisCouponMap.isEmpty()) { // 优惠券
            params.put("disc_coupon_json", getDisCouponJsonArrayStr());
        }
        if (!mCashCouponMap.isEmpty()) { // 代金券
            params.put("cash_coupon_json", getCashCouponJsonArrayStr());
        }
        if (!storePointsMap.isEmpty()) { // 积分抵钱
            params.put("points_json", getPointsJsonStr());
        }
        if (!storeDiscountTypeMap.isEmpty()) {
            params.put("discount_type_json", getDiscountTypeJsonStr());
        }

        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(ConstantsShopping.addCartOrder,
                new OkHttpClientManager.ResultCallback<AddCartOrderResponse>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        closeMBaseWaitDialog();
                        showToast(getString(R.string.connect_to_the_network_error));
                    }

                    @Override
                    public void onResponse(AddCartOrderResponse response) {
                        closeMBaseWaitDialog();
                        if (null != response) {
                            if (response.isSuccess()) {
                                // The cart-refresh event is posted on any success, before checking
                                // pay info; a success without llPayInfo leaves this screen open
                                // with nothing further done.
                                EventBus.getDefault().post(1, "refresh_shop_cart_add_goods");

                                if (response.body != null && response.body.llPayInfo != null){
                                    ToH5PayParameterBean bean = new ToH5PayParameterBean();

                                    bean.setTradeNo(response.body.llPayInfo.tradeNo);
                                    bean.setAmount(response.body.llPayInfo.amount);
                                    bean.setGoodsName(response.body.llPayInfo.subject);
                                    bean.setUserType(response.body.llPayInfo.userType);
                                    bean.setUserId(response.body.llPayInfo.userId);
                                    bean.setBizType(response.body.llPayInfo.bizType);
                                    bean.setNotifyUrl(response.body.llPayInfo.notifyUrl);
                                    bean.setOrigin(response.body.llPayInfo.origin);
                                    bean.setOrderTime(response.body.llPayInfo.orderTime);


                                    // Pay fields are copied one to one from llPayInfo; this screen
                                    // finishes after launching the checkstand with request code 1.
                                    LLPayCheckstandActivity.intoIntent(ShopCardConfirmationActivity.this, bean, 1);

                                    finish();
                                }
                            } else {
                                // A failure shows meta.desc, or an empty toast when meta is
                                // missing.
                                showToast(response.meta != null ? response.meta.desc : "");
                            }
                        }
                    }
                }, params
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_address:
                // Opens the address list with tag 1 and the current sid; the pick returns through
                // request code 87.
                Intent intent = new Intent(this, TakeDeliveryManageAddressActivity.class);
                intent.putExtra("tag", 1);
                intent.putExtra("addressType", "1");
                if (null != addressBean && !TextUtils.isEmpty(addressBean.getSid())) {
                    intent.putExtra("sid", addressBean.getSid());
                }
                startActivityForResult(intent, 87);
                break;
            case R.id.tv_giveOrderNow:
                // Checks run in order: address only when delivery is needed, then the upgrade flag
                // (even without delivery), then an invoice title for every store with the invoice
                // tag on.
                if (isNeedDeliverSend) {
                    if (null == addressBean || AppTools.isEmptyString(addressBean.getSid())) {
                        AppTools.showToast(getApplicationContext(), "请选择收货地址！");
                        return;
                    }
                }
                if (null != addressBean) {
                    if (addressBean.getIs_upgrade() == 1) {
                        showMyDialog();
                        return;
                    }
                }
                List<StoreInfo> goodsList = adapter.getDataList();
                for (StoreInfo storeInfo : goodsList) {
                    if (storeInfo.isSelectInvoiceTag()) {
                        if (TextUtils.isEmpty(storeInfo.invoiceTitle)) {
                            AppTools.showToast(getApplicationContext(), "请输入发票抬头");
                            return;
                        }
                    }
                }
                // Both JSON fields are rebuilt from current state on every submit before the
                // request is sent.
                gsp_json = buildSendWayJson();
                store_json = buildStoreJson();
                addCartOrderApi();
                break;
        }
    }

    /**
     * Flattens every store's list in row order into [{goods_id, smid}, ...]; a JSONException on
     * one item skips just that item.
     */
    private String buildSendWayJson() {
        JSONArray jsonArray = new JSONArray();
        List<GoodAndSendWay> sendWayList = new ArrayList<>();
        for (int j = 0; j < storeSendWayLists.size(); j++) {
            sendWayList.addAll(storeSendWayLists.get(j));
        }
        for (int i = 0; i < sendWayList.size(); i++) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("goods_id", sendWayList.get(i).getGoods_id());
                jsonObject.put("smid", sendWayList.get(i).getSmid());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    private String buildStoreJson() {
        JSONArray jsonArray = new JSONArray();
        List<StoreInfo> sendWayList = adapter.getDataList();
        for (StoreInfo storeInfo : sendWayList) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                // store_id must be numeric: Integer.parseInt throws NumberFormatException, which
                // the JSONException catch does not handle.
                jsonObject.put("store_id", Integer.parseInt(storeInfo.storeId));
                JSONObject jsonObjectInfo = new JSONObject();
                // Without an invoice the title is sent blank and invoices "0", so the server
                // always receives both keys.
                if (storeInfo.isSelectInvoiceTag()) {
                    jsonObjectInfo.put("invoices_title", storeInfo.invoiceTitle);
                    jsonObjectInfo.put("invoices", "1");
                } else {
                    jsonObjectInfo.put("invoices_title", "");
                    jsonObjectInfo.put("invoices", "0");
                }
                jsonObjectInfo.put("remark", storeInfo.remark);

                jsonObject.put("info", jsonObjectInfo);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 88: the row's list is emptied and refilled in place with the returned choices,
        // and shipAmount and shippingExplain come from the returned shipping calculation rather
        // than a local sum.
        if (resultCode == Activity.RESULT_OK && requestCode == 88) {
            if (null != adapter && null != adapter.getItem(selectSendWayPosition)) {
                List<GoodAndSendWay> sendWayList = new ArrayList<>();
                sendWayList.addAll((List<GoodAndSendWay>) data.getSerializableExtra("goodAndSendWayList"));
                CalculateCarShippingBean bean = (CalculateCarShippingBean) data.getSerializableExtra("calculateCarShipping");
                storeSendWayLists.get(selectSendWayPosition).clear();
                storeSendWayLists.get(selectSendWayPosition).addAll(sendWayList);
                adapter.getItem(selectSendWayPosition).shipAmount = bean.body.shipAmount;
                adapter.getItem(selectSendWayPosition).shippingExplain = bean.body.shippingAmountExplain;
                dealWithSendWayList();
                adapter.notifyDataSetChanged();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 87) {
            AddressBean bean = (AddressBean) data.getSerializableExtra("addressBean");
            if (bean != null) {
                addressBean = bean;
                if(addressBean.getSid() != null){
                    confirmCartOrderApi(addressBean.getSid(), false);
                }
                // Set at once from the picked bean; a successful reload overwrites these from the
                // response address.
                tv_receiver.setText(addressBean.getConsignee());
                tv_receiverPhone.setText(addressBean.getTel());
                tv_receiverAddress.setText(addressBean.getAddr());
            } else {
                // No address returned: reload without sid and blank the receiver fields.
                confirmCartOrderApi("", false);
                tv_receiver.setText("");
                tv_receiverPhone.setText("");
                tv_receiverAddress.setText("");
            }
        }
    }

    /**
     * Total is recomputed first, then distinct smids are collected through a HashSet. Example:
     * ["25","25"] becomes {"25"}, so the header hides and no address is needed; ["25","3"] or an
     * empty list keeps it shown and required.
     */
    private void dealWithSendWayList() {
        calculationMoney();
        List<String> str = new ArrayList<String>();
        for (int i = 0; i < storeSendWayLists.size(); i++) {
            for (int j = 0; j < storeSendWayLists.get(i).size(); j++) {
                str.add(storeSendWayLists.get(i).get(j).getSmid());
            }
        }
        HashSet<String> hs = new HashSet<>(str);
        str.clear();
        str.addAll(hs);
        if (str.size() == 1 && "25".equals(str.get(0))) {
            isNeedDeliverSend = false;
            headerContainer.setVisibility(View.GONE);
        } else {
            isNeedDeliverSend = true;
            headerContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStoreCouponItem(int position) {
        // Saved so selectVipLable, called later by the dialog, knows which row the chosen coupon
        // belongs to.
        this.mCurrCouponIndex = position;
        ConfirmCartOrderResponse.StoreInfo item = adapter.getItem(position);
        if (null == item) {
            return;
        }
        String storeId = item.storeId;
        double priceSum = 0;
        List<Goods> goodslist = item.goodsList;
        StringBuilder goodsIds = new StringBuilder();
        // Sums unitPrice × number and joins goods ids with commas. Example: A at 10 × 2 and B at 5
        // × 1 give priceSum 25.0, sent as "25.0", and oids "A,B".
        for (int i = 0; i < goodslist.size(); i++) {
            Goods goods = item.goodsList.get(i);
            String goodId = goods.goodsId;
            priceSum += goods.unitPrice * goods.number;
            goodsIds.append(goodId);
            if (i < (goodslist.size() - 1)) {
                goodsIds.append(",");
            }
        }
        String oids = goodsIds.toString();
        showLoadingDialog(true);
        VipManagerApi.listUserCoupons(storeId, AppTools.getLoginId(), oids, priceSum + "", new BaseMetaCallBack<OrderUserCouponListBean>() {
            @Override
            public void onSuccess(OrderUserCouponListBean orderUserCouponListBean, int i) {
                showLoadingDialog(false);
                if (orderUserCouponListBean != null && orderUserCouponListBean.isSuccess()) {
                    if (orderUserCouponListBean.getBody() == null) {
                        return;
                    }
                    List<OrderUserCouponListBean.BodyBean> bodyBeanList = orderUserCouponListBean.getBody();
                    // No coupons: the row is labelled "无可用" with zero coupon money and no dialog
                    // opens.
                    if (bodyBeanList == null || bodyBeanList.size() <= 0) {
                        showToast("没有可用的店铺优惠");
                        adapter.getItem(mCurrCouponIndex).shopCouponName = "无可用";
                        adapter.getItem(mCurrCouponIndex).shopCouponMoney = 0;
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    // Skips showing the dialog when the activity is finishing, since a dialog on a
                    // finishing window can fail to attach.
                    if (!isFinishing()) {
                        DialogUtil.getIntance().showOrderConfirmStoreCouponDialog(ShopCardConfirmationActivity.this, bodyBeanList, mCurrCouponId, mCurrUserCouponType, ShopCardConfirmationActivity.this);
                    }
                }
            }

            @Override
            public void onError(int i, String s, int i2) {
                showLoadingDialog(false);
                showToast(s);
            }
        });
    }

    @Override
    public void singleGoodSelectSendWay(Shipping shipping, int position, String explain) {
        // Replaces the row's whole list with one entry keyed to the first good, and applies the
        // option's fare as shipAmount directly.
        ConfirmCartOrderResponse.StoreInfo item = adapter.getItem(position);
        GoodAndSendWay goodAndSendWay = new GoodAndSendWay();
        goodAndSendWay.setGoods_id(item.goodsList.get(0).goodsId);
        goodAndSendWay.setSmid(shipping.smid);
        goodAndSendWay.shipping = shipping.shippingName;
        goodAndSendWay.sp_id = shipping.shippingId;
        goodAndSendWay.is_selected = shipping.isSelected;
        goodAndSendWay.setFare(shipping.fare);
        goodAndSendWay.setDescribe(explain);
        storeSendWayLists.get(position).clear();
        storeSendWayLists.get(position).add(goodAndSendWay);
        item.shippingExplain = explain;
        item.shipAmount = shipping.fare;
        dealWithSendWayList();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void multiGoodsSelectSendWay(int position) {
        // Stored for the request-88 result, which only carries the lists back and not the
        // position.
        selectSendWayPosition = position;
        Intent intent = new Intent(this, ShopCardSelectSendWayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("goodslist", (Serializable) adapter.getItem(position).goodsList);
        bundle.putSerializable("goodAndSendWayList", (Serializable) storeSendWayLists.get(position));
        bundle.putString("store_id", adapter.getItem(position).storeId);
        if (null != addressBean) {
            bundle.putString("sid", addressBean.getSid());
        }
        // def_shipping is passed only when the store has a default with a non-empty name.
        if (null != adapter.getItem(position).dedaultShipping && !TextUtils.isEmpty(adapter.getItem(position).dedaultShipping.shippingName)) {
            bundle.putSerializable("def_shipping", adapter.getItem(position).dedaultShipping);
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, 88);
    }

    @Override
    public boolean selectDiscountType(boolean select, StoreInfo storeInfo) {
        // Toggles one choice per store and returns true only when this call switched points or the
        // no-coupon marker on; false on switching off or on exceeding userPoints.
        boolean storeCouponIsUsed = false;// 选择优惠券方式
        int discountType = 1;
        // 选择优惠券和积分优惠2选1
        if (select == true) {// 选择积分优惠
            discountType = 2;
            // 取消“不使用优惠券”
            if (isCancleStoreCouponMap.containsKey(storeInfo.storeId)) {
                isCancleStoreCouponMap.remove(storeInfo.storeId);
            }
            // 存入积分
            if (!storePointsMap.containsKey(storeInfo.storeId)) {
                storePointsMap.put(storeInfo.storeId, storeInfo.maxPointsFare);
                storeCouponIsUsed = true;
            } else {
                storePointsMap.remove(storeInfo.storeId);
            }
        } else { // 选择不使用优惠券
            // 删除积分优惠
            if (storePointsMap.containsKey(storeInfo.storeId)) {
                storePointsMap.remove(storeInfo.storeId);
            }
            // 添加“不使用优惠券”
            if (!isCancleStoreCouponMap.containsKey(storeInfo.storeId)) {
                isCancleStoreCouponMap.put(storeInfo.storeId, storeInfo.storeId);
                storeCouponIsUsed = true;
            } else {
                isCancleStoreCouponMap.remove(storeInfo.storeId);
                storeInfo.storeCouponIsUsed = false;
            }
        }
        // Recorded on every call, whichever branch ran, and sent as discount_type_json on submit.
        storeDiscountTypeMap.put(storeInfo.storeId, discountType);
        // 计算需要支付的钱
        calculationMoney();
        // 拿抵用券的总数
        double points = 0;
        if (storePointsMap.size() > 0) {
            mLayoutVoucher.setVisibility(View.VISIBLE);
            for (Map.Entry<String, Double> entity : storePointsMap.entrySet()) {
                points += entity.getValue();
            }
            // 比较总的抵用券，是否有店铺的抵用券大于拥有的代金券
            if (mResponseBody == null || !(mResponseBody.userPoints >= points)) {
                storePointsMap.remove(storeInfo.storeId);
                mTvShowVoucher.setText("-¥ " + String.format("%.2f", points - storeInfo.maxPointsFare));
                tv_needToPayMoney.setText("¥" + String.format("%.2f", allMoney - points + storeInfo.maxPointsFare));
                // The shortfall passed is the full total including the removed store, not just its
                // share.
                needToVouchersRecharge(points - mResponseBody.userPoints); // 还需要代金券
                if (storePointsMap.isEmpty()) {
                    mLayoutVoucher.setVisibility(View.GONE);
                }
                return false;
            }
            mTvShowVoucher.setText("-¥ " + String.format("%.2f", points));
            tv_needToPayMoney.setText("¥" + String.format("%.2f", allMoney - points));
        } else {
            tv_needToPayMoney.setText("¥" + String.format("%.2f", allMoney));
            mLayoutVoucher.setVisibility(View.GONE);
        }
        return storeCouponIsUsed;
    }

    @Override
    public void selectVipLable(OrderUserCouponListBean.BodyBean o) {
        if (null == adapter) {
            return;
        }
        if (null == adapter.getItem(mCurrCouponIndex)) {
            return;
        }
        // 当前店铺id
        String storeId = adapter.getItem(mCurrCouponIndex).storeId;
        // A null choice clears this store from both coupon maps and resets the row label, money
        // and shared coupon fields.
        if (o == null) {
            if (mCashCouponMap.containsKey(storeId)) {
                mCashCouponMap.remove(storeId);
            }
            if (mDisCouponMap.containsKey(storeId)) {
                mDisCouponMap.remove(storeId);
            }
            // 若取消使用当前选中的会员优惠券，置空数据
            adapter.getItem(mCurrCouponIndex).shopCouponName = "请选择店铺优惠";
            adapter.getItem(mCurrCouponIndex).shopCouponMoney = 0;

            mCurrCouponId = -1;
            mCurrUserCouponType = "";
            mCurrUserCouponId = -1;
        } else {
            mCurrCouponId = o.getCouponid();
            mCurrUserCouponType = o.getType();
            mCurrUserCouponId = o.getUsercouponid();

            String label = o.getType();
            // The map is chosen by whether the type text contains "优惠券" or "代金券"; text with
            // neither leaves both maps unchanged though the label and money are still set.
            if (label.contains("优惠券")) {
                mDisCouponMap.put(storeId, mCurrUserCouponId);
                if (mCashCouponMap.containsKey(storeId)) {
                    mCashCouponMap.remove(storeId);
                }
            } else if (label.contains("代金券")) {
                mCashCouponMap.put(storeId, mCurrUserCouponId);
                if (mDisCouponMap.containsKey(storeId)) {
                    mDisCouponMap.remove(storeId);
                }
            }

            // Label reads "满<reach>元减<face>元", and shopCouponMoney takes the face amount that
            // calculationMoney subtracts when the coupon is used.
            adapter.getItem(mCurrCouponIndex).shopCouponName = "满" + o.getReachamount() + "元减" + o.getFaceamount() + "元";
            adapter.getItem(mCurrCouponIndex).shopCouponMoney = o.getFaceamount();
        }
        adapter.notifyDataSetChanged();
        // The total is recomputed after the row changes so the label matches the new coupon.
        calculationMoney();
    }

    private String getDisCouponJsonArrayStr() {
        // Builds [{store_id, disc_coupon_relation_id}]; HashMap iteration gives no fixed store
        // order.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = null;
        Map<String, Integer> disCouponMap = mDisCouponMap;
        for (Map.Entry<String, Integer> entry : disCouponMap.entrySet()) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("store_id", entry.getKey());
                jsonObject.put("disc_coupon_relation_id", entry.getValue());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();

    }

    private String getCashCouponJsonArrayStr() {
        // Same shape as the discount coupons, with key cash_coupon_relation_id.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = null;
        Map<String, Integer> cashcCouponMap = mCashCouponMap;
        for (Map.Entry<String, Integer> entry : cashcCouponMap.entrySet()) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("store_id", entry.getKey());
                jsonObject.put("cash_coupon_relation_id", entry.getValue());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();

    }

    private String getDiscountTypeJsonStr() {
        // Uses discount_type_json as both the request param name and the per-store value key.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = null;
        Map<String, Integer> storeDiscountTypeMap1 = storeDiscountTypeMap;
        for (Map.Entry<String, Integer> entity : storeDiscountTypeMap1.entrySet()) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("store_id", entity.getKey());
                jsonObject.put("discount_type_json", entity.getValue());
                jsonArray.put(jsonObject);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    private String getPointsJsonStr() {
        // Each store's value is the maxPointsFare stored when points were selected.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = null;
        Map<String, Double> storePointsMap1 = storePointsMap;
        for (Map.Entry<String, Double> entity : storePointsMap1.entrySet()) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("store_id", entity.getKey());
                jsonObject.put("points_json", entity.getValue());
                jsonArray.put(jsonObject);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    /**
     * 还需要代金券
     */
    private void needToVouchersRecharge(final double needVoucher) {
        // A new dialog is built on each call; only the right button acts.
        MBaseSimpleDialog mBaseSimpleDialog = new MBaseSimpleDialog(this, null, "你所剩余代金券不足以抵扣该金额，请去充值", "取消", "充值代金券");
        mBaseSimpleDialog.setMessageGravity(Gravity.CENTER);
        mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) { // 充值代金券
                // Amount requested is the shortfall divided by 5 and rounded up. Example: 12 →
                // ceil(2.4) = 3.0.
                double money = Math.ceil(needVoucher / 5);
                VouchersRechargeActivity.intoIntent(ShopCardConfirmationActivity.this, money);
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

            }
        });
        mBaseSimpleDialog.setCanceledOnTouchOutsides(false);
        if (!mBaseSimpleDialog.isShowing()) mBaseSimpleDialog.show();

    }

    /**
     * Receives events posted under this tag and reloads with isRefresh true, so only userPoints is
     * updated.
     */
    @Subscriber(tag = "tag_refresh_voucher_wallet")
    private void refreshRecharge(String tag) {
        confirmCartOrderApi("", true);
    }

}
