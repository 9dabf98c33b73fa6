/*
 * Runs a store's payment-code receiving screen: a list whose header shows the store's code and
 * preset amount, with one row per customer payment. onMBaseCreate builds the list, requests a new
 * pay code for the header and, only after that succeeds, loads the points-discount setting. It
 * also shows a one-time prompt and loads the store's yield concession ratio, which a dialog lets
 * the user view and change. Tagged event-bus subscribers update the header amount, the points
 * footer and the payment rows while the screen is open. initView must run before requestData,
 * because requestData uses the header view and layout container that initView creates.
 */
package com.elsabex.scancodepay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.elsabex.view.bottomlist.BottomListAssetsDialog;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.AssetListBean;
import com.alrevex.bean.AssetYieldConcessionBean;
import com.alrevex.bean.scancodepay.GetQrcPayConfResponse;
import com.alrevex.bean.scancodepay.QRCodeInfoBean;
import com.alrevex.bean.scancodepay.StoreCreatePayCodeResponse;
import com.alrevex.bean.scancodepay.StoreReceiveStatusBean;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.core.utils.SPUtils;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.Subscriber;

/**
 * 门店收码页面（二维码）
 */
public class ScanCodeStoreReceiveActivity extends MBaseActivity implements ScanCodeReceiveHeaderView.OnScanCodeHeaderListener {
    /**
     * Wraps the RecyclerView to switch between loading, content and error views. It is created at
     * the end of initView, so requestData and getQrcPayConf depend on initView having run.
     */
    private MBaseLayoutContainer mBaseLayoutContainer;
    private RecyclerView mRecyclerView;
    /**
     * The wrapper puts the header at adapter position 0, so the row at index i of mStatusBeanList
     * is at adapter position i + 1.
     */
    private HeaderAndFooterWrapper<StoreReceiveStatusBean> mHeaderAndFooterWrapper;
    private ScanCodeReceiveHeaderView mHeaderView;
    //可获得最大赠送积分
    private int mPointsAvailable = 0;
    //是否显示积分优惠
    private int mShowPointsDiscount = 0;
    /**
     * This list is handed to the CommonAdapter, and refreshPayStatus changes it directly, so each
     * change is followed by a notify call on the wrapper.
     */
    private List<StoreReceiveStatusBean> mStatusBeanList = new ArrayList<>();
    private DisplayImageOptions mOptionsImage;
    /**
     * Assigned in requestData from the header's data after the network check passes; onSaveQRCode
     * reads its fields, so it needs this assignment to have happened.
     */
    private StoreReceiveStatusBean mQRCodeBean;
    /**
     * Concession ratio as a fraction, filled in by getAsset only on a successful response with a
     * body; it stays 0 until then.
     */
    private double concession;
    /**
     * Percent value read from the dialog input; getEitAsset divides it by 100 before sending it.
     */
    private Double property;
    private EditText etInput;
    /**
     * Id of the item last picked in the bottom list, set by assets().
     */
    private String assetId;
    /**
     * Sent as a string with the concession update; nothing in this class changes it from 0.
     */
    private int isWithdraw = 0;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // The layout has to be set before initView can find the RecyclerView by id.
        setContentView(R.layout.activity_scan_code_store_receive);
        initView();
        requestData();
        showFirstUserPromptDialog();
        getAsset();
    }

    public void finishOnClick(View view) {
        finish();
    }

    public void rightBtnOnClick(View view) {

        AssetDialog();

    }

    //收益让利比例
    private void AssetDialog() {
        Context context = this;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_input_asset, null, false);

        AlertDialog dialog = new AlertDialog.Builder(ScanCodeStoreReceiveActivity.this)
                .setView(view)
                .create();
        etInput = view.findViewById(R.id.etInput);

        //取消按钮
        Button btn_cancel = (Button) view.findViewById(R.id.dialog_ensure_button_cancel);
        //确定
        Button btn_sure = (Button) view.findViewById(R.id.dialog_ensure_button_sure);
        // With focus turned off, a tap on the field fires its click listener and opens the picker
        // list instead of the keyboard.
        etInput.setFocusable(false);
        etInput.setFocusableInTouchMode(false);
        // The stored concession is a fraction and is shown as a whole percent, e.g. 0.15 shows as
        // 15. The value is rounded to the nearest whole percent.
        int i = (int) Math.round(concession * 100);
        etInput.setText(String.valueOf(i));
        etInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAssetDiglog();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AppTools.setPricePoint(etInput, 100.0);
                property = Double.valueOf(etInput.getText().toString().trim());
                Double aDouble = 0.0;
                // Converts the percent to a fraction: an input of 15 becomes 0.15 and passes,
                // while 4 becomes 0.04 and is rejected. The return comes before dismiss, so the
                // dialog stays open and the user can correct the value.
                Double number = Double.valueOf(property) / 100;
                Log.d("number=====", "Converted number: " + number);
                if (number < 0.05 || number > 0.3) {
                    AppTools.showToast(ScanCodeStoreReceiveActivity.this, "请输入让利比例在5-30%之间");
                    return;
                }
                Log.d("property=====", "Property: " + property);
                // getEitAsset reads the property field, so property has to be assigned before this
                // call.
                getEitAsset();
                dialog.dismiss();

            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    private void getEitAsset() {
        // Recomputes the fraction from the stored percent, so 20 is sent as 0.2 together with the
        // login id and isWithdraw as a string.
        Double bdMoney = Double.valueOf(property) / 100;
        Log.d("num=====", "Converted number: " + bdMoney);
        ApiManager.getEditDigitalAssetYieldConcession(AppTools.getLoginId(),
                String.valueOf(isWithdraw), bdMoney, new BaseMetaCallBack<AssetYieldConcessionBean>() {
                    @Override
                    public void onSuccess(AssetYieldConcessionBean response, int id) {
                        if (response.isSuccess()) {
                            ToastUtil.show("设置成功");
                            // Reloads the ratio so that concession, which sets the dialog's
                            // initial value, matches what the server saved.
                            getAsset();
                        } else {
                            ToastUtil.show("设置失败: " + response.isSuccess());
                        }
                    }

                    @Override
                    public void onError(int id, String message, int code) {
                        ToastUtil.show(message);
                    }
                });
    }

    private BottomListAssetsDialog<AssetListBean> assetListDialog;

    private void showAssetDiglog() {
        // The two arrays are parallel, so index i pairs an id with its display name. If either is
        // null or their lengths differ, the method returns without showing anything.
        String[] assetIds = getResources().getStringArray(R.array.assetId);
        String[] assetStr = getResources().getStringArray(R.array.asset);
        if (assetIds == null || assetStr == null || assetStr.length != assetIds.length) {
            return;
        }

        // 组合成 AssetListBean 对象列表
        List<AssetListBean> list = new ArrayList<>();
        // Builds one AssetListBean per index, keeping the same order as the arrays.
        for (int i = 0; i < assetIds.length; i++) {
            list.add(new AssetListBean(assetIds[i], assetStr[i]));
        }

        // 初始化资产列表对话框
        assetListDialog = new BottomListAssetsDialog.Builder<AssetListBean>(this)
                .setAdapter(new QuickAdapter<AssetListBean>(this, R.layout.item_bottom_list_content, list) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, AssetListBean item, int position) {
                        helper.setText(R.id.tv_name, item.numberName);
                        helper.getView()
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The row listener uses the assetListDialog field, which
                                        // is reassigned on every call, so it dismisses the dialog
                                        // built for this call.
                                        assets(item);
                                        assetListDialog.dismiss();
                                    }
                                });
                    }
                }).create();
        // Each call creates a new dialog, so this check looks only at the dialog just built.
        if (!assetListDialog.isShowing()) {
            assetListDialog.show();
        }
    }

    /**
     * Shows the picked name in the dialog's input field and records the picked id.
     */
    private void assets(AssetListBean bean) { etInput.setText(bean.numberName); assetId = bean.id; }

    private void getAsset() {
        com.tencent.mm.opensdk.utils.Log.d("====userid1=====", "userid: " + AppTools.getLoginId());
        ApiManager.getDigitalAssetYieldConcession(AppTools.getLoginId(),
                new BaseMetaCallBack<AssetYieldConcessionBean>() {
                    @Override
                    public void onSuccess(AssetYieldConcessionBean response, int id) {
                        // If the call fails or has no body, the previous concession value is kept.
                        if (response.isSuccess()) {

                            if (response.body != null) {
                                concession = response.body.getUserYieldConcession();
                            }
                        }
                    }

                    @Override
                    public void onError(int id, String message, int code) {
                        ToastUtil.show(message);
                    }
                });
    }

    private void initView() {
        mOptionsImage = ImageLoaderConfigFactory.getImageOptions(R.drawable.wolian_icon);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_store_receive_money);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row is drawn from its bean. Status 1 shows the order money as a currency amount
        // with two decimals, status 2 shows payment in progress, and any other status shows
        // payment failed. The extra label is visible only when the discount money is above zero.
        CommonAdapter mAdapter = new CommonAdapter<StoreReceiveStatusBean>(this,
                R.layout.scan_code_store_receive_money_pay_status_layou, mStatusBeanList) {
            @Override
            protected void convert(ViewHolder holder, StoreReceiveStatusBean statusBean, int position) {
                ImageView ivLogo = holder.getView(R.id.iv_customer_logo);
                ImageLoader.getInstance().displayImage(statusBean.getHeadImgUrl(), ivLogo, mOptionsImage);
                holder.setText(R.id.tv_customer_nickName, statusBean.getNickName());
                String status;
                if (statusBean.getStatus() == 1) {
                    status = "¥" + StringUtil.doDecimalFormat2valid(statusBean.getOrderMoney());
                } else if (statusBean.getStatus() == 2) {
                    status = "正在支付";
                } else {
                    status = "支付失败";
                }
                holder.setText(R.id.tv_customer_pay_status, status);
                holder.setVisible(R.id.tv_include, statusBean.getDiscountMoney() > 0);
            }
        };
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper<StoreReceiveStatusBean>(mAdapter);
        mHeaderView = new ScanCodeReceiveHeaderView(this);
        // The header reports its save, set-money and clear-money buttons back to this activity
        // through the listener methods below.
        mHeaderView.setOnScanCodeHeaderListener(this);
        mHeaderAndFooterWrapper.addHeaderView(mHeaderView);
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
        mBaseLayoutContainer = new MBaseLayoutContainer(mRecyclerView);
    }

    @Override
    public void onSaveQRCode() {  //保存二维码

        // Copies the header's store and amount fields into a QRCodeInfoBean and passes it to the
        // save screen through its intent factory.
        QRCodeInfoBean qrCodeInfoBean = new QRCodeInfoBean();
        qrCodeInfoBean.storeLogo = mQRCodeBean.getHeadImgUrl();
        qrCodeInfoBean.description = mQRCodeBean.getDescription();
        qrCodeInfoBean.noDiscount = mQRCodeBean.getNoDiscount();
        qrCodeInfoBean.orderMoney = mQRCodeBean.getOrderMoney();
        qrCodeInfoBean.payUrl = mQRCodeBean.getPayCodeUrl();
        qrCodeInfoBean.storeName = mQRCodeBean.getNickName();
        Intent intent = ScanCodeSaveQRCodeActivity.obtainIntent(this, qrCodeInfoBean);
        startActivity(intent);
    }

    @Override
    public void onSetMoney() { //设置金额
        // The amount chosen on that screen comes back through the tagged event handled by
        // onStoreSetReceiveMoneyEvent.
        startActivity(new Intent(this, StoreSetReceiveMoneyActivity.class));
    }

    @Override
    public void onClearMoney() { //清除金额
        // Only the header data is cleared to empty strings and redrawn; no request is sent here.
        StoreReceiveStatusBean tempData = mHeaderView.getHeaderData();
        tempData.setDescription("");
        tempData.setOrderMoney("");
        tempData.setNoDiscount("");
        mHeaderView.refreshUI();
    }


    private void requestData() {
        // When there is no network, the error view is shown and the method returns before the
        // header data is read, so no pay-code request is sent.
        if (!AppTools.checkNetworkEnable(this)) {
            mBaseLayoutContainer.showInternetExceptionView();
            return;
        }
        mQRCodeBean = mHeaderView.getHeaderData();
        // Uses the header's current amount and description; the activity is passed as the request
        // tag so that onDestroy can cancel the request.
        ApiManager.createStoreReceivePayCode(Home.storid, mQRCodeBean.getOrderMoney(), mQRCodeBean.getDescription(),
                new BaseMetaCallBack<StoreCreatePayCodeResponse>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        mBaseLayoutContainer.showLoadingViewProgress();
                    }

                    @Override
                    public void onSuccess(StoreCreatePayCodeResponse response, int id) {
                        if (response.body != null) {
                            mQRCodeBean.setPayCodeUrl(response.body.getPayCodeUrl());
                            // The amount is cleared locally once the code is created, while the
                            // logo and store name come from the response.
                            mQRCodeBean.setOrderMoney("");
                            mQRCodeBean.setHeadImgUrl(response.body.getLogo());
                            mQRCodeBean.setNickName(response.body.getStorename());
                            mHeaderView.setHeaderData(mQRCodeBean);
                            // The header sits at adapter position 0, so only that item is redrawn.
                            mHeaderAndFooterWrapper.notifyItemChanged(0);
                            // The points configuration is requested only after a pay code has been
                            // created.
                            getQrcPayConf();
                        } else {
                            mBaseLayoutContainer.showInternetExceptionView();
                            // A response without a body shows the error view, and tapping it runs
                            // the whole request again.
                            mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                                @Override
                                public void mbaseLayoutClick(View introduce, View button, IMBaseLayout manager) {
                                    requestData();
                                }
                            });
                        }

                    }

                    @Override
                    public void onError(int id, String message, int code) {
                        mBaseLayoutContainer.showOtherExceptionView(message);
                        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                            @Override
                            public void mbaseLayoutClick(View introduce, View button, IMBaseLayout manager) {
                                requestData();
                            }
                        });
                    }
                }, this);
    }

    public void getQrcPayConf() {
        ApiManager.getQrcpayConf(Home.storid, new BaseMetaCallBack<GetQrcPayConfResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                mBaseLayoutContainer.showLoadingViewProgress();
            }

            @Override
            public void onSuccess(GetQrcPayConfResponse response, int id) {
                // If the response or its body is null, the previous flag values stay, and the
                // footer check below runs on them.
                if (response != null && response.body != null) {
                    mShowPointsDiscount = response.body.showPointsDiscount;
                    mPointsAvailable = response.body.pointsAvailable;
                }
                // When the points discount flag is not 1, the first footer is removed; each call
                // removes at most one footer.
                if (mShowPointsDiscount != 1 && mHeaderAndFooterWrapper.getFootersCount() > 0) {
                    mHeaderAndFooterWrapper.removeFootView(0);
                }
                mHeaderAndFooterWrapper.notifyDataSetChanged();
                mBaseLayoutContainer.showContentView();
            }

            @Override
            public void onError(int id, String message, int code) {
                mBaseLayoutContainer.showOtherExceptionView(message, "点击重新获取");
                mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                    @Override
                    public void mbaseLayoutClick(View introduce, View button, IMBaseLayout manager) {
                        getQrcPayConf();
                    }
                });
            }
        }, this);
    }


    private void showFirstUserPromptDialog() {
        // The flag is saved only when the right button is tapped, so closing the dialog any other
        // way leaves it unset and the prompt appears again next time.
        boolean hasUser = SPUtils.getInstance().getBoolean("scan_receive_money_first_prompt", false);
        if (!hasUser) {
            String content = getResources().getString(R.string.store_receive_money_first_prompt);
            // Takeaway mode uses its own prompt text while keeping the same title.
            if (RoyalApplication.getInstance().isTakeaway()) {
                content = getResources().getString(R.string.takeaway_store_receive_money_first_prompt);
            }
            String title = getResources().getString(R.string.store_receive_money_first_prompt_title);
            MBaseSimpleDialog dialog = new MBaseSimpleDialog(this, title, content, "", "确定");
            dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogLeftBtnClick(View centerInfoView, Dialog dialog) {

                }

                @Override
                public void mbaseSimpleDialogRightBtnClick(View centerInfoView, Dialog dialog) {
                    SPUtils.getInstance().setBoolean("scan_receive_money_first_prompt", true);
                }
            });
            // Taps outside the dialog do not close it, so the user has to use a button.
            dialog.setCanceledOnTouchOutsides(false);
            dialog.show();
        }
    }

    /**
     * 接收门店收码设置金额成功事件
     */
    @Subscriber(tag = "scan_code_store_set_collection_money_tag")
    public void onStoreSetReceiveMoneyEvent(StoreSetReceiveMoneyEvent event) {
        // Events that arrive while the activity is finishing are ignored.
        if (!isFinishing()) {
            StoreReceiveStatusBean temp = mHeaderView.getHeaderData();
            temp.setDescription(event.desc);
            temp.setOrderMoney(event.money);
            temp.setNoDiscount(event.noDiscount);
            mHeaderView.refreshUI();
        }
    }

    @Subscriber(tag = "tag_modify_voucher_rule")
    public void receiveShowVoucherRuleChangeEvent(EventBusBean eventBusBean) {
        if ("key_modify_voucher_rule_config".equals(eventBusBean.getKey())) {
            // The argument packs two values: the tens and higher digits give the points and the
            // last digit gives the display flag. For example, 1231 gives 123 points with flag 1,
            // and 50 gives 5 points with flag 0, which removes the footer.
            int status = (int) eventBusBean.getArgs();
            mPointsAvailable = status / 10;
            mShowPointsDiscount = status % 10;
            if (mShowPointsDiscount != 1 && mHeaderAndFooterWrapper.getFootersCount() > 0) {
                mHeaderAndFooterWrapper.removeFootView(0);
            }
            mHeaderAndFooterWrapper.notifyDataSetChanged();
        }
    }

    /**
     * 接收门店扫码成功事件，刷新界面
     */
    @Subscriber(tag = "bus_scan_code_pay_state")
    public void refreshPayStatus(StoreReceiveStatusBean statusBean) {
        if (!isFinishing()) {
            boolean flag = true;
            // Events with a null bean or an empty id change nothing.
            if (statusBean != null && !StringUtil.isEmpty(statusBean.getId())) {
                String customerId = statusBean.getId();
                for (int i = 0; i < mStatusBeanList.size(); i++) {
                    StoreReceiveStatusBean temp = mStatusBeanList.get(i);
                    // A row matches when its id is equal ignoring case and its status is not yet
                    // 1. A row that already has status 1 is never overwritten, so a new event with
                    // the same id is inserted as a new row.
                    if (customerId.equalsIgnoreCase(temp.getId()) && temp.getStatus() != 1) {
                        temp.setStatus(statusBean.getStatus());
                        //优惠金额
                        temp.setDiscountMoney(statusBean.getDiscountMoney());
                        temp.setOrderMoney(statusBean.getOrderMoney());
                        // Adds 1 to skip the header at adapter position 0.
                        mHeaderAndFooterWrapper.notifyItemChanged(i + 1);
                        flag = false;
                        break;
                    }
                }
                if (flag) {
                    // Both branches leave the new bean first in the list, which is why the insert
                    // is reported at adapter position 1, just below the header.
                    if (mStatusBeanList.size() == 0) {
                        mStatusBeanList.add(statusBean);
                    } else {
                        mStatusBeanList.add(0, statusBean);
                    }
                    mHeaderAndFooterWrapper.notifyItemInserted(1);
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Cancels the requests tagged with this activity, which are the pay-code and config calls,
        // before the activity is torn down.
        OkHttpUtils.getInstance().cancelTag(this);

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 100 is the storage permission request for saving to the album: a grant
        // retries onSaveQRCode and a denial offers to open the app's settings.
        if (requestCode == 100) { //本地图册
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onSaveQRCode();
            } else {
                showPermissionAlertDialog();
            }
        }
    }

    private void showPermissionAlertDialog() {
        new AlertDialog.Builder(this).setMessage("请授予存储权限,才能正常使用相册图片").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Opens this app's system details page, identified by a package URI built from its
                // own package name.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }).setNegativeButton("取消", null).show();
    }
}
