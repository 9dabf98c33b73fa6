/*
 * Lets a merchant apply to become a mall by submitting a mall name. Store name, address and phone
 * arrive as intent extras and are only displayed, while userid and phone are passed on to
 * OrderNumberActivity. The text watcher keeps marketName in step with the input field. The submit
 * button checks the name and calls getUpgradeToIdentify, which checks it again and sends it
 * through StoreMarketApi. On success the server message is shown, the next screen opens and this
 * activity finishes; on error only a toast appears and the user stays to retry.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.response.BaseMetaResponse;

/**
 * 商家升级成为入驻商场
 */
public class MerchantUpgradeActivity extends MBaseActivity implements
        View.OnClickListener {
    private TopView topView;
    private TextView tv_address;
    private RelativeLayout rl_exchange;
    private TextView shopname;
    private EditText et_mallname;
    private TextView tv_submit_blue;
    private TextView tv_phone;
    private String store_name;
    private String address;
    private String phone;
    private String marketName;
    /**
     * userid and phone are forwarded to the next screen after a successful upgrade.
     */
    private String userid;
    private String storeid;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_upgrade);
        initView();
    }

    private void initView() {
        userid = getIntent().getStringExtra("userid");
        storeid = getIntent().getStringExtra("storeid");
        store_name = getIntent().getStringExtra("store_name");
        address = getIntent().getStringExtra("address");
        phone = getIntent().getStringExtra("phone");

        topView = (TopView) findViewById(R.id.topview);
        topView.setLeftImgVListener(this);
        topView.setTitle("商户升级");

        shopname = (TextView) findViewById(R.id.tv_shopname);
        tv_address = (TextView) findViewById(R.id.tv_address);
        // This id is resolved from the api module's R class, while the other views use this
        // module's R.
        tv_phone = (TextView) findViewById(com.alrevex.api.R.id.tv_phone);
        et_mallname = (EditText) findViewById(R.id.et_mall_name);

        rl_exchange = (RelativeLayout) findViewById(R.id.rl_exchange);
        tv_submit_blue = (TextView) findViewById(R.id.tv_submit_blue);


        // 监听事件
        rl_exchange.setOnClickListener(this);
        tv_submit_blue.setOnClickListener(this);

        shopname.setText(store_name);
        tv_address.setText(address);
        tv_phone.setText(phone);

        et_mallname.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // marketName changes only when the text changes. It stays null until the user
                // edits the field.
                marketName = et_mallname.getText().toString();
                closeKeyboard(et_mallname, 6);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The TopView's left image acts as the back button.
        if (v.getId() == topView.getIv_left().getId()) {
            finish();
        } else if (v.getId() == R.id.tv_submit_blue) {
            // Empty means the name field was never edited or was cleared.
            if (!TextUtils.isEmpty(marketName)) {
                // The upgrade request is asynchronous. The next screen opens and this activity
                // finishes only once it succeeds.
                getUpgradeToIdentify();
                marketName = et_mallname.getText().toString();
            } else {
                ToastUtil.show("商场名字不能为空！");
            }
        }
    }

    /**
     * 提交商场名称申请升级
     */
    public void getUpgradeToIdentify() {
        if (TextUtils.isEmpty(marketName)) {
            ToastUtil.show("商场名字不能为空！");
            return;
        }
        StoreMarketApi.getUpgradeToIdentify(marketName, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                // Shows the message carried in the server's meta block before moving on.
                showToast(response.meta.msg);
                Intent intent = new Intent(MerchantUpgradeActivity.this, OrderNumberActivity.class);
                intent.putExtra("userid", userid);
                intent.putExtra("phone", phone);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int id, String errString, int errCode) {
                // No navigation happens on failure, so the entered name stays in place for another
                // try.
                AppTools.showToast(MerchantUpgradeActivity.this, errString);
            }
        });
    }

}
