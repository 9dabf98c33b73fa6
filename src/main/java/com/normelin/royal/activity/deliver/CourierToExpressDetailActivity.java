/*
 * Shows the detail of one delivery order. onCreate reads the orderNo and storeId extras, then
 * initView sets the title, links the tip view to the content layout and registers the two contact
 * rows, and initData requests the order with the logged-in user id. The callback stores the
 * response in data and either shows a tip state or fills the text fields through setData. The chat
 * and phone handlers read data, so taps made before a usable response do nothing.
 */
package com.normelin.royal.activity.deliver;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.deliver.DeliveryDetailBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal_home.R;
import com.elsabex.ApiManager;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

import okhttp3.Request;

/**
 * @ Describe 配送单详情
 */
public class CourierToExpressDetailActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.express_id)
    TextView expressId;
    @BindView(R.id.dispatch_money)
    TextView dispatchMoney;
    @BindView(R.id.goods_name)
    TextView goodsName;
    @BindView(R.id.tv_weight)
    TextView goodsWight;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.store_dispatch)
    TextView fromName;
    @BindView(R.id.start_addresss)
    TextView fromAddress;
    @BindView(R.id.end_address)
    TextView toAddress;
    @BindView(R.id.ll_wo_xin)
    LinearLayout llWoXin;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(com.alrevex.R.id.content)
    LinearLayout content;
    @BindView(R.id.no_list_data)
    LoadTipView tipView;
    @BindView(R.id.ll_remark)
    LinearLayout llRemark;

    /**
     * Both are taken from the intent extras and sent unchanged in the detail request; a missing
     * extra leaves them null.
     */
    private String orderNo;
    private String storeId;
    /**
     * Last response received, kept even when it failed; onClick and callPhoneToStore check it and
     * its body for null before use.
     */
    DeliveryDetailBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_store_detail);
        ButterKnife.bind(this);


        orderNo = getIntent().getStringExtra("orderNo");
        storeId = getIntent().getStringExtra("storeId");
        // initView must run first so the tip view is linked to the content layout before initData
        // calls showLoading.
        initView();
        initData();
    }

    /**
     * 获取数据
     */
    private void initData() {
        tipView.showLoading();
        HashMap<String, String> modelMap = new HashMap<>();
        modelMap.put("user_id", AppTools.getLoginId());
        modelMap.put("store_id", storeId);
        modelMap.put("order_no", orderNo);
        ApiManager.getDeliverOrderDetail(0, modelMap, new OkHttpClientManager.ResultCallback<DeliveryDetailBean>() {
            @Override
            public void onError(Request request, Exception e) {
                tipView.showNetworkNo();
            }

            @Override
            public void onResponse(DeliveryDetailBean object) {
                // data is replaced before any check, so a failed reply also replaces the body the
                // click handlers rely on.
                data = object;
                Logger.t("deliver_tag").d("\u54cd\u5e94\u6210\u529f");
                // There are four outcomes: null or data-exception and non-success both show the
                // same fixed empty message, success without a body shows the server's meta
                // description, and success with a body hides the tip view and fills the fields.
                if (object == null || object.isDataException()) {
                    tipView.showEmpty("\u6570\u636e\u52a0\u8f7d\u5931\u8d25");
                    return;
                }
                if (object.isSuccess()) {
                    if (object.body == null) {
                        tipView.showEmpty(object.getMeta().getDesc());
                    } else {
                        tipView.hide();
                        setData(object.body);
                    }
                } else {
                    tipView.showEmpty("\u6570\u636e\u52a0\u8f7d\u5931\u8d25");
                }


            }
        });

    }

    private void setData(DeliveryDetailBean.Body body) {
        // Each field is written only when its value is non-empty, so missing values leave the
        // layout's own text in place; money gets a fixed prefix and weight a suffix, e.g.
        // goods_weight "2.5" shows "2.5 KG".
        if (!TextUtils.isEmpty(body.order_no)) {
            expressId.setText(body.order_no);
        }

        if (!TextUtils.isEmpty(body.pay_money)) {
            dispatchMoney.setText("\u00a5" + body.pay_money);
        }

        if (!TextUtils.isEmpty(body.goods_name)) {
            goodsName.setText(body.goods_name);
        }

        if (!TextUtils.isEmpty(body.goods_weight)) {
            goodsWight.setText(body.goods_weight + " KG");
        }

        // An empty remark hides the whole remark row instead of showing a blank label.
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
    }

    private void initView() {
        setTitle("\u914d\u9001\u5355\u8be6\u60c5");
        tipView.setRelevanceView(content);
        llPhone.setOnClickListener(this);
        llWoXin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A store whose s_user_id equals the logged-in id gets a toast instead of opening the
        // chat; without a loaded body or s_user_id the tap does nothing.
        if (id == R.id.ll_wo_xin) {//沃信
            if (data != null && data.body != null && !TextUtils.isEmpty(data.body.s_user_id)) {
                if (!TextUtils.isEmpty(AppTools.getLoginId()) && AppTools.getLoginId().equals(data.body.s_user_id)) {
                    AppTools.showToast(this, "\u8fd9\u662f\u60a8\u81ea\u5df1\u7684\u5e97\u94fa\u54e6");
                } else {
                    ChatToolsNew.toWoXin(this, data.body.s_user_id, 1);
                }
            }
        } else if (id == R.id.ll_phone) {//电话
            callPhoneToStore();
        }
    }

    private void callPhoneToStore() {
        // ACTION_DIAL only opens the dialer with the number filled in, e.g. store_phone 123
        // becomes the URI tel:123; no body or an empty phone means no intent is sent.
        if (data != null && data.body != null && !TextUtils.isEmpty(data.body.store_phone)) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + data.body.store_phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
