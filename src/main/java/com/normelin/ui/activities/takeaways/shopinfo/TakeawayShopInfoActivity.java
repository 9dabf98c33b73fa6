/*
 * Shows and refreshes the current takeaway store's profile: name, category, QR code, logo,
 * business hours, contact and address, plus rows that open the screens editing each item. Views
 * are bound once at creation. Every resume, and every pull-down on the refresh view, requests the
 * store detail from TakeawayShopInfoApi for AppTools.getStoreid(). A successful reply is cached in
 * the data field and rendered by setData. The click handler reads that same field to pre-fill the
 * editing screens, so rows that need it do nothing until a reply has arrived. Because onResume
 * reloads, edits made on child screens appear when the user comes back.
 */
package com.normelin.ui.activities.takeaways.shopinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.normelin.models.beans.takeaways.StoreCategoryBiz;
import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.Mine_activity_ShopAnnouncementActivity;
import com.normelin.royal.activity.Mine_activity_ShopDynamicActivity;
import com.normelin.royal.activity.Mine_activity_shop_detail_code;
import com.normelin.royal.activity.mine.EditHeadActivity;
import com.normelin.royal.activity.store.NewStoreCategoryActivity;
import com.normelin.royal.bean.ShopBean;
import com.normelin.royal.register.Mine_activity_RegStore_Crf_Introduction;
import com.normelin.royal.register.StorePictureInfoActivity;
import com.normelin.royal.shopdetail.personal.ShopDetailCertificateActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.ui.activities.takeaways.BusinessHoursActivity;
import com.normelin.utils.TimeUtils;
import com.elsabex.MBaseActivity;
import com.elsabex.shoppingmall.SwipeRefreshView;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.R;
import com.alrevex.api.takeaway.TakeawayShopInfoApi;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.takeaway.shopinfo.TakeawayStoreDetailInfoResponse;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.DeviceUtils;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class TakeawayShopInfoActivity extends MBaseActivity implements View.OnClickListener {
    private View layoutStorename;
    private TextView tvStorename;
    private View layoutClassification;
    private TextView tvClassification;
    private View layoutQRcode;
    private ImageView ivQRcode;
    private View layoutHeadIcon;
    private ImageView ivHeadIcon;
    private View layoutBusinessTime;
    private TextView tvBusinessTime;
    private View layoutContactMsg;
    private TextView tvContactMsg;
    private View layoutAdress;
    private TextView tvAdress;
    private View layoutGonggao;
    private TextView tvGonggao;
    private View layoutDynamic;
    private TextView tvDynamic;
    private View layoutImage;
    private TextView tvImage;
    private View layoutIntroduce;
    private TextView tvIntroduce;
    private View layoutCertification;
    private TextView tvCertification;
    private View layoutQualifications;
    private TextView tvQualifications;
    /**
     * Last store detail body from a successful request; null until the first reply arrives or when
     * a reply carries no body. Click handlers read it to pre-fill child screens.
     */
    TakeawayStoreDetailInfoResponse.BodyBean data;
    /**
     * Pull-to-refresh container whose indicator also serves as the loading spinner for initData.
     */
    SwipeRefreshView swipeRefreshLayout;

    /**
     * Static entry point; does nothing when context is null. No extras are passed because the
     * screen loads everything from AppTools.getStoreid() itself.
     */
    public static void gotoTakeawayShopInfoActivity(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, TakeawayShopInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Binds each row and its value view, and registers this activity as click listener on every
     * row and on the title bar back button. It must run after setContentView, since findViewById
     * needs the inflated layout.
     */
    private void assignViews() {
        findViewById(R.id.titleBarBack).setOnClickListener(this);

        layoutStorename = (View) findViewById(com.normelin.royal_home.R.id.layoutStorename);
        layoutStorename.setOnClickListener(this);
        tvStorename = (TextView) findViewById(com.normelin.royal_home.R.id.tvStorename);
        layoutClassification = (View) findViewById(com.normelin.royal_home.R.id.layoutClassification);
        layoutClassification.setOnClickListener(this);
        tvClassification = (TextView) findViewById(com.normelin.royal_home.R.id.tvClassification);
        layoutQRcode = (View) findViewById(com.normelin.royal_home.R.id.layoutQRcode);
        layoutQRcode.setOnClickListener(this);
        ivQRcode = (ImageView) findViewById(com.normelin.royal_home.R.id.ivQRcode);
        layoutHeadIcon = (View) findViewById(com.normelin.royal_home.R.id.layoutHeadIcon);
        layoutHeadIcon.setOnClickListener(this);
        ivHeadIcon = (ImageView) findViewById(com.normelin.royal_home.R.id.ivHeadIcon);
        layoutBusinessTime = (View) findViewById(com.normelin.royal_home.R.id.layoutBusinessTime);
        layoutBusinessTime.setOnClickListener(this);
        tvBusinessTime = (TextView) findViewById(com.normelin.royal_home.R.id.tvBusinessTime);
        layoutContactMsg = (View) findViewById(com.normelin.royal_home.R.id.layoutContactMsg);
        layoutContactMsg.setOnClickListener(this);
        tvContactMsg = (TextView) findViewById(com.normelin.royal_home.R.id.tvContactMsg);
        layoutAdress = (View) findViewById(com.normelin.royal_home.R.id.layoutAdress);
        layoutAdress.setOnClickListener(this);
        tvAdress = (TextView) findViewById(com.normelin.royal_home.R.id.tvAdress);
        layoutGonggao = (View) findViewById(com.normelin.royal_home.R.id.layoutGonggao);
        layoutGonggao.setOnClickListener(this);
        tvGonggao = (TextView) findViewById(com.normelin.royal_home.R.id.tvGonggao);
        layoutDynamic = (View) findViewById(com.normelin.royal_home.R.id.layoutDynamic);
        layoutDynamic.setOnClickListener(this);
        tvDynamic = (TextView) findViewById(com.normelin.royal_home.R.id.tvDynamic);
        layoutImage = (View) findViewById(com.normelin.royal_home.R.id.layoutImage);
        layoutImage.setOnClickListener(this);
        tvImage = (TextView) findViewById(com.normelin.royal_home.R.id.tvImage);
        layoutIntroduce = (View) findViewById(com.normelin.royal_home.R.id.layoutIntroduce);
        layoutIntroduce.setOnClickListener(this);
        tvIntroduce = (TextView) findViewById(com.normelin.royal_home.R.id.tvIntroduce);
        layoutCertification = (View) findViewById(com.normelin.royal_home.R.id.layoutCertification);
        layoutCertification.setOnClickListener(this);
        tvCertification = (TextView) findViewById(com.normelin.royal_home.R.id.tvCertification);
        layoutQualifications = (View) findViewById(com.normelin.royal_home.R.id.layoutQualifications);
        layoutQualifications.setOnClickListener(this);
        tvQualifications = (TextView) findViewById(com.normelin.royal_home.R.id.tvQualifications);


        swipeRefreshLayout = (SwipeRefreshView) findViewById(com.normelin.royal_home.R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passes false because the user's pull already shows the refresh indicator.
                initData(false);
            }
        });


    }

    /********************************************************
     * 第三部分：生命周期
     ************************************************/
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one after creation and each return from an
        // editing screen, so changes made there are shown without handling activity results here.
        initData(true);
    }

    // ---------------------------------------------------------
    // 第一部分：初始化类
    // 1.onCreate方法
    // 2.初始化视图assignViews
    // 3.初始化数据initData
    // ---------------------------------------------------------

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(com.normelin.royal_home.R.layout.takeaway_shopinfo_activity);


        // Only binds views here; data loading is left to onResume, which always follows creation
        // in the activity lifecycle.
        assignViews();


    }

    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view's id. Rows that need store detail check data for null and
        // do nothing before the first successful load. Several others start their screen only when
        // TimeUtils.isFastClick() returns true.
        switch (v.getId()) {

            case R.id.titleBarBack:
                finish();
                break;
            case com.normelin.royal_home.R.id.layoutClassification:
                //店铺分类
                if (data != null) {
                    // Builds the preselected category list from the store's category JSON, so the
                    // category screen opens with the current choice marked.
                    NewStoreCategoryActivity.toNewStoreCategoryActivity(TakeawayShopInfoActivity.this, StoreCategoryBiz.getDefaultSelectCategoryList(data.getStoreClassJson()), 2);
                }
                break;
            case com.normelin.royal_home.R.id.layoutQRcode:
                //二维码
                getStoreCode();
                break;
            case com.normelin.royal_home.R.id.layoutHeadIcon:
                //店铺头像
                Intent intent = new Intent(this, EditHeadActivity.class);
                intent.putExtra("storeId", AppTools.getStoreid());
                if (data != null) {
                    intent.putExtra("imageUrl", data.logo);
                }
                // The head editor gets the store id and, once loaded, the current logo URL; the
                // changed logo is picked up by the onResume reload.
                startActivityForResult(intent, 1);
                break;
            case com.normelin.royal_home.R.id.layoutBusinessTime:
                //营业时间
                if (TimeUtils.isFastClick()) {
                    intent = new Intent(this, BusinessHoursActivity.class);
                    intent.putExtra("store_id", AppTools.getStoreid());
                    startActivity(intent);
                }
                break;
            case com.normelin.royal_home.R.id.layoutContactMsg:
                //联系人信息
                String tel = null, contactName = null;
                ArrayList<String> phones = null;
                if (data != null) {
                    tel = data.contacter_phone;
                    contactName = data.contacter;
                    phones = data.contactPhoneList;
                }
                TakeawayShopConctInfoActivity.gotoTakeawayShopConctInfoActivity(this, tel, contactName, phones);
                break;
            case com.normelin.royal_home.R.id.layoutAdress:

                //门店地址
                if (data != null) {
                    // Passes data.pca, detail_addr and areaid so the address editor starts from
                    // the stored values.
                    ActivityJumpManager.toShopDetailChangeAddrActivity(this, AppTools.getStoreid(), data.pca, data.detail_addr, data.areaid);
                }
                break;
            case com.normelin.royal_home.R.id.layoutGonggao:
                //店铺公告
                if (TimeUtils.isFastClick()) {
                    startActivity(new Intent(this, Mine_activity_ShopAnnouncementActivity.class));
                }
                break;
            case com.normelin.royal_home.R.id.layoutDynamic:
                //店铺动态
                if (TimeUtils.isFastClick()) {
                    startActivity(new Intent(this, Mine_activity_ShopDynamicActivity.class));
                }
                break;
            case com.normelin.royal_home.R.id.layoutImage:
                //门店图片
                if (TimeUtils.isFastClick()) {
                    startActivity(new Intent(this, StorePictureInfoActivity.class));
                }
                break;
            case com.normelin.royal_home.R.id.layoutIntroduce:
                //门店简介
                intent = new Intent(this, Mine_activity_RegStore_Crf_Introduction.class);
                if (data != null) {
                    intent.putExtra("txtiduc", data.information);
                }
                // The intent carries the current introduction text only when data is loaded, but
                // always carries type 1.
                intent.putExtra("type", 1);
                startActivityForResult(intent, 6);

                break;
            case com.normelin.royal_home.R.id.layoutCertification:
                //门店认证
                if (TimeUtils.isFastClick()) {
                    intent = new Intent(this, ShopDetailCertificateActivity.class);
                    intent.putExtra("isTakeawayFlagKey", true);
                    startActivity(intent);
                }
                break;
            case com.normelin.royal_home.R.id.layoutQualifications:
                //门店资质
                if (TimeUtils.isFastClick()) {
                    intentInto(TakeawayShopQualificationActivity.class);
                }
                break;
        }

    }

    /**
     * 获取门店码
     */
    public void getStoreCode() {
        // Reads the QR target URL saved under the "store_url" preference key, falls back to
        // QRCodeUrlConfigManager.STORE_URL when none is stored, and hands it to toGroupEwm.
        String storeUrl = SystemSettingSharedPrefer.getInstance().getString("store_url", QRCodeUrlConfigManager.STORE_URL);
        toGroupEwm(storeUrl);
    }

    public void toGroupEwm(String qrCodeUrl) {
        // Stops when Home.storid is empty or "0", so the code screen never opens without a store
        // id.
        if (Home.storid.equals("") || Home.storid.equals("0")) {
            return;
        }
        Intent groupIntent = new Intent(this, Mine_activity_shop_detail_code.class);
        groupIntent.putExtra("storeCodeId", Home.storid);
        groupIntent.putExtra("isTakeAwayStore", true);
        UserStoreBean mUserStoreBean = RoyalApplication.getInstance().getUserStoreBean();
        // The code screen is started only when the application holds a user store bean; otherwise
        // the click has no effect.
        if (mUserStoreBean != null) {
            ShopBean storeBean = new ShopBean();
            storeBean.setStoreid(mUserStoreBean.getStoreid());
            storeBean.setLogo(mUserStoreBean.getLogo());
            storeBean.setSotreUserId(mUserStoreBean.getUserid());
            storeBean.setStorename(mUserStoreBean.getStorename());
            storeBean.setInformation(mUserStoreBean.getStorename());
            // The storeLogo, shopBean and storeCode extras, and so the QR URL, are attached only
            // when the store bean has a logo. Without one the screen opens with just the store id
            // and the takeaway flag.
            if (storeBean.getLogo() != null) {
                groupIntent.putExtra("storeLogo", storeBean.getLogo());
                Bundle extras = new Bundle();
                extras.putSerializable("shopBean", storeBean);
                extras.putString("storeCode", qrCodeUrl);
                groupIntent.putExtras(extras);
            }
            startActivity(groupIntent);
        }
    }


    /**
     * Starts the store detail request. With isShowProgresBar true it first calls autoRefresh so
     * the spinner shows, as on resume. Six device identifiers from DeviceUtils are sent with the
     * store id, the method name "getStoreDetailInfo" and the literal "a".
     */
    void initData(boolean isShowProgresBar) {
        if (isShowProgresBar) {
            swipeRefreshLayout.autoRefresh();
        }

        String uuidStr = DeviceUtils.getAndroidId(this);
        String serialno = DeviceUtils.getSerialNumber(this);
        String timestamp = DeviceUtils.getIMEI(this);
        String wifiMac = DeviceUtils.getLocalMac(this);
        String deviceId = DeviceUtils.getDeviceId(this);
        String installationId = DeviceUtils.getInstallionId(this);

        /** 开启网络请求 */

        TakeawayShopInfoApi.getStoreDetailInfo(AppTools.getStoreid(), "getStoreDetailInfo", uuidStr, deviceId, serialno, timestamp, wifiMac, "a", installationId, new BaseMetaCallBack<TakeawayStoreDetailInfoResponse>() {
            @Override
            public void onSuccess(TakeawayStoreDetailInfoResponse takeawayStoreDetailInfoResponse, int id) {
                // Renders and caches the body before stopping the spinner. It then posts a string
                // event under tag_takeaway_manager_refresh, so any subscriber to that tag is told
                // that a fresh load finished.
                TakeawayShopInfoActivity.this.setData(takeawayStoreDetailInfoResponse.body);
                swipeRefreshLayout.setRefreshing(false);
                EventBus.getDefault().post("helloworld", "tag_takeaway_manager_refresh");
            }

            @Override
            public void onError(int code, String errorMessages, int id) {
                // Failure stops the spinner and shows the server message; data and the views keep
                // their previous values.
                swipeRefreshLayout.setRefreshing(false);
                TakeawayShopInfoActivity.this.showToast(errorMessages);
            }
        });

    }

    /**
     * Caches the body even when it is null. A null reply therefore clears data, so the rows that
     * need it stop responding, while the texts already on screen stay unchanged.
     */
    void setData(TakeawayStoreDetailInfoResponse.BodyBean bodyBean) {
        this.data = bodyBean;
        if (data != null) {
            //名称
            if (!StringUtil.isEmpty(data.merchant_name)) {
                // Merchant name wins when non-empty; otherwise storename is shown.
                tvStorename.setText(data.merchant_name);
            } else {
                tvStorename.setText(data.storename);
            }
            //分类
            tvClassification.setText(StoreCategoryBiz.getAppendCategoryName(data.getStoreClassJson()));
            //二维码
            getImageLoader().displayImage(data.store_url, ivQRcode, getImageOptions(com.normelin.royal_home.R.drawable.mine_code_gray));
            //logo
            getImageLoader().displayImage(data.logo, ivHeadIcon, getImageOptions(com.normelin.royal_home.R.drawable.no_image));
            //营业时间
            if (data.storeServiceTimeList != null && data.storeServiceTimeList.size() > 0) {
                // Only the first service period is shown. For example, a start of 09:00 and an end
                // of 21:00 give "09:00-21:00". An empty or null list clears the text.
                TakeawayStoreDetailInfoResponse.BodyBean.StoreServiceTimeListBean storeServiceTimeListBean = data.storeServiceTimeList.get(0);
                tvBusinessTime.setText(storeServiceTimeListBean.service_time_start + "-" + storeServiceTimeListBean.service_time_end);
            } else {
                tvBusinessTime.setText("");
            }
            //联系方式
            tvContactMsg.setText(data.contacter + data.contacter_phone);
            //地址
            if (!StringUtil.isEmpty(data.pca) && !StringUtil.isEmpty(data.detail_addr)) {
                // Both parts must be non-empty; otherwise the previous address text stays as it
                // was.
                tvAdress.setText(data.pca + data.detail_addr);
            }

            UserStoreBean mUserStoreBean = RoyalApplication.getInstance().getUserStoreBean();
            if (mUserStoreBean != null) {
                // Copies the new logo into the application's shared store bean, so toGroupEwm
                // later reads the current logo when building the QR screen extras.
                mUserStoreBean.setLogo(data.logo);
            }

        }
    }


}
