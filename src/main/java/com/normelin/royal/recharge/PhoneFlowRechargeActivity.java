/*
 * Lists data-recharge packages for a phone number and opens MobileRechargeActivity for the one the
 * user picks. The phone comes from the "key_phone" extra, or from "mobile" when that is empty.
 * initView requests "flowcharge_show.do" with the phone as the "mobile" parameter. On success the
 * package list is bound to the ListView, and a tap on a row launches the order screen with that
 * package's money and type "flow". A network error or an unsuccessful reply shows an error view
 * whose tap repeats the request with the stored phone.
 */
package com.normelin.royal.recharge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.adapter.FlowRechargeAdapter;
import com.normelin.royal.bean.recharge.FlowRechargeBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.List;

import okhttp3.Request;

public class PhoneFlowRechargeActivity extends MBaseActivity {
    private static final String KEY_PHONE = "key_phone";
    private TextView mTvPhone;
    private ListView mListViewType;
    private String mPhone;
    private MBaseLayoutContainer mBaseLayoutContainer;
    private LinearLayout mLlContent;

    public static void intoIntent(Context context, String phone) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, PhoneFlowRechargeActivity.class);
            intent.putExtra(KEY_PHONE, phone);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_flow);
        mPhone = getIntent().getStringExtra(KEY_PHONE);
        // Falls back to the "mobile" extra for callers that do not use intoIntent.
        if (TextUtils.isEmpty(mPhone)) {
            mPhone = getIntent().getStringExtra("mobile");
        }
        initView();

    }

    private void initView() {
        mTvPhone = (TextView) findViewById(R.id.tv_recharge_flow_phone);
        mListViewType = (ListView) findViewById(R.id.listView_flow_type);
        mLlContent = (LinearLayout) findViewById(R.id.ll_content);


        setTitle("手机流量充值");
        // An empty phone leaves the phone field with its layout content, but the request below
        // still runs, with that empty or null value.
        if (!TextUtils.isEmpty(mPhone)) {
            mTvPhone.setText(mPhone);
        }
        // The list is disabled, so selection relies on the adapter's PayFlowClickListener rather
        // than on ListView item clicks.
        mListViewType.setEnabled(false);
        mBaseLayoutContainer = new MBaseLayoutContainer(mLlContent);
        requestData(mPhone);

    }

    /**
     * 获取流量充值列表
     */
    private void requestData(String mobile) {
        showMBaseWaitDialog();
        String mFlowUrl = UrlContainer.getBaseHost().getMobileRechargeUrl().concat("flowcharge_show.do");
        // The phone goes to the server as the form parameter "mobile".
        OkHttpClientManager.Param param = new OkHttpClientManager.Param("mobile", mobile);
        OkHttpClientManager.postAsyn(mFlowUrl, new OkHttpClientManager.ResultCallback<FlowRechargeBean>() {
            @Override
            public void onError(Request request, Exception e) {
                closeMBaseWaitDialog();
                mBaseLayoutContainer.showInternetExceptionView();
                mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                    @Override
                    public void mbaseLayoutClick(View view, View llLoading, IMBaseLayout mBaseLayout) {
                        // The retry reads mPhone again instead of reusing the request's argument;
                        // both hold the same value, since mPhone is set only in onMBaseCreate.
                        requestData(mPhone);
                    }
                });

            }

            @Override
            public void onResponse(FlowRechargeBean response) {
                closeMBaseWaitDialog();
                // A null reply closes the wait dialog but switches to neither the content view nor
                // the error view.
                if (response != null) {
                    if (response.isSuccess()){
                        mBaseLayoutContainer.showContentView();
                        showRecharge(response.getFlowchargelist());
                    }else {
                        mBaseLayoutContainer.showInternetExceptionView();
                        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                            @Override
                            public void mbaseLayoutClick(View view, View llLoading, IMBaseLayout mBaseLayout) {
                                requestData(mPhone);
                            }
                        });
                    }

                }

            }
        }, param);
    }


    private void showRecharge(final List<FlowRechargeBean.Flowchargelist> flowchargelist) {
        FlowRechargeAdapter mFlowRechargeAdapter = new FlowRechargeAdapter(this, flowchargelist);
        mListViewType.setAdapter(mFlowRechargeAdapter);
        mFlowRechargeAdapter.setPayFlowClickListener(new FlowRechargeAdapter.PayFlowClickListener() {
            @Override
            public void click(int position) {
                // The position indexes the same list given to the adapter, so row and bean stay
                // aligned as long as the adapter does not reorder it.
                FlowRechargeBean.Flowchargelist bean = flowchargelist.get(position);
                if (bean != null) {
                    // The money is turned into a string by concatenation, and "flow" makes the
                    // order screen use the data-recharge title.
                    MobileRechargeActivity.intoIntent(PhoneFlowRechargeActivity.this, mPhone, bean.getMoney()+"", "flow");
                }

            }
        });
    }
}
