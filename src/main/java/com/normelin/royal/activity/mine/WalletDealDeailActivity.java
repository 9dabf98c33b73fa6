/*
 * Shows one wallet transaction: the transaction id from the intent is posted to the trade-detail
 * endpoint, and the returned body fills the amount header, a label/value list and a goods list
 * kept for later. A container view switches between loading, content and error states, and a tap
 * on it fetches again. Transaction types 18 and 19 that have order numbers show a "view order"
 * link. A single number opens that order's page (a takeaway page for type 19, the general order
 * page otherwise), while a comma-separated list opens a dialog of goods whose rows open the same
 * pages.
 */
package com.normelin.royal.activity.mine;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.AbsBaseActivity;
import com.normelin.royal.activity.OrderIntoOrderDetailActivity;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.bean.mine.TradeDetailBean;
import com.normelin.royal.home.index.star.DividerItemDecoration;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

public class WalletDealDeailActivity extends AbsBaseActivity implements View.OnClickListener {
    /**
     * Intent extra key holding the transaction id; if the intent lacks it, no request is ever
     * made.
     */
    public static final String DealConsid = "DealConsid";
    private TopView topbar;
    private TextView moneyTitle;
    private TextView money;
    private TextView checkDeal; //查看交易的订单或订单信息

    private String consid;

    /**
     * Switches the content area between loading, content and network-error views.
     */
    MBaseLayoutContainer layoutContainer;

    private ListView mListView;

    // 设置详情信息
    private QuickAdapter<TradeDetailBean.Body.DetailExplain> mQuickAdapter;
    private List<TradeDetailBean.Body.DetailExplain> mDetailExplainList;

    //点击明细展示的列表
    private Dialog orderDetailDialog;
    private OrderDetailAdapter orderDetailAdapter;
    /**
     * Screen size is read once in initView; only the height is used, to size the multi-order
     * dialog.
     */
    private int screeHeight;
    private int screeWith;
    /**
     * Last loaded body, kept so onClick and the dialog's row clicks can read the trade type and
     * order numbers.
     */
    private TradeDetailBean.Body body;
    /**
     * Goods shown in the multi-order dialog; empty until the first successful load, then refilled
     * by each changeView.
     */
    private List<TradeDetailBean.Body.GoodsInfoBean> goodsList;

    @Override
    public void initView() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screeWith = wm.getDefaultDisplay().getWidth();
        screeHeight = wm.getDefaultDisplay().getHeight();

        layoutContainer = new MBaseLayoutContainer(findViewById(R.id.layoutContent));

        topbar = (TopView) fViewById(R.id.topbar);
        topbar.setTitle("交易详情");
        topbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        checkDeal = (TextView) fViewById(R.id.checkDeal);
        checkDeal.setOnClickListener(this);

        moneyTitle = (TextView) fViewById(R.id.moneyTitle);
        money = (TextView) fViewById(R.id.money);

        mListView = (ListView) fViewById(R.id.listview);

        // Both lists are created once and afterwards only cleared and refilled, because
        // mQuickAdapter and changeView work on these same instances.
        mDetailExplainList = new ArrayList<TradeDetailBean.Body.DetailExplain>();
        goodsList = new ArrayList<TradeDetailBean.Body.GoodsInfoBean>();

        mQuickAdapter = new QuickAdapter<TradeDetailBean.Body.DetailExplain>(this, R.layout.activity_pay_dealdeatail_item, mDetailExplainList) {
            @Override
            protected void convert(BaseAdapterHelper helper, TradeDetailBean.Body.DetailExplain item, int position) {
                // Voucher-deduction rows show an icon in place of the title text; every other row
                // shows its label.
                helper.setVisible(R.id.image, "代金券抵扣".equals(item.label)); // "代金券抵扣"
                helper.setText(R.id.title, item.label);
                helper.setVisible(R.id.title, !"代金券抵扣".equals(item.label)); // 不展示 “代金券抵扣”这个几个字
                helper.setText(R.id.value, item.content);
            }
        };

        mListView.setAdapter(mQuickAdapter);

        // A tap on the container, such as on its error view, sends the request again with the same
        // consid.
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View v, View relativeView, IMBaseLayout mBaseLayout) {
                getData();
            }
        });
    }

    @Override
    public void initData() {
        if (getIntent() != null && getIntent().hasExtra(DealConsid)) {
            consid = getIntent().getStringExtra(DealConsid);
            getData();
        }
    }

    /**
     * Copies a response body into the views inside one try: a missing money_explain or
     * detail_explain, both read without a null check, ends in the network-error view instead of a
     * crash, while a null goods_list just leaves the goods empty.
     */
    private void changeView(TradeDetailBean.Body body) {
        this.body = body;
        try {
            TradeDetailBean.Body.MoneyExplain moneyBean = body.money_explain;
            List<TradeDetailBean.Body.DetailExplain> beanlist = body.detail_explain;
            List<TradeDetailBean.Body.GoodsInfoBean> goodsBeanlist = body.goods_list;

            mDetailExplainList.clear();
            mDetailExplainList.addAll(beanlist);

            goodsList.clear();
            if (goodsBeanlist != null) {
                goodsList.addAll(goodsBeanlist);
            }

            mQuickAdapter.notifyDataSetChanged();

            moneyTitle.setText(moneyBean.money_title);
            // The amount is shown with a leading yuan sign, formatted by StringUtil.moneyFormat
            // with 2 as its second argument.
            money.setText("¥ " + StringUtil.moneyFormat(moneyBean.money, 2));


            //明细交易类型id为18、19且有订单号时可查看订单
            if (18 == moneyBean.tradeid || 19 == moneyBean.tradeid) {
                // For types 18 and 19 the link depends only on there being an order number; a
                // single number and a comma list both show it, and the difference matters only in
                // onClick.
                if (!StringUtil.isEmpty(body.money_explain.tradeno)) {
                    if (body.money_explain.tradeno.contains(",")) {
                        //多个订单
                        checkDeal.setVisibility(View.VISIBLE);
                    } else {
                        checkDeal.setVisibility(View.VISIBLE);
                    }
                } else {
                    checkDeal.setVisibility(View.GONE);
                }
            } else if (17 == moneyBean.tradeid && !StringUtil.isEmpty(body.money_explain.tradeno)) {
                //金额显示为绿色
                checkDeal.setVisibility(View.GONE);
                // Type 17 with an order number shows the amount in green and hides the link.
                money.setTextColor(Color.parseColor("#33CC66"));
            } else {
                // Every other type, or type 17 without an order number, hides the link.
                checkDeal.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // onResponse has already switched to the content view before calling here, so this
            // replaces it with the error view.
            layoutContainer.showInternetExceptionView();
        }

    }

    /**
     * Does nothing while consid is empty, not even showing the loading state.
     */
    private void getData() {
        if (!TextUtils.isEmpty(consid)) {
            layoutContainer.showLoadingViewProgress();
            Map<String, String> params = new HashMap<String, String>();
            params.put("userid", AppTools.getLoginId());
            params.put("user_token", RoyalApplication.getInstance().getLoginToken());
            params.put("consid", consid);
            // Called after userid, user_token and consid are all in the map, so it receives the
            // complete parameter set.
            Util.generateKey(params);

            OkHttpClientManager.postAsyn(Constants.GET_TRADE_DETAIL,
                    new OkHttpClientManager.ResultCallback<TradeDetailBean>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            layoutContainer.showInternetExceptionView();
                        }

                        @Override
                        public void onResponse(TradeDetailBean response) {
                            // A reply without a body is treated like a network failure. The
                            // content view is shown before changeView, so changeView's own error
                            // handling can still override it.
                            if (response != null && response.body != null) {
                                layoutContainer.showContentView();
                                changeView(response.body);

                            } else {
                                layoutContainer.showInternetExceptionView();
                            }
                        }
                    }, params);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.checkDeal:
                if (body != null && body.money_explain != null) {
                    // Type 19 opens the takeaway order page; every other type opens
                    // OrderIntoOrderDetailActivity with type 1 and an empty sendWayOrder. The
                    // dialog rows follow the same rule.
                    if (body.money_explain.tradeid == 19) {
                        if (body.money_explain.tradeno.contains(",")) {
                            //多个订单
                            String tradenos[] = body.money_explain.tradeno.split("[,]");
                            if (tradenos.length > 1) {
                                // 弹框展示多订单
                                if (goodsList != null && goodsList.size() > 0)
                                    showOrderDetailDialog(goodsList);
                            }
                        } else {
                            ActivityJumpManager.toTakeawayOrderDetails(this, body.money_explain.tradeno, 1, "订单详情");
                        }
                    } else {
                        if (body.money_explain.tradeno.contains(",")) {
                            //多个订单
                            String tradenos[] = body.money_explain.tradeno.split("[,]");
                            if (tradenos.length > 1) {
                                // 弹框展示多订单
                                if (goodsList != null && goodsList.size() > 0)
                                    showOrderDetailDialog(goodsList);
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("orderId", body.money_explain.tradeno);
                            bundle.putInt("type", 1);
                            bundle.putString("sendWayOrder", "");
                            gotoActivity(OrderIntoOrderDetailActivity.class, bundle);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Builds a new dialog and adapter on every call, with height set to 49% of the screen: a 1920
     * px screen gives (int)(1920 × 0.49) = 940. A row click passes that row's content string as
     * the order id.
     */
    private void showOrderDetailDialog(List<TradeDetailBean.Body.GoodsInfoBean> beanList) {
        int height = (int) (screeHeight * 0.49);
        View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_detail_order_more, null);
        ImageView iv_close = (ImageView) dialogView.findViewById(R.id.iv_close);
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(com.alrevex.api.R.id.recyclerView);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // orderDetailDialog is assigned further down, but this runs only on a click, by
                // which time it is set.
                orderDetailDialog.dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        OrderDetailAdapter mAdapter = orderDetailAdapter = new OrderDetailAdapter(this, beanList);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setAdapter(mAdapter);
        orderDetailAdapter.setOnItemClickListener(new OrderDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, String content) {
                if (body != null && body.money_explain != null) {
                    if (body.money_explain.tradeid == 19) {
                        ActivityJumpManager.toTakeawayOrderDetails(WalletDealDeailActivity.this, content, 1, "订单详情");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", content);
                        bundle.putInt("type", 1);
                        bundle.putString("sendWayOrder", "");
                        gotoActivity(OrderIntoOrderDetailActivity.class, bundle);
                    }
                    orderDetailDialog.dismiss();
                }
            }
        });
        orderDetailDialog = new Dialog(this, R.style.Translucent_NoTitle);
        // Width wraps the content; the height is then fixed to the computed value and the dialog
        // is centred.
        orderDetailDialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams lp = orderDetailDialog.getWindow().getAttributes();

        lp.gravity = Gravity.CENTER;
        lp.height = height;
        orderDetailDialog.onWindowAttributesChanged(lp);

        // A tap outside the dialog dismisses it, as the close icon does.
        orderDetailDialog.setCanceledOnTouchOutside(true);
        if (!orderDetailDialog.isShowing()) {
            orderDetailDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing an open dialog when the activity is destroyed keeps its window from outliving
        // the activity.
        if (orderDetailDialog != null && orderDetailDialog.isShowing()) {
            orderDetailDialog.dismiss();
            orderDetailDialog = null;
        }
    }

    @Override
    public int initLayout() {
        return R.layout.activity_pay_dealdeatail;

    }
}
