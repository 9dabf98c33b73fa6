/*
 * Looks up a store by phone number or username as the first step of adding it to this store's
 * market. The text watcher enables the next button once the trimmed input reaches 5 by
 * StringUtil.getChineseCharlength. The button sends the lookup with the store_id extra and the
 * fixed type 1. A store that is found is passed on, with that id, to ShopMallSelectTypeActivity.
 * The screen closes itself when a tagged event reports a confirmed entry.
 */
package com.elsabex.shoppingmall;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.AddStoreInfoBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.widget.MBaseEditTextView;

import org.simple.eventbus.Subscriber;

public class AddStoreMarketActivity extends MBaseActivity {

    /**
     * Sent as the type argument of every lookup from this screen.
     */
    private final int STORE_MARKET_TYPE = 1;
    private String storeid;
    private Button btn_next;
    MBaseEditTextView mEdtInput;
    private String mInputContent;
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        if (getIntent() != null) {
            // store_id stays null when the extra is absent; it is passed to the lookup and
            // forwarded unchanged.
            storeid = getIntent().getStringExtra("store_id");
        }
        setContentView(R.layout.store_market_add_activity);
        btn_next = (Button) findViewById(R.id.btn_next);
        TopView view = (TopView) findViewById(R.id.top_view);
        view.setTitle("添加入驻店铺");
        view.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mEdtInput = (MBaseEditTextView) findViewById(R.id.mbase_edt_input_phone_or_username);
        mEdtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Only the enable state uses this trimmed copy; the click reads the field again.
                mInputContent = s.toString().trim();
                boolean enable = StringUtil.getChineseCharlength(mInputContent) >=5;
                btn_next.setEnabled(enable);
                btn_next.setTextColor(getResources().getColor(enable ? com.alrevex.api.R.color.white: com.alrevex.api.R.color.color_999999));
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read from the field at click time, not from mInputContent, so any surrounding
                // spaces are sent as typed.
                final String phone_or_username = mEdtInput.getMBaseEditText();
                showMBaseWaitDialog();

                StoreMarketApi.getStoreInfo(storeid, phone_or_username, STORE_MARKET_TYPE, new
                        BaseMetaCallBack<AddStoreInfoBean>() {
                    @Override
                    public void onSuccess(AddStoreInfoBean response, int method) {
                        closeMBaseWaitDialog();

                        // A response without a body shows the server message, if a response
                        // exists, and stays on this screen.
                        if (response == null || response.body == null || StringUtil.isEmpty(response.body.storeid + "")) {
                            if (response != null) {
                                showToast(response.meta.msg);
                            }
                            return;
                        }
                        Bundle mBundle = new Bundle();
                        mBundle.putString("store_id", storeid);
                        mBundle.putSerializable("StoreMarket_Info", response.body);
                        // Carries both this store's id and the found store onward, so a later
                        // screen can send the entry request.
                        intentInto(ShopMallSelectTypeActivity.class, mBundle);
                    }

                    @Override
                    public void onError(int errorCode, String error, int method) {
                        closeMBaseWaitDialog();
                        showToast(error);
                    }
                });
            }
        });
    }

    /**
     * Receives the String posted under this tag by AddStoreMarketConfirmActivity after a send and
     * closes this lookup screen; the string's value is ignored.
     */
    @Subscriber(tag = "AddStoreConfirmOkCallback_tag")
    public void AddStoreConfirmOkCallback(String tag){
        finish();
    }
}
