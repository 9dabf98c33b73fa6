/*
 * Loads a store's unsettled accounting entries and shows their total and statistics time above a
 * refreshable list. From there the user can open one entry's detail or move on to settle the
 * total. onMBaseCreate reads the two store ids, builds the row adapter over datas and calls
 * initData; pull-to-refresh and the retry dialog call initData again. Each successful reply
 * replaces bodyBean and datas, and both row clicks and Next read bodyBean, so they do nothing
 * until a first load succeeds. The screen closes when a settlement-success event arrives, and
 * onDestroy calls cancelTag with the same string given to the request.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.GenerateAccountResponse;
import com.alrevex.bean.shoppingmall.UnsettleResponse;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

//点击下一步调用MallAccountSettlementActivity
public class ConfirmSettlementAmountActivity extends MBaseActivity implements View.OnClickListener {
    /**
     * Sent as the first store id in the unsettle request.
     */
    private String storeid;
    private RelativeLayout layoutNext;
    private ListView settlementListView;
    private TextView tvAccoutTotal, tvAccoutDate;
    /**
     * Sent with storeid in the request and, unlike storeid, also forwarded as key_store_id when
     * moving on to settlement.
     */
    private String other_storeid;
    /**
     * Rows of the list, cleared and refilled on each successful load; its size decides between the
     * first-load dialog and a toast on error.
     */
    private List<UnsettleResponse.BodyBean.AccountingBean> datas = new ArrayList<>();
    private QuickAdapter<UnsettleResponse.BodyBean.AccountingBean> adapter;
    SwipeRefreshView swipeRefreshLayout;
    /**
     * Header data from the last successful reply; it stays null until then, which is why row
     * clicks and Next return early.
     */
    UnsettleResponse.BodyBean bodyBean;
    MallAccountCreateHelper mallAccountCreateHelper;

    /**
     * Passed to StoreMarketApi.unsettle and to cancelTag in onDestroy, so both calls use this one
     * value.
     */
    final String unsettle = "unsettle";

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        if (getIntent() != null) {
            storeid = getIntent().getStringExtra("store_id");
            other_storeid = getIntent().getStringExtra("Other_STORE_ID");
        }
        setContentView(R.layout.confirm_settlementamout_activity);
        assignViews();
        adapter = new QuickAdapter<UnsettleResponse.BodyBean.AccountingBean>(this, R.layout.confirm_settlementamout_item, datas) {
            @Override
            protected void convert(BaseAdapterHelper helper, final UnsettleResponse.BodyBean.AccountingBean item, int position) {
                // Every row shows the same store name and logo, taken from the reply header and
                // not from the row item.
                if (bodyBean != null) {
                    helper.setText(R.id.tvStoreName, bodyBean.storename);
                    helper.setImageUrl(R.id.ivStoreIcon, bodyBean.storelogo, R.drawable.icon_store);
                }
                helper.setText(R.id.tvPay, item.settleAmount);
                helper.setText(R.id.tvDate, item.settleDay);
                helper.setVisible(R.id.tvNew, item.newFlag);
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bodyBean == null) {
                            return;
                        }
                        // Opens the detail of this one accounting entry; the mode value 2 and the
                        // key names are what MallAccountDetailActivity receives.
                        Bundle bundle = new Bundle();
                        bundle.putInt("key_bundle_data_1", 2);
                        bundle.putString("key_store_id", bodyBean.storeid + "");
                        bundle.putString("key_account_id", item.accountingId);
                        intentInto(MallAccountDetailActivity.class, bundle);
                    }
                });
            }
        };
        settlementListView.setAdapter(adapter);
        // First load; assignViews has already wired pull-to-refresh to the same method.
        initData();
    }

    private void assignViews() {
        this.findViewById(R.id.btnBarBack).setOnClickListener(this);
        settlementListView = findViewById(R.id.settlementListView);
        tvAccoutTotal = findViewById(R.id.tvAccoutTotal);
        tvAccoutDate = findViewById(R.id.tvAccoutDate);
        layoutNext = findViewById(R.id.layoutNext);
        this.findViewById(R.id.btnNext).setOnClickListener(this);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBarBack:
                finish();
                break;
            case R.id.btnNext:
                if (bodyBean == null) {
                    return;
                }
                // Mode 0, with the header's total amount as key_bundle_data_2; the store id passed
                // on is other_storeid, not storeid.
                Bundle bundle = new Bundle();
                bundle.putInt("key_bundle_data_1", 0);
                //联营管理费
                bundle.putString("key_bundle_data_2", bodyBean.totalAmount);
                bundle.putString("key_store_id", other_storeid);
                bundle.putBoolean("key_is_delete_lianying", true);
                intentInto(MallAccountSettlementActivity.class, bundle);
                break;
        }
    }

    void initData() {
        // The creating dialog appears only while the list is empty, that is on the first load or
        // after failed loads; a refresh with rows on screen relies on the swipe spinner alone.
        if (!(datas.size() > 0)) {
            createShow("正在统计,可能需要几分钟\n,请耐心等候...");
        }
        StoreMarketApi.unsettle(storeid, other_storeid, unsettle, new BaseMetaCallBack<UnsettleResponse>() {
            @Override
            public void onSuccess(UnsettleResponse response, int id) {
                // The reply can arrive after finish(), so view updates are skipped then.
                if (isFinishing()) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                // Hides the dialog opened by createShow, if one was ever created.
                if (mallAccountCreateHelper != null) {
                    mallAccountCreateHelper.dismiss();
                }
                // A reply without body or accounting counts as a failure: the server's meta.msg if
                // non-empty, otherwise the generic network-error string, goes through onError with
                // id -1.
                if (response.body != null && response.body.accounting != null) {
                    setData(response.body);
                    datas.clear();
                    datas.addAll(response.body.accounting);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    String s = getString(com.alrevex.api.R.string.MBaseLayout_Internet_Exception);
                    onError(-1, response.meta != null && !StringUtil.isEmpty(response.meta.msg) ? response.meta.msg : s, -1);
                }
            }

            @Override
            public void onError(int id, String response, int errorCode) {
                if (isFinishing()) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                if (mallAccountCreateHelper != null) {
                    mallAccountCreateHelper.dismiss();
                }
                // With rows already on screen a failure only shows a toast and keeps the old data;
                // with none it shows a non-cancelable dialog whose right button calls initData
                // again and whose left button does nothing.
                if (datas.size() > 0) {
                    showToast(response);
                } else {
                    MBaseSimpleDialog dialog = new MBaseSimpleDialog(ConfirmSettlementAmountActivity.this, "温馨提示", "亲,统计账单失败了.可能出了点意外,要不再试一次吧.", "取消", "再试一次");
                    dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                        @Override
                        public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                            initData();
                        }

                        @Override
                        public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

                        }
                    });
                    dialog.show();
                    dialog.setCancelable(false);
                }
            }
        });

    }

    void setData(UnsettleResponse.BodyBean bean) {
        // Stored before the null check, so a null bean also clears the header data that rows and
        // Next depend on.
        bodyBean = bean;
        if (bean != null) {
            // The total is rendered as HTML so that only the amount appears in red.
            tvAccoutTotal.setText(Html.fromHtml("合计: <font color='#ff0000'>" + bean.totalAmount + "</font>"));
            tvAccoutDate.setText("统计时间: " + bean.statisticDate);
        }
    }

    void createShow(String des) {
        // The helper is created once and reused by every later load; of its callbacks only the
        // back callback acts, finishing this activity.
        if (mallAccountCreateHelper == null) {
            mallAccountCreateHelper = new MallAccountCreateHelper(this, new MallAccountCreateHelper.IAccountCreateInterface() {
                @Override
                public void onAccountCreateStart() {

                }

                @Override
                public void onAccountCreateSuccess(GenerateAccountResponse.BodyBean bean) {

                }

                @Override
                public void onAccountCreateError(String errorString) {

                }

                @Override
                public void onAccountCreatingBack() {
                    finish();
                }
            });
        }
        mallAccountCreateHelper.showAccountCreatingDialog(des);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the unsettle field, the same value handed to the request in initData.
        OkHttpUtils.getInstance().cancelTag(unsettle);
    }

    /**
     * Closes this screen when an event with this tag arrives; DeleteLianyingShopTipActivity
     * subscribes to the same tag, so one event closes both screens.
     */
    @Subscriber(tag = "tag_account_settlement_success")
    public void onAccountSettlementSuccess(MBaseEvent aevent) {
        if (!isFinishing()) {
            finish();
        }
    }

}
