/*
 * Shows a store's name, account phone and logo from a serialized detail bean and leads on to
 * confirming the settlement amount. The two store ids received in the intent are forwarded
 * unchanged, under the same keys, to ConfirmSettlementAmountActivity. The screen closes on the
 * same settlement-success event tag that closes that activity.
 */
package com.elsabex.shoppingmall;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.alrevex.bean.shoppingmall.StoreMarketDetailBean;

import org.simple.eventbus.Subscriber;

/**
 * 结算账单提示页面
 */
public class DeleteLianyingShopTipActivity extends MBaseActivity implements View.OnClickListener {

    private String storeid;
    /**
     * Intent key under which callers put the StoreMarketDetailBean.BodyBean read in onMBaseCreate.
     */
    public static final String StoreMarketDetailBeanKey = "StoreMarketDetailBeanKey";
    private ImageView ivStoreLogo;
    private TextView tvStoreName, tvStoreAccount, tvUserName;
    private String other_storeid;
    private TextView tvCommentQuestion;
    private Button btnSendConfirmation;

    private StoreMarketDetailBean.BodyBean bodyBean;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        if (getIntent() != null) {
            storeid = getIntent().getStringExtra("store_id");
            other_storeid = getIntent().getStringExtra("Other_STORE_ID");
            bodyBean = (StoreMarketDetailBean.BodyBean) getIntent().getSerializableExtra(StoreMarketDetailBeanKey);
        }
        setContentView(R.layout.deletelianying_shoptip_activity);
        assignViews();
        // Without the bean the name, account and logo views keep what the layout defines.
        if (bodyBean != null) {
            tvStoreName.setText(bodyBean.storename);
            // The contact phone is what is shown as the store's account.
            tvStoreAccount.setText("账号: " + bodyBean.contacter_phone);
            getImageLoader().displayImage(bodyBean.logo, ivStoreLogo, getImageOptions(R.drawable.default_shop_logo_over));
        }
    }

    private void assignViews() {
        this.findViewById(R.id.btnBarBack).setOnClickListener(this);
        ivStoreLogo = findViewById(R.id.iv_store_logo);
        tvStoreName = findViewById(R.id.tv_store_name);
        tvStoreAccount = findViewById(R.id.tv_store_account);
        tvUserName = findViewById(R.id.tv_user_name);
        tvCommentQuestion = findViewById(R.id.tvCommentQuestion);
        btnSendConfirmation = findViewById(R.id.btn_send_confirmation);

        tvCommentQuestion.setOnClickListener(this);
        btnSendConfirmation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBarBack) {
            this.finish();
        } else if (v.getId() == R.id.btn_send_confirmation) {
            // These key names, store_id and Other_STORE_ID, are the ones
            // ConfirmSettlementAmountActivity reads in its onMBaseCreate.
            Bundle bundle = new Bundle();
            bundle.putString("store_id", storeid);
            bundle.putString("Other_STORE_ID", other_storeid);
            intentInto(ConfirmSettlementAmountActivity.class, bundle);
        }

    }

    @Subscriber(tag = "tag_account_settlement_success")
    public void onAccountSettlementSuccess(MBaseEvent aevent) {
        if (!isFinishing()) {
            finish();
        }
    }
}
