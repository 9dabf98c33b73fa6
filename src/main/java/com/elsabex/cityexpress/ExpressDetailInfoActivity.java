/*
 * Shows one delivery order's details. It reads the "expressId" extra, requests that order's detail
 * for Home.storid through CityExpressStoreApi, and fills the text views and the goods list from
 * the response body. onMBaseCreate binds every view before calling initData. initData registers
 * the back and phone listeners before it checks the ID, so both keep working when no request is
 * sent. The body is kept in detailBean so that tapping the phone number can dial the consignee.
 */
package com.elsabex.cityexpress;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.ListViewInListView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressStoreApi;
import com.alrevex.bean.cityexpress.DeliverOrderDetailBean;

/**
 * 配送订单详情
 */
public class ExpressDetailInfoActivity extends MBaseActivity {
    TopView topbar;
    private TextView tvUserPhone;
    private TextView tvUserName;
    private TextView tvBuyerDetailAddress;
    private TextView tvStoreAddress;
    TextView tvFinishTime;
    ListViewInListView mListView;
    TextView tvDispatch;
    /**
     * 备注
     */
    TextView tvRemark;
    /**
     * 重量
     */
    TextView tvWeight;

    TextView goodsDescribe;
    TextView tvDispatchMoney;
    TextView tvExpressAcceptTime;
    TextView tvOrderId;
    TextView tvExpressReleaseTime;
    TextView tvExpressId;

    private String expressId;
    /**
     * Passed to the detail request as its tag.
     */
    private String tag = "ExpressDetailInfoActivity";
    /**
     * Null until a successful response arrives. The phone click listener reads the consignee
     * number from it.
     */
    private DeliverOrderDetailBean.BodyBean detailBean;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_express_detail_info);
        tvUserPhone = (TextView) this.findViewById(R.id.tv_user_phone);
        tvUserName = (TextView) this.findViewById(R.id.tv_user_name);
        tvBuyerDetailAddress = (TextView) this.findViewById(R.id.buyer_detail_address);
        tvStoreAddress = (TextView) this.findViewById(R.id.edit_address);
        tvFinishTime = (TextView) this.findViewById(R.id.tv_finish_time);
        mListView = (ListViewInListView) this.findViewById(R.id.lv_list_of_goods);
        tvDispatch = (TextView) this.findViewById(R.id.tv_dispatch);
        tvRemark = (TextView) this.findViewById(R.id.tv_remark);
        tvWeight = (TextView) this.findViewById(R.id.tv_weight);
        goodsDescribe = (TextView) this.findViewById(R.id.goods_name);
        tvDispatchMoney = (TextView) this.findViewById(R.id.dispatch_money);
        tvExpressAcceptTime = (TextView) this.findViewById(R.id.express_accept_time);
        tvOrderId = (TextView) this.findViewById(R.id.order_no);
        tvExpressReleaseTime = (TextView) this.findViewById(R.id.express_release_time);
        tvExpressId = (TextView) this.findViewById(R.id.express_id);
        topbar = (TopView) this.findViewById(R.id.topbar);

        topbar.setTitle("运单详细信息");
        // Must run after every view is bound, because initData uses topbar and tvUserPhone and
        // setValue writes to the rest.
        initData();
    }

    private void initData() {
        if (getIntent() != null) {
            // Stays null when the extra is missing, and the empty check below then stops the
            // request.
            expressId = getIntent().getStringExtra("expressId");
        }
        topbar.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvUserPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the detail has loaded, or when no mobile number came back, does
                // nothing.
                if (detailBean != null && detailBean.consigneeMobile != null) {
                    AppTools.toPhone(ExpressDetailInfoActivity.this, detailBean.consigneeMobile);
                }
            }
        });
        // The listeners above are set before this early return, so the back button still works
        // when the ID is empty.
        if (AppTools.isEmptyString(expressId)) {
            showToast("配送单ID为空，请重试");
            return;
        }
        // The wait dialog is closed in both onSuccess and onError.
        showMBaseWaitDialog();
        CityExpressStoreApi.getDeliverOrderDetail(Home.storid, expressId, tag, new BaseMetaCallBack<DeliverOrderDetailBean>() {
            @Override
            public void onSuccess(DeliverOrderDetailBean successInfo, int showToastType) {
                closeMBaseWaitDialog();
                if (successInfo.isSuccess()) {
                    // Stored before setValue so that a tap on the phone number right after loading
                    // has a number to dial.
                    detailBean = successInfo.body;
                    setValue(successInfo.body);
                } else {
                    // On a non-success reply, shows the server's meta.desc, or the generic network
                    // error string when meta is absent.
                    if (successInfo != null && successInfo.meta != null) {
                        AppTools.showToast(ExpressDetailInfoActivity.this, successInfo.meta.desc);
                    } else {
                        AppTools.showToast(ExpressDetailInfoActivity.this, getString(R.string.connect_to_the_network_error));
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo, int showToastType) {
                closeMBaseWaitDialog();
                AppTools.showToast(ExpressDetailInfoActivity.this, errorInfo);
            }
        });
    }

    private void setValue(DeliverOrderDetailBean.BodyBean base) {
        // Goods rows are rendered by InnerCityExpressGoodsInfoAdapter inside a ListViewInListView.
        mListView.setAdapter(new InnerCityExpressGoodsInfoAdapter(base.goodsList));
        tvExpressId.setText(base.orderNo);
        tvOrderId.setText(base.orderid);
        tvExpressReleaseTime.setText(base.addTime);
        tvExpressAcceptTime.setText(base.grabTime);
        tvDispatch.setText(base.fetchTime);
        tvFinishTime.setText(base.signTime);
        // Prefixes the amount with a currency sign, e.g. payMoney "12.5" shows as "¥ 12.5".
        tvDispatchMoney.setText("¥ " + base.payMoney);
        goodsDescribe.setText(base.goodsName);
        // Appends the unit, e.g. goodsWeight "3" shows as "3 KG".
        tvWeight.setText(base.goodsWeight + " KG");
        tvRemark.setText(base.remark);

        //店铺地址
        String storeAddress = base.fromPca + base.fromAddress;
        // The region prefix and the street address are joined with no separator, e.g. "AB" + "12"
        // gives "AB12".
        tvStoreAddress.setText(storeAddress);
        //用户地址
        String buyerLocation = base.toPca + base.toAddress;
        // Built the same way as the store address, from toPca followed by toAddress.
        tvBuyerDetailAddress.setText(buyerLocation);
        tvUserName.setText(base.consigneeName);
        //用户电话
        tvUserPhone.setText(base.consigneeMobile);
        tvUserName.setText(base.consigneeName);
    }
}
