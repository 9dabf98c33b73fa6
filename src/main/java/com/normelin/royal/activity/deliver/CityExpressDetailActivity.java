/*
 * Shows one city delivery order and lets the user edit it, switch its start/end state or delete
 * it. onCreate reads the order number and store id from the launching intent, binds the views and
 * sets up the title and click handlers before it requests the order detail, whose callback fills
 * the views through setData. The start/end label and the delete dialog both end in
 * setDeliverOrderStatus. That method posts a status code with the same store id and order number.
 * When the server answers code 200 it broadcasts an update event and closes the screen.
 */
package com.normelin.royal.activity.deliver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.deliver.DeliveryDetailBean;
import com.normelin.royal.bean.deliver.VerifyMobileCodeBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.TopView;
import com.normelin.ui.dialogs.TipsDialog;
import com.elsabex.ApiManager;
import com.alrevex.R;
import com.alrevex.bean.Meta;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * Serves as the click listener for the edit, delete and start/end labels; onClick tells them apart
 * by view id.
 */
public class CityExpressDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(com.normelin.royal_home.R.id.release_status)
    TextView releaseStatus;
    @BindView(com.normelin.royal_home.R.id.express_id)
    TextView expressId;
    @BindView(com.normelin.royal_home.R.id.dispatch_money)
    TextView dispatchMoney;
    @BindView(com.normelin.royal_home.R.id.goods_name)
    TextView goodsName;
    @BindView(com.normelin.royal_home.R.id.tv_weight)
    TextView goodsWight;
    @BindView(com.normelin.royal_home.R.id.tv_remark)
    TextView tvRemark;
    @BindView(com.normelin.royal_home.R.id.store_dispatch)
    TextView fromName;
    @BindView(com.normelin.royal_home.R.id.start_addresss)
    TextView fromAddress;
    @BindView(com.normelin.royal_home.R.id.end_address)
    TextView toAddress;
    @BindView(com.normelin.royal_home.R.id.edit)
    TextView tvEdit;
    @BindView(com.normelin.royal_home.R.id.delete)
    TextView tvDelete;
    /**
     * Label whose text both shows the state and drives the next request, because onClick reads
     * this text back to choose the status it sends.
     */
    @BindView(R.id.end)
    TextView tvEnd;
    @BindView(R.id.content)
    LinearLayout content;
    @BindView(com.normelin.royal_home.R.id.ll_remark)
    LinearLayout llRemark;


    /**
     * Holds the delete confirmation dialog that showDialog built most recently; CancelClick
     * dismisses through this field.
     */
    TipsDialog dialog;
    /**
     * Holds the most recently created detail screen. It is assigned in onCreate and cleared in
     * onDestroy when it still refers to this screen.
     */
    public static Activity instance = null;

    /**
     * Both ids come from the launching intent and are reused unchanged for the detail request, the
     * edit screen and every status update.
     */
    private String orderNo;
    private String storeId;

    /**
     * Assigned before the response is checked, so it can hold null or a failed response.
     */
    DeliveryDetailBean data;


    @BindView(com.normelin.royal_home.R.id.no_list_data)
    LoadTipView tipView;
    @BindView(com.normelin.royal_home.R.id.topbar)
    TopView topView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.normelin.royal_home.R.layout.activity_dispatch_list_detail);
        instance = CityExpressDetailActivity.this;
        ButterKnife.bind(this);
        orderNo = getIntent().getStringExtra("orderNo");
        storeId = getIntent().getStringExtra("storeId");

        // intView runs before initData, so the title, the tip view's linked content and the click
        // listeners are in place before the loading tip appears.
        intView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only while it still points at this screen, so destroying an
        // older screen does not wipe out a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void initData() {
        // The loading tip stays up until one of the callbacks hides it; a network error replaces
        // it with the no-network view.
        tipView.showLoading();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("store_id", storeId);
        map.put("order_no", orderNo);
        ApiManager.getDeliverOrderDetail(1, map, new OkHttpClientManager.ResultCallback<DeliveryDetailBean>() {
            @Override
            public void onError(Request request, Exception e) {
                tipView.hide();
                tipView.showNetworkNo();

            }

            @Override
            public void onResponse(DeliveryDetailBean response) {
                data = response;
                tipView.hide();
                // A null or data-exception response shows the fixed load-failure text. A success
                // without a body shows the server's own description instead.
                if (response == null || response.isDataException()) {
                    tipView.showEmpty("数据加载失败");
                    return;

                }
                if (response.isSuccess()) {
                    if (response.body == null) {
                        tipView.showEmpty(response.getMeta().getDesc());
                    } else {
                        setData(response.body);
                    }

                }

            }
        });
    }

    /**
     * Each text view is written only when its field is non-empty, so a missing value keeps
     * whatever the layout already shows. For example, pay_money "12.50" appears as "¥12.50" and
     * goods_weight "3" appears as "3 KG".
     */
    private void setData(DeliveryDetailBean.Body body) {
        if (!TextUtils.isEmpty(body.order_no)) {
            expressId.setText(body.order_no);
        }
        if (!TextUtils.isEmpty(body.pay_money)) {
            dispatchMoney.setText("¥" + body.pay_money);
        }
        if (!TextUtils.isEmpty(body.status_name)) {
            releaseStatus.setText(body.status_name);
        }
        if (!TextUtils.isEmpty(body.goods_name)) {
            goodsName.setText(body.goods_name);
        }

        if (!TextUtils.isEmpty(body.goods_weight)) {
            goodsWight.setText(body.goods_weight + " KG");
        }

        // An empty remark hides the whole remark row rather than showing a blank value.
        if (TextUtils.isEmpty(body.remark)) {
            llRemark.setVisibility(View.GONE);
        } else {
            tvRemark.setText(body.remark);
        }
        if (!TextUtils.isEmpty(body.store_name)) {
            fromName.setText(body.store_name);
        }
        if (!TextUtils.isEmpty(body.from)) {
            fromAddress.setText(body.from);
        }
        if (!TextUtils.isEmpty(body.to)) {
            toAddress.setText(body.to);
        }
        // Status "0" labels the toggle 开始 and status "1" labels it 结束. Any other status leaves the
        // label unchanged.
        if (!TextUtils.isEmpty(body.status)) {
            if (body.status.equals("0")) {
                tvEnd.setText("开始");
            } else if (body.status.equals("1")) {
                tvEnd.setText("结束");
            }
        }
    }

    private void intView() {
        setTitle("配送单详情");
        tipView.setRelevanceView(content);

        tvEdit.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvEnd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        int id = view.getId();
        if (id == com.normelin.royal_home.R.id.edit) {
            // The edit screen gets type 3 plus the same store id and order number that this screen
            // loaded.
            intent = new Intent(CityExpressDetailActivity.this, ReleaseDeliveryCityActivity.class);
            intent.putExtra("type", 3);
            intent.putExtra("storeId", storeId);
            intent.putExtra("orderNo", orderNo);
            startActivity(intent);
        } else if (id == com.normelin.royal_home.R.id.delete) {
            showDialog("提示", "确认删除该配送单吗？");
        } else if (id == R.id.end) {
            // The label's own text picks the request: 开始 sends status "1", any other non-empty
            // label sends "0", and an empty label sends nothing. After status "0" is loaded, a tap
            // therefore requests "1".
            String text = tvEnd.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                if (text.equals("开始")) {
                    setDeliverOrderStatus(orderNo, "1");
                } else {
                    setDeliverOrderStatus(orderNo, "0");
                }
            }
        }

    }

    private void showDialog(String title, String text) {
        // A new dialog is built on every delete tap and stored in dialog so that CancelClick can
        // reach it.
        dialog = new TipsDialog(CityExpressDetailActivity.this, 0);
        dialog.setDisplay(title, text, new CancelClick(), new OkClick());

    }

    public class OkClick implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            // Confirming the delete sends status "2" through the same request the toggle uses; the
            // screen closes only when the server answers 200.
            setDeliverOrderStatus(orderNo, "2");
        }
    }

    public class CancelClick implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            dialog.dismiss();
        }
    }

    /**
     * 设置城市配送订单状态
     */
    private void setDeliverOrderStatus(String orderNo, String status) {
        // Nothing is sent when the network check fails. The orderNo parameter hides the field of
        // the same name, and every caller passes that field.
        if (AppTools.checkNetworkEnable(CityExpressDetailActivity.this)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("store_id", storeId);
            params.put("order_no", orderNo);
            params.put("status", status);
            params.put("ver", Constants_Register.VersionCode + "");
            params.put("dvt", "2");
            // generateKey is called only after every parameter, including status, is in the map.
            Util.generateKey(params);
            String url = UrlContainer.getServerUrl() + "v2/index.php/Shop/Citydeliver/setDeliverOrderStatus";

            OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    AppTools.showToast(CityExpressDetailActivity.this, "网络访问异常");
                }

                @Override
                public void onResponse(String response) {
                    // A response that Gson cannot parse, or that parses to null, throws inside
                    // this try and shows the failure message.
                    try {
                        VerifyMobileCodeBean bean = new Gson().fromJson(response, VerifyMobileCodeBean.class);
                        Meta meta = bean.getMeta();
                        // On code 200 the update event goes out before finish(), so listeners
                        // under that tag learn of the change while this screen closes.
                        if (meta != null && meta.getCode() == 200) {
                            //通知列表刷新并关闭当前页面
                            EventBus.getDefault().post(true, "tag_city_express_update");
                            finish();
                        } else {
                            // The server's description replaces the fixed failure text whenever
                            // meta carries a non-empty one.
                            String s = "设置失败!";
                            if (meta != null && !TextUtils.isEmpty(meta.getDesc())) {
                                s = meta.getDesc();
                            }
                            AppTools.showToast(CityExpressDetailActivity.this, s);
                        }
                    } catch (Exception e) {
                        AppTools.showToast(CityExpressDetailActivity.this, "设置失败!");
                    }
                }
            }, params);
        }
    }
}
