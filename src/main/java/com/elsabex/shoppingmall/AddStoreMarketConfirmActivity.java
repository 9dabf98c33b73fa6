/*
 * Shows the store chosen for market entry, with its settlement terms, and sends the entry request.
 * The extras give this store's id, the settlement type flag, the joint-operation percentage and
 * the monthly settlement day. They also carry the StoreMarket_Info store bean, kept in
 * storeInfoBean for the confirm button. sendStoreMarket posts these to the server. On a success
 * callback it finishes and posts the tagged event that also closes AddStoreMarketActivity.
 */
package com.elsabex.shoppingmall;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.response.BaseMetaResponse;

import org.simple.eventbus.EventBus;

public class AddStoreMarketConfirmActivity extends MBaseActivity {

    /**
     * storeid is this store's id from the store_id extra; StrLianyingPoint and StrSettlementDate
     * are strings from the previous step, shown and sent unchanged.
     */
    private String storeid, StrLianyingPoint, StrSettlementDate;
    private boolean isLianying = false;
    ImageView iv_store_logo;
    private TextView tv_store_name, tv_store_account, tv_user_name;
    private View layoutSettlementType, layoutLianyingPoint, layoutSettlementDate;
    private TextView tvSettlementType, tvLianyingPoint, tvSettlementDate;
    /**
     * Set only from the StoreMarket_Info extra; while it is null the confirm button does nothing.
     */
    public StoreInfoBean storeInfoBean;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        if (getIntent() != null) {
            storeid = getIntent().getStringExtra("store_id");
            StrLianyingPoint = getIntent().getStringExtra("LianyingPoint");
            StrSettlementDate = getIntent().getStringExtra("SettlementDate");
            isLianying = getIntent().getBooleanExtra("IsLianyingFlag", false);
        }
        setContentView(R.layout.add_store_market_confirm_activity);

        iv_store_logo = (ImageView) findViewById(R.id.iv_store_logo);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tv_store_account = (TextView) findViewById(R.id.tv_store_account);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);

        TopView view = (TopView) findViewById(R.id.top_view);
        view.setTitle("确认入驻店铺");
        view.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layoutSettlementType = findViewById(R.id.layoutSettlementType);
        layoutLianyingPoint = findViewById(R.id.layoutLianyingPoint);
        layoutSettlementDate = findViewById(R.id.layoutSettlementDate);
        tvSettlementType = (TextView) findViewById(R.id.tvSettlementType);
        tvLianyingPoint = (TextView) findViewById(R.id.tvLianyingPoint);
        tvSettlementDate = (TextView) findViewById(R.id.tvSettlementDate);

        findViewById(R.id.btn_send_confirmation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (storeInfoBean != null) {
                    // The target store's id is turned into text for the request.
                    sendStoreMarket(storeInfoBean.storeid + "");
                }
            }
        });

        // True shows 联营 with its two extra rows; false shows 租赁 and hides those rows.
        tvSettlementType.setText(isLianying ? "联营" : "租赁");
        if (isLianying) {
            layoutLianyingPoint.setVisibility(View.VISIBLE);
            layoutSettlementDate.setVisibility(View.VISIBLE);
            // For example, a point of "15" and a day of "5" display as 15% and 每月5号.
            tvLianyingPoint.setText(StrLianyingPoint + "%");
            tvSettlementDate.setText("每月" + StrSettlementDate + "号");
        } else {
            layoutLianyingPoint.setVisibility(View.GONE);
            layoutSettlementDate.setVisibility(View.GONE);
        }

        if (getIntent() != null && getIntent().hasExtra("StoreMarket_Info")) {
            StoreInfoBean info = (StoreInfoBean) getIntent().getSerializableExtra("StoreMarket_Info");
            storeInfoBean = info;
            if (info != null) {
                // A blank store name leaves the layout's own text in place.
                if (!StringUtil.isBlank(info.storename))
                    tv_store_name.setText(Html.fromHtml(info.storename));
                tv_store_account.setText(String.format("账号：%s", info.phone));
                // INVISIBLE keeps the row's space when there is no user name.
                tv_user_name.setVisibility(StringUtil.isBlank(info.account_name) ? View.INVISIBLE : View.VISIBLE);
                tv_user_name.setText(String.format("用户名：%s", Html.fromHtml(StringUtil.isBlank(info.account_name) ? "" : info.account_name)));
                ImageLoader.getInstance().displayImage(info.logo, iv_store_logo,getImageOptions(com.alrevex.api.R.drawable.app_rect_image_load_def));
            }
        }
    }

    private void sendStoreMarket(String store_id) {
        // Both this store's id and the target id must be non-blank; otherwise no request is sent
        // and no wait dialog appears.
        if (StringUtil.isBlank(storeid) || StringUtil.isBlank(store_id)) {
            return;
        }
        int isLianyingFlag = isLianying ? 1 : 0;// 0为租赁，1为联营
        showMBaseWaitDialog();
        // The point and day strings are sent as received, also in lease mode, where their rows are
        // hidden.
        StoreMarketApi.sendStoreMarket(storeid, store_id, isLianyingFlag, StrSettlementDate, StrLianyingPoint,
                new BaseMetaCallBack<BaseMetaResponse>() {
                    @Override
                    public void onSuccess(BaseMetaResponse response, int method) {
                        closeMBaseWaitDialog();
                        // Any onSuccess result shows the server message, closes this screen and
                        // notifies the lookup screen.
                        showToast(response.meta.msg);
                        finish();
                        // The tag must match the @Subscriber tag in AddStoreMarketActivity, which
                        // then finishes as well.
                        EventBus.getDefault().post("ok", "AddStoreConfirmOkCallback_tag");
                    }

                    @Override
                    public void onError(int errorCode, String error, int method) {
                        closeMBaseWaitDialog();
                        showToast(error);
                    }
                });
    }
}
