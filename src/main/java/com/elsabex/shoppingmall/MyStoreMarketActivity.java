/*
 * Shows the first mall returned for the store id passed in the "store_id" extra, with its logo,
 * name and HTML brief, inside a loading, content or error frame from the base class. The brief row
 * opens a separate screen with the stored information text. The title-bar quit button opens a
 * confirmation whose right button asks the server to unbind the store from that mall. The quit
 * only works after a load has set otherStoreid. An event-bus message with the unbinding tag closes
 * the screen.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseLoadingTitleActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.bean.shoppingmall.StoreMarketsBean;
import com.alrevex.bean.shoppingmall.UnbindStoreMarketBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;

import org.simple.eventbus.Subscriber;

/**
 * 店铺入驻
 */
@Deprecated
public class MyStoreMarketActivity extends MBaseLoadingTitleActivity {

    private ImageView iv_mystoreImg;
    private TextView tv_mystore_name, tv_mystore_brief;
    /**
     * storeid comes from the intent. otherStoreid stays null until a load succeeds, and until then
     * the quit confirmation does nothing.
     */
    String storeid, otherStoreid;
    private String marketInformation;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        if (getIntent() != null) {
            // Without an intent or extra, storeid stays null and initData returns before any
            // request is made.
            storeid = getIntent().getStringExtra("store_id");
        }
        setContentView(R.layout.store_mystoremarket);

        iv_mystoreImg = (ImageView) findViewById(R.id.iv_mystoreImg);
        tv_mystore_name = (TextView) findViewById(R.id.tv_mystore_name);
        tv_mystore_brief = (TextView) findViewById(R.id.tv_mystore_brief);
        setTitle("我入驻的商场");

        // A new dialog is created on every tap of the quit text, not cached.
        addText("退出", "#FF4E3E", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MBaseSimpleDialog dialog = new MBaseSimpleDialog(MyStoreMarketActivity.this, null, "确定退出商场吗？点击确定后，系统会发消息通知商场，商场同意后方可解除绑定关系。", "取消", "确认");
                dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                    @Override
                    public void mbaseSimpleDialogRightBtnClick(View clickView, Dialog mBaseDialog) {
                        // A blank mall id means no mall has loaded yet, so the unbind call is
                        // skipped.
                        if (StringUtil.isBlank(otherStoreid)) {
                            return;
                        }
                        showMBaseWaitDialog();
                        StoreMarketApi.unbindStoreMarket(storeid, otherStoreid, new BaseMetaCallBack<UnbindStoreMarketBean>() {
                            @Override
                            public void onSuccess(UnbindStoreMarketBean response, int statusCode) {
                                showToast(response.meta.msg);
                                closeMBaseWaitDialog();
                            }

                            @Override
                            public void onError(int errorCode, String tipMessage, int statusCode) {
                                closeMBaseWaitDialog();
                                showToast(tipMessage);
                            }
                        }, this);
                    }

                    @Override
                    public void mbaseSimpleDialogLeftBtnClick(View clickView, Dialog mBaseDialog) {

                    }
                });
                dialog.show();
            }
        });
        initData();
        // The retry from the error state calls the same initData, so a retry repeats the full
        // fetch.
        setLoadAgainListener(new IloadingAgainListener() {
            @Override
            public void loadAgain() {
                initData();
            }
        });
        findViewById(R.id.layout_brief).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                // Before a load succeeds, marketInformation is null and the brief screen gets that
                // null under "StoreMarket_Brief".
                mBundle.putString("StoreMarket_Brief", marketInformation);
                intentInto(StoreMarketBriefActivity.class, mBundle);
            }
        });
    }

    /**
     * Any event posted with this tag closes the screen. The message text is not used.
     */
    @Subscriber(tag = "bus_unbunding_market_refresh")
    public void storeMarketAgressExit(String msg) {
        finish();
    }

    private void initData() {
        // A blank store id leaves the screen in its initial state, without showing loading or
        // error.
        if (StringUtil.isBlank(storeid)) {
            return;
        }
        showLoaingState();
        StoreMarketApi.getStoreMarkets(storeid, "1", 1, 1, "MyStoreMarket", null, null, new BaseMetaCallBack<StoreMarketsBean>() {
            @Override
            public void onSuccess(StoreMarketsBean response, int statusCode) {
                // A null response, body or list, or an empty list, all show the error state. Only
                // the first entry is used when several are returned.
                if (response != null && response.body != null && response.body.stores != null && response.body.stores.size() > 0) {
                    showContentState();
                    StoreInfoBean mUserStoresBean = response.body.stores.get(0);
                    ImageLoader.getInstance().displayImage(mUserStoresBean.logo, iv_mystoreImg, getImageOptions(R.drawable.no_image));
                    if (!StringUtil.isBlank(mUserStoresBean.storename)) {
                        String storeName = mUserStoresBean.storename;
                        // Name and brief are rendered with Html.fromHtml, so markup in them is
                        // interpreted. Blank values leave the previous text in place.
                        tv_mystore_name.setText(Html.fromHtml(storeName));
                    }
                    if (!StringUtil.isBlank(mUserStoresBean.information)) {
                        String brief = mUserStoresBean.information;
                        tv_mystore_brief.setText(Html.fromHtml(brief));
                    }
                    marketInformation = mUserStoresBean.information;
                    // Concatenating with an empty string stores the store id as a String, so later
                    // checks can use isBlank on it.
                    otherStoreid = "" + mUserStoresBean.storeid;
                } else {
                    showErrorState();
                }
            }

            @Override
            public void onError(int errorCode, String tipMessage, int statusCode) {
                showErrorState();
                showToast(tipMessage);
            }
        });
    }
}
