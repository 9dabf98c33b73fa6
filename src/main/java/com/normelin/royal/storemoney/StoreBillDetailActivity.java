/*
 * Shows one store income or expense record in detail. The launching intent supplies a record id
 * ("consid") and an "isTransfer" flag. For a transfer, every value is read from intent extras.
 * Otherwise getTradeDetail fetches the record, parses the JSON "body" into tradeDetail, and
 * setViewData fills the views. Records with a positive shopping_type go through setMall2Type,
 * which gives the shared rows mall labels. The order-detail button uses the same shopping_type and
 * tradeid split to pick the screen it opens. Leaving by the top-bar arrow or the back key posts
 * "tag_refresh_wallet" before finishing.
 */
package com.normelin.royal.storemoney;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.OrderIntoOrderDetailActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.storemoney.model.TradeDetail;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.shoppingmall.MallAccountDetailActivity;
import com.elsabex.shoppingmall.ShopmallOrderDetailActivity;
import com.zalvalin.activity.Home;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.HtmlUtil;

import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 旺铺收支明细详情
 *
 */
public class StoreBillDetailActivity extends BaseActivity {

    private TopView topBar;
    private TextView tvMoneyType;//付款金额/入账金额文字显示
    private TextView tvMoney;//金额显示
    private TextView tvBillDetailDealType;//交易类型
    private View llTargetAccount;//交易对象容器
    private TextView tvtargetAccountTip;//交易对象容器标题
    private TextView tvBillDetailTargetAccount;//交易对象
    private TextView tvPaymentType; //付款方式/结算周期
    private View mPayMethodLayout;
    private TextView tvBillDetailPaymentType;//付款方式/结算周期内容
    private TextView tvBillDetailDealTime;//交易时间
    private View llDealTradeno;//交易订单号容器,交易单号
    private TextView tvBillDetailDealNo;//交易订单号,交易单号
    private Button btnToOrderDetail;//查看订单详情按钮
    private String consid = "";//交易记录id
    /**
     * Stays null until a detail request returns code "200"; the button listener does nothing while
     * it is null, and transfer mode does not request it on start.
     */
    private TradeDetail tradeDetail;//交易记录详情
    /**
     * Read from the intent in onCreate and defaults to false; when true the screen is filled only
     * from intent extras and no request is made on start.
     */
    private boolean isTransfer = false;


    private View layoutSettleType;//商铺2.0 结算类型
    private TextView tvSettleTypeTip;//商铺2.0 结算类型
    private TextView tvSettleType;//商铺2.0 结算类型 如结算单号，账号等
    /**
     * Switches the content area between loading, error and content states; tapping its error view
     * calls getTradeDetail again, including in transfer mode.
     */
    MBaseLayoutContainer layoutContainer;

    /**
     * Values of TradeDetail.shopping_type; zero or less means a non-mall record, and each positive
     * value picks a label set in setMall2Type and a target screen in the button listener.
     */
    private final static int MallLianyingOrderType = 1;
    private final static int MallSettledBackType = 2;    //结算返佣
    private final static int MallSettledFanType = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storebilldetail);
        // getStringExtra returns null when the extra is absent, replacing the empty default; the
        // value is passed unchanged as the last argument of the detail request.
        consid = getIntent().getStringExtra("consid");
        isTransfer = getIntent().getBooleanExtra("isTransfer", isTransfer);
        // Built before initView because initView can call getTradeDetail at once, and that method
        // starts by showing the container's loading view.
        layoutContainer = new MBaseLayoutContainer(findViewById(R.id.layoutContent));
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View itemView, View view, IMBaseLayout layout) {
                getTradeDetail();
            }
        });
        initView();
    }


    private void initView() {
        topBar = (TopView) findViewById(R.id.topbar);
        tvMoneyType = (TextView) findViewById(R.id.tv_moneyType);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvBillDetailDealType = (TextView) findViewById(R.id.tv_billDetail_DealType);
        llTargetAccount = findViewById(R.id.ll_targetAccount);
        tvtargetAccountTip = (TextView) findViewById(R.id.tvtargetAccountTip);
        tvBillDetailTargetAccount = (TextView) findViewById(R.id.tv_billDetail_TargetAccount);
        tvPaymentType = (TextView) findViewById(R.id.tvPaymentType);
        tvBillDetailPaymentType = (TextView) findViewById(R.id.tv_billDetail_PaymentType);
        layoutSettleType = findViewById(R.id.layoutSettleType);
        tvSettleTypeTip = (TextView) findViewById(R.id.tvSettleTypeTip);
        tvSettleType = (TextView) findViewById(R.id.tvSettleType);
        tvBillDetailDealTime = (TextView) findViewById(R.id.tv_billDetail_DealTime);
        llDealTradeno = findViewById(R.id.ll_deal_tradeno);
        tvBillDetailDealNo = (TextView) findViewById(R.id.tv_billDetail_DealNo);
        btnToOrderDetail = (Button) findViewById(R.id.btn_toOrderDetail);

        topBar.setTitle("收支详情");
        topBar.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back key posts the same event, so either way of leaving lets listeners of
                // "tag_refresh_wallet" refresh before this screen finishes.
                EventBus.getDefault().post("", "tag_refresh_wallet");
                finish();
            }
        });
        mPayMethodLayout = findViewById(R.id.ll_pay_method_layout);
        btnToOrderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tradeDetail == null) return ;
                //  0 - 非商场交易 1- 连营收入 2 -结算返佣 3-商场返佣信息
                if(tradeDetail.shopping_type > 0) {
                    switch (tradeDetail.shopping_type) {
                        case MallLianyingOrderType: {
                            // Mall joint-operation orders open the mall order screen, with tradeno
                            // sent as "order_id"; setMall2Type hides the button when tradeno is
                            // empty.
                            startActivity(new Intent(StoreBillDetailActivity.this,ShopmallOrderDetailActivity.class).putExtra("order_id",tradeDetail.getTradeno()));
                            break;
                        }
                        case MallSettledBackType:
                        case MallSettledFanType: {
                            if(!StringUtil.isEmpty(tradeDetail.trade_sn)) {
                                Intent intent = new Intent(v.getContext(), MallAccountDetailActivity.class);
                                // The detail screen gets 1 for the settlement-rebate type and 2
                                // otherwise; for example shopping_type 3 sends 2.
                                intent.putExtra("key_bundle_data_1",tradeDetail.shopping_type==MallSettledBackType?1:2);
                                intent.putExtra("key_store_id",tradeDetail.getStoreid());
                                intent.putExtra("key_account_id",tradeDetail.trade_sn);
                                startActivity(intent);
                            }
                            break;
                        }

                        default:
                            break;

                    }

                } else {
                    //非商超交易记录过来
                    if(!AppTools.isEmptyString(tradeDetail.getTradeno())){
                        String tradeno = tradeDetail.getTradeno();
                        // Only reached for non-mall records, where setViewData shows the button
                        // just for tradeid "18" or "19". "19" goes to the takeaway order screen,
                        // and any other id opens the general order detail with type 2.
                        if("19".equals(tradeDetail.getTradeid())) {
                            //外卖订单
                            ActivityJumpManager.toTakeawayOrderDetails(StoreBillDetailActivity.this, tradeno, 2, "订单详情");
                        }else{
                            startActivity(new Intent(StoreBillDetailActivity.this, OrderIntoOrderDetailActivity.class).putExtra("type", 2).putExtra("orderId", tradeno));

                        }
                    }
                }
            }
        });

        // Transfers skip the network request entirely; all other records are loaded through
        // initData.
        if(isTransfer) {
            setTransferInfo();
        }else {
            initData();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key, returning true, so the default back handling does not run after
        // the refresh event is posted and the activity finishes.
        if(KeyEvent.KEYCODE_BACK == keyCode) {
            EventBus.getDefault().post("", "tag_refresh_wallet");
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置转账信息
     */
    private void setTransferInfo() {
        // Transfers are always shown as an outgoing payment in orange, with the amount and the
        // other values taken directly from intent extras.
        tvMoneyType.setText("付款金额");
        tvMoney.setText("¥" + getIntent().getStringExtra("money"));
        tvMoney.setTextColor(Color.parseColor("#ff8800"));

        tvBillDetailDealType.setText("转账");
        String targetAccount = "";
        String receviename = getIntent().getStringExtra("receviename");
        // When no receiver name is given, the phone extra is used instead, and a missing phone
        // becomes an empty string so the suffix below still appends cleanly.
        if (AppTools.isEmptyString(receviename)) {
            targetAccount = getIntent().getStringExtra("phone") == null ? "" : getIntent().getStringExtra("phone");
        } else {
            targetAccount = receviename;
        }
        String recevie_roletype = getIntent().getStringExtra("recevie_roletype");
        // Role "1", "2" or "3" appends a bracketed role label, so a name X with role "2" shows as
        // "X(商户)"; any other role leaves the text unchanged.
        if ("1".equals(recevie_roletype)) {
            targetAccount += "(个人)";
        } else if ("2".equals(recevie_roletype)) {
            targetAccount += "(商户)";
        } else if ("3".equals(recevie_roletype)) {
            targetAccount += "(企业)";
        }
        tvBillDetailTargetAccount.setText(targetAccount);
        tvBillDetailPaymentType.setText(getIntent().getStringExtra("payway"));
        tvBillDetailDealTime.setText(getIntent().getStringExtra("trade_time"));
        tvBillDetailDealNo.setText(getIntent().getStringExtra("tradeno"));
    }

    //加载数据
    private void initData() {
        getTradeDetail();
    }

    /**
     * Does nothing when tradeDetail is null. type_value "-1" shows a payment in orange and "1"
     * shows income in green. Any other value leaves the heading empty and the colour black3.
     */
    private void setViewData() {
        if (tradeDetail != null) {
            String moneyType = "";
            int moneyColor = getResources().getColor(R.color.black3);
            if ("-1".equals(tradeDetail.getType_value())) {
                moneyType = "付款金额";
                moneyColor = Color.parseColor("#ff8800");
            } else if ("1".equals(tradeDetail.getType_value())) {
                moneyType = "入账金额";
                moneyColor = Color.parseColor("#64bb00");
            }
            tvMoneyType.setText(moneyType);
            tvMoney.setText("¥" + tradeDetail.getMoney());
            tvMoney.setTextColor(moneyColor);

            String targetAccount = "";
            String paymentType = "";

            // Mall records keep the heading and colour chosen above, but setMall2Type sets every
            // other row; the payment and voucher rows are not touched on this path.
            if(tradeDetail.shopping_type > 0) {
                //商场交易 2.0
                setMall2Type(tradeDetail, tradeDetail.shopping_type);
            }else {

                tvBillDetailDealType.setText(tradeDetail.getTradename());
                // Trade id "5" hides the counterparty row; every other id builds it from the
                // receiver name or, failing that, the phone.
                if ("5".equals(tradeDetail.getTradeid())) {
                    llTargetAccount.setVisibility(View.GONE);
                } else {
                    String receviename = tradeDetail.getReceviename();
                    if (AppTools.isEmptyString(receviename)) {
                        receviename = tradeDetail.getPhone();
                    }
                    targetAccount = receviename == null ? "" : receviename;
                    if ("1".equals(tradeDetail.getRecevie_roletype())) {
                        targetAccount += "(个人)";
                    } else if ("2".equals(tradeDetail.getRecevie_roletype())) {
                        targetAccount += "(商户)";
                    } else if ("3".equals(tradeDetail.getRecevie_roletype())) {
                        targetAccount += "(企业)";
                    }

                    // Visibility depends on the name after the phone fallback, so the role suffix
                    // alone never makes the row visible.
                    llTargetAccount.setVisibility(StringUtil.isEmpty(receviename) ? View.GONE : View.VISIBLE);
                    tvBillDetailTargetAccount.setText(targetAccount);
                }

                // An empty payment method hides the whole payment row instead of leaving a blank
                // value.
                if (StringUtil.isEmpty(tradeDetail.getPayment())) {
                    mPayMethodLayout.setVisibility(View.GONE);
                } else {
                    mPayMethodLayout.setVisibility(View.VISIBLE);
                    paymentType = tradeDetail.getPayment();
                    tvBillDetailPaymentType.setText(paymentType);
                }
                tvBillDetailDealTime.setText(tradeDetail.getCreattime());
                String tradeno = tradeDetail.getTradeno();
                llDealTradeno.setVisibility(StringUtil.isEmpty(tradeno)?View.GONE:View.VISIBLE);
                tvBillDetailDealNo.setText(StringUtil.isEmpty(tradeno) ? "" : tradeno);

                // The button is offered only for trade ids "18" and "19", which are the two cases
                // the click listener's non-mall branch routes.
                if ("18".equals(tradeDetail.getTradeid()) || "19".equals(tradeDetail.getTradeid())) {
                    btnToOrderDetail.setVisibility(View.VISIBLE);
                } else {
                    btnToOrderDetail.setVisibility(View.GONE);
                }
                // When isCouponDiscount is 1, the voucher row shows the coupon amount after the
                // text "对方优惠￥"; any other value hides the row.
                if (tradeDetail.getIsCouponDiscount() == 1) {
                    //如果是使用礼券抵扣,显示礼券金额
                    findViewById(R.id.ll_voucher_layout).setVisibility(View.VISIBLE);
                    HtmlUtil.setTextWithHtml((TextView) findViewById(R.id.tv_voucher_value), "对方优惠￥" + StringUtil.doDecimalFormat2valid(tradeDetail.getCouponDiscount()));
                } else {
                    findViewById(R.id.ll_voucher_layout).setVisibility(View.GONE);
                }
            }
           
        }
    }

    /**
     * Relabels the shared rows for mall records of type 1, 2 or 3 and shows the settlement row.
     * The amount is read from the field tradeDetail, which is the same object setViewData passes
     * in.
     */
    void setMall2Type(TradeDetail tradeDetail, int type) {
        if (tradeDetail == null) return;

        //商场2.0交易
        layoutSettleType.setVisibility(View.VISIBLE);
        tvBillDetailDealTime.setText(tradeDetail.getCreattime());

        //处理tradename 如果包含有“-”转换为“-\n”用于换行显示
        String typeName = tradeDetail.getTradename();
        if (!StringUtil.isEmpty(typeName)) {
            typeName = typeName.replace("-", "-\n");
        }

        tvBillDetailDealType.setText(typeName);//交易类型
        tvMoney.setText("¥" + this.tradeDetail.getMoney());//交易金额

        String tradeno = tradeDetail.getTradeno();
        // Visibility follows tradeno while the shown text is transTradeno, so the row can appear
        // with empty text when only tradeno is set.
        llDealTradeno.setVisibility(StringUtil.isEmpty(tradeno)?View.GONE:View.VISIBLE);
        String transTradeno = tradeDetail.getTransTradeno();
        tvBillDetailDealNo.setText(StringUtil.isEmpty(transTradeno) ? "" : transTradeno);

        // A positive type other than 1, 2 or 3 matches no case; the labels and button keep their
        // layout defaults while the settlement row is already visible.
        switch(type) {
            case MallLianyingOrderType: {
                tvtargetAccountTip.setText("卖家店铺");
                tvBillDetailTargetAccount.setText(tradeDetail.shopping_mall);
                tvPaymentType.setText("卖家账号");//账号
                tvBillDetailPaymentType.setText(tradeDetail.account_name);//账号内容
                tvSettleTypeTip.setText("商户订单号");//订单号
                tvSettleType.setText(tradeno);//订单号内容
                btnToOrderDetail.setText("查看订单详情");//跳转到商场订单详情
                // For type 1 the button needs tradeno, because the listener sends it as the order
                // id.
                btnToOrderDetail.setVisibility(StringUtil.isEmpty(tradeDetail.getTradeno())?View.GONE:View.VISIBLE);
                break;
            }
            case MallSettledBackType: {  //结算返佣
                tvtargetAccountTip.setText("结算店铺");
                tvBillDetailTargetAccount.setText(tradeDetail.shopping_mall);
                tvPaymentType.setText("结算周期");//结算周期
                // The billing period spans two lines, for example "从start" followed by "至end"; a
                // missing time appears as the text "null" through string concatenation.
                tvBillDetailPaymentType.setText("从"+tradeDetail.bill_start_time+"\n至"+tradeDetail.bill_end_time);//结算周期内容
                tvSettleTypeTip.setText("结算店铺账号");//结算店铺账号
                tvSettleType.setText(tradeDetail.account_name);//结算店铺账号内容
                btnToOrderDetail.setText("查看账单详情");//跳转到结算对账单详情
                // Types 2 and 3 need trade_sn, since the listener opens the account detail with it
                // and does nothing when it is empty.
                btnToOrderDetail.setVisibility(StringUtil.isEmpty(tradeDetail.trade_sn)?View.GONE:View.VISIBLE);
                break;
            }
            case MallSettledFanType: {
                tvtargetAccountTip.setText("所属商场");
                tvBillDetailTargetAccount.setText(tradeDetail.shopping_mall);
                tvPaymentType.setText("结算周期");//结算周期
                tvBillDetailPaymentType.setText("从"+tradeDetail.bill_start_time+"\n至"+tradeDetail.bill_end_time);//结算周期内容
                tvSettleTypeTip.setText("商场账号");//商场账号
                tvSettleType.setText(tradeDetail.account_name);//商场账号内容
                btnToOrderDetail.setText("查看对账单详情");//结算对账单详情
                btnToOrderDetail.setVisibility(StringUtil.isEmpty(tradeDetail.trade_sn)?View.GONE:View.VISIBLE);
                break;
            }
        }
    }

    private void getTradeDetail(){
        // The loading view covers the content until one of the callbacks below switches to content
        // or to the error view.
        layoutContainer.showLoadingViewProgress();
        StoreMoneyApi.getTradeDetail(new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Callbacks can arrive after the activity starts finishing; returning early keeps
                // the views from being updated at that point.
                if(isFinishing())return;
                layoutContainer.showInternetExceptionView();
            }

            @Override
            public void onResponse(String response) {
                if(isFinishing())return;
                // Only responses that SignUtil.isSuccessful accepts are parsed; any other response
                // falls through to the error view at the end.
                if(SignUtil.isSuccessful(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject jsonMeta = jsonObject.getJSONObject("meta");
                        if(!jsonMeta.isNull("code")) {
                            String code = jsonMeta.getString("code");
                            String desc = jsonMeta.getString("desc");
                            if("200".equals(code)) {
                                // The "body" object is mapped onto TradeDetail by Gson; a body
                                // that does not fit throws, which is caught below and ends at the
                                // error view.
                                tradeDetail = new GsonBuilder().serializeNulls().create().fromJson(jsonObject.getJSONObject("body").toString(), TradeDetail.class);
                                setViewData();
                                layoutContainer.showContentView();
                                // Returning here is the only way to skip the error view below;
                                // every other path reaches it.
                                return;
                            }else {
                                // A code other than "200" shows the server's desc as a toast and
                                // then still falls through to the error view.
                                AppTools.showToast(StoreBillDetailActivity.this, desc);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached after a rejected response, a missing code, a code other than "200", or
                // any parsing exception; tapping this view retries.
                layoutContainer.showInternetExceptionView();
            }
        }, AppTools.getLoginId(), Home.storid,consid);
    }
}
