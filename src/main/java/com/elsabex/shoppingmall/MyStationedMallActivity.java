/*
 * Shows the mall a store is stationed in, from the StoreMarketTypeBean.BodyBean passed as the
 * "mall_store_info" extra; the activity finishes at once if that extra is missing. The bean's
 * settleType is read once into mSettleType and decides which views are shown, the settlement-mode
 * label and what the quit dialog does. Current-month values come from the bean through refreshUI,
 * while next-month values come from a separate getNextSettle request that fills their own
 * TextViews. The refresh button reloads both, and the "more" menu and the quit confirmation are
 * each built on first use and then reused.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.NextSettleResponse;
import com.alrevex.bean.shoppingmall.StoreMarketTypeBean;
import com.alrevex.bean.shoppingmall.UnbindStoreMarketBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseRightDialog;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.NavigationBarUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * 我的驻驻商场
 */
public class MyStationedMallActivity extends MBaseActivity implements View.OnClickListener {

    private TextView mCurrentSettlementRate;  //当月服务费比例
    private TextView mCurrentSettlementDate;  //当月服务费结算日期
    private TextView mNextSettlementRate;  //下个月服务费比例
    private TextView mNextSettlementDate;  //下个月服务费结算日期
    private TextView mSettlementMode;  //结算模式

    /**
     * Copied once from the bean in onMBaseCreate. Exactly 1 shows the account-statement row and
     * the pool-info block. 0 selects the first mode label and a quit dialog that unbinds. Any
     * other value gets the second label but hides both views.
     */
    private int mSettleType;

    private View mAccountStatement;

    /**
     * Built lazily by showMoreOptions and kept for the activity's life, so its two items are added
     * only once.
     */
    private MBaseRightDialog mMoreOptionsDialog;
    /**
     * Built lazily by confirmQuitMail. Its message and buttons are fixed from mSettleType at first
     * creation.
     */
    private MBaseSimpleDialog mConfirmDialog;
    private View mPoolStoreInfoView;

    private RoundedImageView mMallLogo;  //商场logo
    private TextView mMallName;  //商场名称
    private TextView mFloor;  //楼层
    private TextView mMallAddress;   //商场地址

    /**
     * Never null after onMBaseCreate returns normally, because a missing extra finishes the
     * activity. requestMallData replaces it when a fetch returns a body.
     */
    private StoreMarketTypeBean.BodyBean mStoreInfoBean;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // Returning right after finish() keeps setContentView and initView from running, and every
        // later step dereferences this bean.
        mStoreInfoBean = (StoreMarketTypeBean.BodyBean) getIntent().getSerializableExtra("mall_store_info");
        if (null == mStoreInfoBean) {
            finish();
            return;
        }
        mSettleType = mStoreInfoBean.settleType;
        // The transparent status bar is requested before the layout is set. The top-bar height is
        // adjusted only after setContentView, because that is when top_bar_view can be found.
        boolean isSupportImmersionMode = NavigationBarUtil.supportTranparent();
        if (isSupportImmersionMode) {
            NavigationBarUtil.setStatusBarTranparent(this);
        }
        setContentView(R.layout.activity_my_stationed_mall);
        if (isSupportImmersionMode) {
            NavigationBarUtil.setTopHeight(findViewById(R.id.top_bar_view));
        }
        initView();
        // The next-settle request only writes the next-month fields, which refreshUI does not
        // touch, so the two can run in either order.
        requestNextSettleInfo();
        refreshUI();
    }

    private void initView() {
        mMallLogo = (RoundedImageView) findViewById(R.id.riv_mall_logo);
        mMallName = (TextView) findViewById(R.id.tv_mall_name);
        mMallAddress = (TextView) findViewById(R.id.tv_mall_address);
        mFloor = (TextView) findViewById(R.id.tv_store_floor);
        mSettlementMode = (TextView) findViewById(R.id.tv_settlement_mode);
        mCurrentSettlementRate = (TextView) findViewById(R.id.tv_current_month_settlement_rate);
        mNextSettlementRate = (TextView) findViewById(R.id.tv_next_month_settlement_rate);
        mCurrentSettlementDate = (TextView) findViewById(R.id.tv_current_month_settlement_date);
        mNextSettlementDate = (TextView) findViewById(R.id.tv_next_month_settlement_date);
        mPoolStoreInfoView = findViewById(R.id.ll_pool_mode_store_info);

        mAccountStatement = findViewById(R.id.rl_account_statement);
        mAccountStatement.setOnClickListener(this);
        findViewById(R.id.iv_top_back).setOnClickListener(this);
        findViewById(R.id.iv_top_more).setOnClickListener(this);
        findViewById(R.id.iv_top_refresh).setOnClickListener(this);
        findViewById(R.id.tv_common_question).setOnClickListener(this);
        findViewById(R.id.iv_store_qr_code).setOnClickListener(this);
        findViewById(R.id.ll_mall_info_layout).setOnClickListener(this);

        // Both views depend on the same check, so they are always shown or hidden together.
        mAccountStatement.setVisibility((1 == mSettleType) ? View.VISIBLE : View.GONE);
        mPoolStoreInfoView.setVisibility((1 == mSettleType) ? View.VISIBLE : View.GONE);
    }

    private void refreshUI() {
        // With an empty logo URL no load is started, and the image view keeps whatever it already
        // shows.
        if (!StringUtil.isEmpty(mStoreInfoBean.marketLogo)) {
            ImageLoader.getInstance().displayImage(mStoreInfoBean.marketLogo, mMallLogo, getImageOptions(R.drawable.default_business_head));
        }
        mMallName.setText(StringUtil.isEmpty(mStoreInfoBean.marketName) ? "" : mStoreInfoBean.marketName);
        mMallAddress.setText(StringUtil.isEmpty(mStoreInfoBean.areaAddr) ? "" : mStoreInfoBean.areaAddr);
        mFloor.setText(StringUtil.isEmpty(mStoreInfoBean.floorName) ? "" : mStoreInfoBean.floorName);

        mSettlementMode.setText((0 == mSettleType) ? "租赁" : "联营");
        // An empty settlePoints gives an empty text. Otherwise the value is passed through
        // moneyFormatStr with argument 1 and "%" is appended.
        mCurrentSettlementRate.setText(StringUtil.isEmpty(mStoreInfoBean.settlePoints) ? "" : (StringUtil.moneyFormatStr(mStoreInfoBean.settlePoints, 1) + "%"));
        // The day is placed into a fixed template, so settleDay "15" is shown as 每月15号. An empty
        // value leaves the field blank.
        mCurrentSettlementDate.setText(!StringUtil.isEmpty(mStoreInfoBean.settleDay) ? String.format("每月%s号", mStoreInfoBean.settleDay) : "");
    }

    /**
     * Reloads the bean for Home.storid behind a wait dialog and redraws the mall fields through
     * refreshUI. A success without a body only closes the dialog and keeps the old bean.
     */
    private void requestMallData() {
        showMBaseWaitDialog();
        StoreMarketApi.getStoreMarketType(Home.storid, new BaseMetaCallBack<StoreMarketTypeBean>() {
            @Override
            public void onSuccess(StoreMarketTypeBean response, int statusCode) {
                // Once the activity is finishing, the callback returns before touching the dialog
                // or views.
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                if (null != response.body) {
                    mStoreInfoBean = response.body;
                    refreshUI();
                }
            }

            @Override
            public void onError(int errorCode, String tipMessage, int statusCode) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                showToast(tipMessage);
            }
        });
    }

    private void requestNextSettleInfo() {
        // The call returns an int at once, besides answering later through the callback. The
        // activity is passed as the last argument.
        int errorCode = StoreMarketApi.getNextSettle(mStoreInfoBean.ownStoreid, Home.storid, new BaseMetaCallBack<NextSettleResponse>() {
            @Override
            public void onSuccess(NextSettleResponse response, int statusCode) {
                if (isFinishing()) {
                    return;
                }
                // A null body leaves the next-month fields as they were, which is empty on first
                // load.
                if (null != response.body) {
                    NextSettleResponse.BodyBean body = response.body;
                    mNextSettlementRate.setText(StringUtil.isEmpty(body.nextSettlePoints) ? "" : (StringUtil.moneyFormatStr(body.nextSettlePoints, 1) + "%"));
                    mNextSettlementDate.setText(!StringUtil.isEmpty(body.nextSettleDay) ? String.format("每月%s号", body.nextSettleDay) : "");
                }
            }

            @Override
            public void onError(int errorCode, String tipMessage, int statusCode) {
                if (isFinishing()) {
                    return;
                }
                showToast(tipMessage);
            }
        }, this);
        // Any return other than -1 is shown as a parameter-check message. This is separate from
        // onError, which reports failures of the request itself.
        if (errorCode != -1) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(errorCode));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_account_statement:  //账户明细
                Intent intent = new Intent(MyStationedMallActivity.this, MallAccountStatementActivity.class);
                intent.putExtra("key_store_id", Home.storid);
                // These extras give the statement screen this store's id, the fixed account_type
                // 2, and the mall's ownStoreid.
                intent.putExtra("account_type", 2);
                intent.putExtra("key_mall_id", mStoreInfoBean.ownStoreid);
                startActivity(intent);
                break;
            case R.id.ll_mall_info_layout:
                toMarketIndexActivity();  //进入商场首页
                break;
            case R.id.tv_common_question:  //常见问题
                Intent common = new Intent(this, CommonWebviewActivity.class);
                common.putExtra("web_url", UrlContainer.getMallCommonProblemStoreUrl());
                common.putExtra("title", "常见问题");
                startActivity(common);
                break;
            case R.id.iv_top_refresh:  //刷新
                // Both requests run side by side. Only the mall request shows the wait dialog, and
                // each callback updates its own fields.
                requestMallData();
                requestNextSettleInfo();
                break;
            case R.id.iv_top_back:
                finish();
                break;
            case R.id.iv_top_more:
                showMoreOptions();
                break;
            case R.id.iv_store_qr_code:  //商家二维码
                // A key is put into the bundle only when its value is non-empty, so the QR screen
                // finds absent keys rather than empty strings.
                Bundle bundle = new Bundle();
                if (!StringUtil.isEmpty(mStoreInfoBean.marketLogo)) {
                    bundle.putString("key_bundle_data_1", mStoreInfoBean.marketLogo);
                }
                if (!StringUtil.isEmpty(mStoreInfoBean.marketName)) {
                    bundle.putString("key_bundle_data_2", mStoreInfoBean.marketName);
                }
                if (!StringUtil.isEmpty(mStoreInfoBean.ownStoreid)) {
                    bundle.putString("key_store_id", mStoreInfoBean.ownStoreid);
                }
                intentInto(MallQRCodeShareActivity.class, bundle);
                break;
        }
    }

    private void showMoreOptions() {
        // Item positions follow the order of addItemView: position 0 is quit and position 1 is the
        // mall home page.
        if (null == mMoreOptionsDialog) {
            mMoreOptionsDialog = new MBaseRightDialog(this);
            mMoreOptionsDialog.addItemView("退出商场", R.drawable.icon_mall_quit);
            mMoreOptionsDialog.addItemView("商场首页", R.drawable.icon_mall_home);
            mMoreOptionsDialog.setOnMBaseRightDialogItemOnClick(new MBaseRightDialog.OnMBaseRightDialogItemOnClick() {
                @Override
                public void mbaseRightDialogItemOnClick(AdapterView<?> itemContainer, View itemView, int position, long id, Dialog mBaseRightDialog) {
                    switch (position) {
                        case 0:  //退出商场
                            confirmQuitMail();
                            break;
                        case 1:  //商场首页
                            toMarketIndexActivity();
                            break;
                    }
                }
            });
        }
        // The isShowing check stops a second tap from showing the same dialog again while it is
        // open.
        if (!mMoreOptionsDialog.isShowing()) {
            mMoreOptionsDialog.show();
        }
    }

    private void toMarketIndexActivity() {
        // Without an ownStoreid, tapping the mall info or the menu item does nothing.
        if (!StringUtil.isEmpty(mStoreInfoBean.ownStoreid)) {
            Intent storeMaket = new Intent(this, StoreMaketIndexActivity.class);
            storeMaket.putExtra("store_id", mStoreInfoBean.ownStoreid);
            startActivity(storeMaket);
        }
    }

    private void confirmQuitMail() {
        if (null == mConfirmDialog) {
            // For settleType 0 the dialog gets a cancel button and an explanation that the mall
            // must approve. For other types the left label is empty and the message says quitting
            // must go through the mall.
            String tipMsg = (0 == mSettleType) ? "确定退出商场吗？点击确定后，系统会发消息通知商场，商场同意后解除绑定关系。" : "联营结算模式的店铺涉及资金结算，无法主动申请退出商场。如想退出商场，请联系商场操作。";
            mConfirmDialog = new MBaseSimpleDialog(this, "温馨提示", tipMsg, (0 == mSettleType) ? "取消" : "", "确定");
            mConfirmDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogRightBtnClick(View clickView, Dialog mBaseDialog) {
                    // The right button starts an unbind only for settleType 0. For any other type
                    // it leaves the binding unchanged.
                    if (0 == mSettleType) {
                        unbindStoreMarket();
                    }
                }

                @Override
                public void mbaseSimpleDialogLeftBtnClick(View clickView, Dialog mBaseDialog) {

                }
            });
        }
        if (!mConfirmDialog.isShowing()) {
            mConfirmDialog.show();
        }
    }

    private void unbindStoreMarket() {
        // The extra null and empty checks make this a no-op when there is no mall id to unbind
        // from.
        if (null != mStoreInfoBean && !StringUtil.isEmpty(mStoreInfoBean.ownStoreid)) {
            showMBaseWaitDialog();
            StoreMarketApi.unbindStoreMarket(Home.storid, mStoreInfoBean.ownStoreid, new BaseMetaCallBack<UnbindStoreMarketBean>() {
                @Override
                public void onSuccess(UnbindStoreMarketBean response, int statusCode) {
                    if (isFinishing()) {
                        return;
                    }
                    closeMBaseWaitDialog();
                    // The server's meta message is shown as is. The screen is neither refreshed
                    // nor closed here.
                    showToast(response.meta.msg);
                }

                @Override
                public void onError(int errorCode, String tipMessage, int statusCode) {
                    if (isFinishing()) {
                        return;
                    }
                    closeMBaseWaitDialog();
                    showToast(tipMessage);
                }
            }, this);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels pending OkHttp calls tagged with this activity before teardown. getNextSettle
        // and unbindStoreMarket receive the activity as an argument, while getStoreMarketType does
        // not.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
