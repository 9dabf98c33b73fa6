/*
 * Shows a store's joint-operation settlement deduction rate and automatic settlement day for this
 * month and next month, and opens editor screens for next month's values. Starting values come
 * from intent extras and fill both months. initData then asks StoreMarketApi.getNextSettle for
 * next month's values and replaces only the non-empty ones, while an MBaseLayoutContainer shows
 * loading, error and retry states. Values edited elsewhere come back through onActivityResult
 * under request codes 100 and 101 and change only the next-month fields and labels, and onDestroy
 * cancels any requests tagged with this activity.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.NextSettleResponse;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.zhy.http.okhttp.OkHttpUtils;

public class SettlementTypeActivity extends MBaseActivity implements View.OnClickListener{

    private TextView tvCurrentType;

    private TextView tvCurrentMonthLianyingPoint;
    private TextView tvNextMonthLianyingPoint;

    private TextView tvCurrentMonthLianyingDate;
    private TextView tvNextMonthLianyingDate;

    /**
     * Taken from the store_id extra; it is sent with otherStoreid to the server and forwarded to
     * both editors.
     */
    String storeid;

    String otherStoreid;

    /**
     * Request codes for the two editors, matched again in onActivityResult to decide which value
     * came back.
     */
    private final int changeDayNextMonth = 100;
    private final int changePointNextMonth = 101;

    /**
     * Label prefixes: rate values get "%" appended and day values get "号" appended.
     */
    private final String CurrentMonthLianyingPointStr = "本月联营扣点率: ";
    private final String NextMonthLianyingPointStr = "次月联营扣点率: ";

    private final String CurrentMonthLianyingDateStr = "本月自动结算日期: 每月";
    private final String NextMonthLianyingDateStr = "次月自动结算日期: 每月";

    MBaseLayoutContainer layoutContainer;

    /**
     * The current-month pair comes only from the intent; the next-month pair starts as a copy and
     * may later be replaced by the server or an editor.
     */
    String settlePoints,settleDay;
    String settlePointsNextMonth,settleDayNextMonth;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);

        // With no intent, all four values stay null, and every label keeps its layout text.
        if (getIntent() != null) {
            storeid = getIntent().getStringExtra("store_id");
            otherStoreid = getIntent().getStringExtra("Other_STORE_ID");

            settlePoints = getIntent().getStringExtra("LianyingPoint");
            settleDay = getIntent().getStringExtra("SettlementDate");
        }

        setContentView(R.layout.settlementtype_activity);

        assignViews();

        // Next month starts equal to this month until the server or an editor says otherwise; for
        // example, LianyingPoint "5" makes both rate labels end in "5%".
        settleDayNextMonth = settleDay;
        settlePointsNextMonth = settlePoints;

        if (!StringUtil.isEmpty(settlePointsNextMonth)) {
            tvCurrentMonthLianyingPoint.setText(CurrentMonthLianyingPointStr + settlePoints + "%");
        }

        if (!StringUtil.isEmpty(settlePointsNextMonth)) {
            tvNextMonthLianyingPoint.setText(NextMonthLianyingPointStr + settlePointsNextMonth + "%");
        }

        if (!StringUtil.isEmpty(settleDay)) {
            tvCurrentMonthLianyingDate.setText(CurrentMonthLianyingDateStr + settleDay + "号");
        }
        if (!StringUtil.isEmpty(settleDayNextMonth)) {
            tvNextMonthLianyingDate.setText(NextMonthLianyingDateStr + settleDayNextMonth + "号");
        }

        // Called after assignViews because it relies on layoutContainer, which is created there.
        initData();

    }

    private void assignViews() {
        findViewById(R.id.btnBarBack).setOnClickListener(this);
        findViewById(R.id.ivQuestion).setOnClickListener(this);

        tvCurrentType = (TextView) findViewById(R.id.tvCurrentType);

        tvCurrentMonthLianyingPoint = (TextView) findViewById(R.id.tvCurrentMonthLianyingPoint);
        tvNextMonthLianyingPoint = (TextView) findViewById(R.id.tvNextMonthLianyingPoint);

        tvCurrentMonthLianyingDate = (TextView) findViewById(R.id.tvCurrentMonthLianyingDate);
        tvNextMonthLianyingDate = (TextView) findViewById(R.id.tvNextMonthLianyingDate);

        findViewById(R.id.layoutNextMonthLianyingPoint).setOnClickListener(this);
        findViewById(R.id.layoutNextMonthLianyingDate).setOnClickListener(this);

        // Wraps the content area so loading and error views can replace it; a click on the retry
        // view calls initData again.
        layoutContainer = new MBaseLayoutContainer(findViewById(R.id.layoutContent));
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View retryView, View viewByPosition, IMBaseLayout layout) {
                initData();
            }
        });


    }


    @Override
    public void onClick(View v) {
        // Each editor receives both store ids and the current next-month value to start from.
        Bundle bundle;
        switch (v.getId()) {
            case R.id.btnBarBack:
                finish();
                break;
            case R.id.ivQuestion:
                StoreUtil.gotoLianyingTip(this);
                break;
            case R.id.layoutNextMonthLianyingPoint:
                bundle = new Bundle();
                bundle.putString("store_id", storeid);
                bundle.putString("Other_STORE_ID", otherStoreid);
                bundle.putString("LianyingPoint",settlePointsNextMonth);
                // Started with a request code so the reply is routed to the matching case in
                // onActivityResult.
                intentInto(ChangeLianyingPointActivity.class, bundle, changePointNextMonth);
                break;
            case R.id.layoutNextMonthLianyingDate:
                bundle = new Bundle();
                bundle.putString("store_id", storeid);
                bundle.putString("Other_STORE_ID", otherStoreid);
                bundle.putString("SettlementDate",settleDayNextMonth);
                intentInto(ChangeLianyingDateActivity.class, bundle, changeDayNextMonth);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK with a data intent is handled; a cancelled return leaves every value and
        // label unchanged.
        switch (resultCode) {
            case RESULT_OK: {
                if (data == null) break;

                switch (requestCode) {
                    case changeDayNextMonth:
                        // The returned value replaces the next-month day, but the label is only
                        // rewritten when that value is non-empty.
                        settleDayNextMonth = data.getStringExtra("SettlementDate");

                        if (!StringUtil.isEmpty(settleDayNextMonth)) {
                            tvNextMonthLianyingDate.setText(NextMonthLianyingDateStr + settleDayNextMonth + "号");
                        }

                        break;
                    case changePointNextMonth:
                        settlePointsNextMonth = data.getStringExtra("LianyingPoint");

                        if (!StringUtil.isEmpty(settlePointsNextMonth)) {
                            tvNextMonthLianyingPoint.setText(NextMonthLianyingPointStr + settlePointsNextMonth + "%");
                        }

                        break;
                    default:
                        break;
                }

                break;
            }
            default:
                break;
        }
    }

    void initData() {
        // The loading view covers the content until one of the two callbacks runs.
        layoutContainer.showLoadingViewProgress();
        // The activity is passed as the request tag, and onDestroy uses it to cancel the call.
        StoreMarketApi.getNextSettle(storeid, otherStoreid, new BaseMetaCallBack<NextSettleResponse>() {
            @Override
            public void onSuccess(NextSettleResponse response, int requestCode) {
                // Skips all view updates once the activity is finishing.
                if(isFinishing()) return;

                layoutContainer.showContentView();

                if (response.body != null) {
                    // A server value wins only when it is non-empty; if nextSettlePoints is "" and
                    // the intent gave "5", the rate stays "5".
                    settlePointsNextMonth = StringUtil.isEmpty(response.body.nextSettlePoints) ? settlePointsNextMonth : response.body.nextSettlePoints;
                    settleDayNextMonth = StringUtil.isEmpty(response.body.nextSettleDay) ? settleDayNextMonth : response.body.nextSettleDay;

                    if (!StringUtil.isEmpty(settlePointsNextMonth)) {
                        tvNextMonthLianyingPoint.setText(NextMonthLianyingPointStr + settlePointsNextMonth + "%");
                    }

                    if (!StringUtil.isEmpty(settleDayNextMonth)) {
                        tvNextMonthLianyingDate.setText(NextMonthLianyingDateStr + settleDayNextMonth + "号");
                    }
                } else {
                    // With no body, the content view is still shown and the values already held
                    // are simply shown again.
                    if (!StringUtil.isEmpty(settlePointsNextMonth)) {
                        tvNextMonthLianyingPoint.setText(NextMonthLianyingPointStr + settlePointsNextMonth + "%");
                    }

                    if (!StringUtil.isEmpty(settleDayNextMonth)) {
                        tvNextMonthLianyingDate.setText(NextMonthLianyingDateStr + settleDayNextMonth + "号");
                    }
                }
            }

            @Override
            public void onError(int statusCode, String error, int requestCode) {
                if(isFinishing()) return;
                // Shows the server message with a retry button, whose click reaches initData
                // through the listener set in assignViews.
                layoutContainer.showOtherExceptionView(error, getString(com.alrevex.api.R.string.MBaseLayout_btn_text));
            }
        }, this);

    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests tagged with this activity before teardown, so their callbacks
        // do not arrive after destruction.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
