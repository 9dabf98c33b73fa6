/*
 * Shows the detail of one store bill or reconciliation statement. Creation reads the type, store
 * id and account id from the intent, binds the views, shows the loading state and requests the
 * detail. The callback either fills the views or shows the empty or error state, and tapping that
 * state retries. The response also supplies the owning store id, the settle flag and the amount,
 * which the itemised-list and settle-now actions forward to the next screens. A settlement-success
 * event reloads the detail so that the state and the button stay current.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.MallAccountDetailResponse;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.HtmlUtil;

import org.simple.eventbus.Subscriber;

/**
 * 账单详情/对账单详情
 */
public class MallAccountDetailActivity extends MBaseActivity implements View.OnClickListener {

    private TopView mTopView;
    private MBaseLayoutContainer mBaseLayoutContainer;
    private TextView mTvStoreName;
    private TextView mTvStoreSettlementState;//门店结算状态
    private TextView mTvAccountMoney;//结算金额
    private TextView mTvAccountType;//账单类型
    private TextView mTvAccountSettlementCycle;//结算周期
    private TextView mTvAccountSettlementPoints;//结算返点
    private TextView mTvAccountSettlementDateTitle;
    private TextView mTvAccountSettlementDate;//结算时间 / 自动结算日期
    private TextView mTvAccountCreateDate;//生成账单日期
    private TextView mTvAccountNumber;//账单流水号
    private Button mBtnSettle;//立即结算
    /**
     * Read from the intent with a default of 1. It chooses the title, the type sent to the API and
     * whether the settle button can appear.
     */
    private int mAccountDetailType;//1：账单；其他：对账单
    /**
     * Set only by refreshUI, so it stays 0 until the first successful response.
     */
    private int mSettleFlag;//结算状态：0未结算，1已结算
    private String mSettleAmount;//结算金额

    private String mStoreId;
    private String mAccountId;
    /**
     * Comes from the response, not from the intent, and is null until refreshUI runs; both
     * navigation intents forward this value rather than mStoreId.
     */
    private String mAccountOwnStoreId;//账单所属门店ID

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // A missing extra defaults to 1, so the screen then treats the record as a bill.
        mAccountDetailType = getIntent().getIntExtra("key_bundle_data_1", 1);
        mStoreId = getIntent().getStringExtra("key_store_id");
        mAccountId = getIntent().getStringExtra("key_account_id");
        setContentView(R.layout.activity_mall_account_detail);
        initView();
        // Views must be bound before requesting, because both callbacks touch
        // mBaseLayoutContainer.
        requestData();
    }

    private void initView() {
        mTopView = (TopView) findViewById(R.id.top_view);
        mTopView.setTitle(mAccountDetailType == 1 ? "账单详情" : "对账单详情");
        mTopView.getIv_left().setOnClickListener(this);
        mTvStoreName = (TextView) findViewById(R.id.tv_store_name);
        mTvStoreSettlementState = (TextView) findViewById(R.id.tv_store_settlement_state);
        mTvAccountMoney = (TextView) findViewById(R.id.tv_account_money);
        mTvAccountType = (TextView) findViewById(R.id.tv_account_type);
        mTvAccountSettlementCycle = (TextView) findViewById(R.id.tv_account_settlement_cycle);
        mTvAccountSettlementPoints = (TextView) findViewById(R.id.tv_account_settlement_points);
        mTvAccountSettlementDateTitle = (TextView) findViewById(R.id.tv_account_settlement_date_title);
        mTvAccountSettlementDate = (TextView) findViewById(R.id.tv_account_settlement_date);
        mTvAccountCreateDate = (TextView) findViewById(R.id.tv_account_create_date);
        mTvAccountNumber = (TextView) findViewById(R.id.tv_account_number);
        findViewById(R.id.tv_account_detail_list).setOnClickListener(this);
        mBtnSettle = (Button) findViewById(R.id.btn_immediate_settle_account);
        mBtnSettle.setOnClickListener(this);
        mBaseLayoutContainer = new MBaseLayoutContainer(findViewById(R.id.layout_content_view));
        // Tapping the empty or error view shows the spinner again and repeats the same request.
        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View layout_id, View subView, IMBaseLayout layout) {
                mBaseLayoutContainer.showLoadingViewProgress();
                requestData();
            }
        });
        mBaseLayoutContainer.showLoadingViewProgress();
    }

    private void requestData() {
        // The screen type is mapped to the API type: 1 becomes 2, and any other value, such as 0
        // or 3, becomes 1.
        int retCode = StoreMarketApi.getMallAccountDetail(mStoreId, mAccountId, mAccountDetailType == 1 ? 2 : 1, new BaseMetaCallBack<MallAccountDetailResponse>() {
            @Override
            public void onError(int error, String errorMsg, int resultCode) {
                // Skips all view updates once the activity is finishing, because the response can
                // arrive after the user has left.
                if (isFinishing()) return;
                showToast(errorMsg);
                // The error text is both toasted and shown in the empty view that doubles as the
                // retry target.
                mBaseLayoutContainer.showEmptyView(errorMsg);
            }

            @Override
            public void onSuccess(MallAccountDetailResponse response, int resultCode) {
                if (isFinishing()) return;
                if (response.getBody() != null) {
                    MallAccountDetailResponse.BodyBean bodyBean = response.getBody();
                    refreshUI(bodyBean);
                } else {
                    // A response with no body shows the plain empty view with no message.
                    mBaseLayoutContainer.showEmptyView();
                }
            }
        }, "AccountDetail");
        // Any return code other than -1 is turned into a parameter-check message and toasted.
        if (retCode != -1) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(retCode));
        }
    }

    private void refreshUI(MallAccountDetailResponse.BodyBean bodyBean) {
        mAccountOwnStoreId = bodyBean.getStoreid();
        HtmlUtil.setTextWithHtml(mTvStoreName, bodyBean.getStorename());
        mSettleFlag = bodyBean.getSettleFlag();
        // Only a flag of exactly 1 counts as settled; any other value shows the pending text in
        // orange.
        mTvStoreSettlementState.setText(mSettleFlag == 1 ? "已结算" : "待结算");
        mTvStoreSettlementState.setTextColor(getResources().getColor(mSettleFlag == 1 ? R.color.mall_green : R.color.mall_orange));
        mSettleAmount = bodyBean.getSettleAmount();
        mTvAccountMoney.setText(mSettleAmount);
        mTvAccountType.setText(StringUtil.isEmpty(bodyBean.getAccountingType()) ? "" : bodyBean.getAccountingType());
        // Start and end go on separate lines; start A and end B render as "从A", a newline, then
        // "到B".
        mTvAccountSettlementCycle.setText(String.format("从%s\n到%s", bodyBean.getSettleDateStart(), bodyBean.getSettleDateEnd()));
        // The points value goes through moneyFormatStr with argument 1, and a percent sign is
        // appended.
        mTvAccountSettlementPoints.setText(StringUtil.moneyFormatStr(bodyBean.getSettlePoints(), 1) + "%");
        // Only the label switches with the settle flag; the date shown below is getSettleDate in
        // both cases.
        mTvAccountSettlementDateTitle.setText(mSettleFlag == 1 ? "结算时间" : "自动结算日期");
        mTvAccountSettlementDate.setText(bodyBean.getSettleDate());
        mTvAccountCreateDate.setText(bodyBean.getAccountingDate());
        mTvAccountNumber.setText(bodyBean.getAccountingNo());
        mBaseLayoutContainer.showContentView();
        // The button shows only for an unsettled bill. Type 1 with flag 0 shows it, while type 1
        // with flag 1, or type 2 with flag 0, hides it.
        mBtnSettle.setVisibility(mAccountDetailType == 1 && mSettleFlag == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.tv_account_detail_list) {
            // The itemised screen receives the settle flag and the screen type under the generic
            // bundle keys, taken from the last refreshUI.
            Intent itemiseIntent = new Intent(MallAccountDetailActivity.this, MallAccountDetailItemiseActivity.class);
            itemiseIntent.putExtra("key_account_id", mAccountId);
            itemiseIntent.putExtra("key_bundle_data_1", mSettleFlag);
            itemiseIntent.putExtra("key_bundle_data_2", mAccountDetailType);
            itemiseIntent.putExtra("key_store_id", mAccountOwnStoreId);
            startActivity(itemiseIntent);
        } else if (id == R.id.btn_immediate_settle_account) {
            Intent settlementIntent = new Intent(MallAccountDetailActivity.this, MallAccountSettlementActivity.class);
            // Key 1 is always the constant 1 here, and the amount is forwarded as the string the
            // response gave.
            settlementIntent.putExtra("key_bundle_data_1", 1);
            settlementIntent.putExtra("key_bundle_data_2", mSettleAmount);
            settlementIntent.putExtra("key_store_id", mAccountOwnStoreId);
            settlementIntent.putExtra("key_account_id", mAccountId);
            startActivity(settlementIntent);
        }
    }

    /**
     * Posted under this tag when a settlement completes. The screen reloads so that the flag, the
     * labels and the settle button reflect the new state.
     */
    @Subscriber(tag = "tag_account_settlement_success")
    public void onAccountSettlementSuccess(MBaseEvent baseEvent) {
        if (isFinishing()) return;
        ToastUtil.show("账单结算成功");
        requestData();
    }

}
