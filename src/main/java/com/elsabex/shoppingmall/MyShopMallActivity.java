/*
 * Shows one mall store's header (logo, name, address) and today's money, order count and visitor
 * count, and routes taps to the store's sub-screens. onMBaseCreate requires the store bean passed
 * as the "mall_store_info" extra, then inflates the layout, wires the views and starts the first
 * statistics request. The shared fields mStoreInfoBean and storeid feed both the header and the
 * extras handed to every sub-screen, while isOnRefresh keeps refresh requests from overlapping.
 * The wallet path first checks for an account and then fetches a wallet URL. An event-bus
 * subscriber re-fetches the store bean after a settings change, and onDestroy cancels the pending
 * statistics request.
 */
package com.elsabex.shoppingmall;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.elsabex.llpay.LLPayConstant;
import com.elsabex.llpay.LLPayQueryAccountListener;
import com.elsabex.llpay.LLPayUtils;
import com.elsabex.llpay.LLPayWalletActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.llpay.LLBaseCallBack;
import com.alrevex.api.llpay.LLPayApi;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.llpay.LLPayGetWalletUrlResponse;
import com.alrevex.bean.shoppingmall.MarketTodayInfoResponse;
import com.alrevex.bean.shoppingmall.StoreMarketTypeBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.SPUtils;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseRightDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import org.simple.eventbus.Subscriber;

/**
 * A single onClick serves every clickable view registered in assignViews and picks the action by
 * view id.
 */
public class MyShopMallActivity extends MBaseActivity implements View.OnClickListener {
    private ImageButton btnBarBack;
    private ImageView ivRefresh;
    private ImageView ivShowMore;
    private ImageView ivMyshopmallIcon;
    private TextView tvMyshopmallName;
    private TextView tvMyshopmallAdress;
    private TextView tvTodayMoney;
    private TextView tvTodayOrderNum;
    private TextView tvTodayVisitors;
    private View layoutOrders;
    private View layoutShopmallOrders;
    private View layoutCapitalAccount;
    private View layoutSettledShops;
    private View layoutShopSetting;

    /**
     * Copied from Home.storid in onMBaseCreate and sent under several extra keys ("store_id",
     * "key_mall_id", "key_store_id") as well as to the statistics call.
     */
    private String storeid;
    private String storename;
    private TextView tv_tianjia;

    private ImageView mIvMarketO2oGuide;
    private View mMarketMaskView;

    /**
     * Must be non-null for the activity to stay open; requestStoreMarketData replaces it whenever
     * a fresh copy arrives.
     */
    private StoreMarketTypeBean.BodyBean mStoreInfoBean;

    /**
     * Must run after setContentView, because findViewById searches the inflated layout and would
     * return null before it.
     */
    private void assignViews() {
        btnBarBack = (ImageButton) findViewById(R.id.btnBarBack);
        ivRefresh = (ImageView) findViewById(R.id.ivRefresh);
        ivShowMore = (ImageView) findViewById(R.id.ivShowMore);
        ivMyshopmallIcon = (ImageView) findViewById(R.id.ivMyshopmallIcon);
        tvMyshopmallName = (TextView) findViewById(R.id.tvMyshopmallName);
        tvMyshopmallAdress = (TextView) findViewById(R.id.tvMyshopmallAdress);
        tvTodayMoney = (TextView) findViewById(R.id.tvTodayMoney);
        tvTodayOrderNum = (TextView) findViewById(R.id.tvTodayOrderNum);
        tvTodayVisitors = (TextView) findViewById(R.id.tvTodayVisitors);
        layoutOrders = findViewById(R.id.layoutOrders);
        layoutShopmallOrders = findViewById(R.id.layoutShopmallOrders);
        layoutCapitalAccount = findViewById(R.id.layoutCapitalAccount);
        layoutSettledShops = findViewById(R.id.layoutSettledShops);
        layoutShopSetting = findViewById(R.id.layoutShopSetting);

        btnBarBack.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        ivShowMore.setOnClickListener(this);
        layoutOrders.setOnClickListener(this);
        layoutShopmallOrders.setOnClickListener(this);
        layoutCapitalAccount.setOnClickListener(this);
        layoutSettledShops.setOnClickListener(this);
        layoutShopSetting.setOnClickListener(this);
        findViewById(R.id.iv_store_qr_code).setOnClickListener(this);

        findViewById(R.id.ll_mall_info_layout).setOnClickListener(this);

        findViewById(R.id.tv_common_question).setOnClickListener(this);

        mMarketMaskView = findViewById(R.id.market_mask_view);
        mIvMarketO2oGuide = (ImageView) findViewById(R.id.iv_market_o2o_guide);
        mIvMarketO2oGuide.setOnClickListener(this);
        // The guide overlay stays visible until it is tapped; onClick then stores the flag as
        // true, so later launches skip it.
        if (!SPUtils.getInstance().getBoolean("key_market_support_o2o_store_tips", false)) {
            mMarketMaskView.setVisibility(View.VISIBLE);
            mIvMarketO2oGuide.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the launcher to pin a shortcut that reopens this screen for the given mall id, and does
     * nothing when pinning is unsupported. The shortcut string serves as both the id and the
     * label, so pinning the same name again reuses that id.
     */
    public static void addShortCut(Context context, String shortcut, String mall_id, Bitmap bitmap) {
        ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);

        if (shortcutManager.isRequestPinShortcutSupported()) {
            Intent shortcutInfoIntent = new Intent(context, MyShopMallActivity.class);
            shortcutInfoIntent.putExtra("key_mall_id",mall_id);
            // ShortcutInfo requires its intent to carry an action, so ACTION_VIEW is set even
            // though the target class is explicit.
            shortcutInfoIntent.setAction(Intent.ACTION_VIEW);
            Icon icon;
            // With a null bitmap the shortcut falls back to the default_store drawable.
            if (bitmap != null) {
                icon = Icon.createWithBitmap(bitmap);
            }else {
                icon = Icon.createWithResource(context,R.drawable.default_store);
            }
            ShortcutInfo info = new ShortcutInfo.Builder(context, shortcut)
                    .setIcon(icon)
                    .setShortLabel(shortcut)
                    .setIntent(shortcutInfoIntent)
                    .build();

            // The system fires this sender once the pin is confirmed. Request code 0 with
            // FLAG_UPDATE_CURRENT means repeated calls update one shared PendingIntent instead of
            // creating new ones.
            Intent shortcutCallbackIntent = new Intent(context, MyShopMallActivity.class);
            PendingIntent shortcutCallbackPendingIntent = PendingIntent.getBroadcast(context, 0,
                    shortcutCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            shortcutManager.requestPinShortcut(info, shortcutCallbackPendingIntent.getIntentSender());
        }
    }

    /**
     * Older broadcast-based way of adding a shortcut, which only works on launchers that listen
     * for INSTALL_SHORTCUT.
     */
    public void addShortcut (Activity activity, String name, String mall_no, Bitmap bitmap) {
        Intent addShortcutIntent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        // 是否允许重复创建
        addShortcutIntent.putExtra("duplicate", false);
        // 快捷方式的标题
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        // 快捷方式的图标
        if (bitmap != null) {
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
        }else {
            // With no bitmap, a resource reference is sent instead, so the launcher loads
            // default_store itself.
            Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
                    .fromContext(this, R.drawable.default_store);
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        }
        // 快捷方式的动作
        Intent shortcutIntent = new Intent();
        shortcutIntent.setClass(this, MyShopMallActivity.class);
        shortcutIntent.putExtra("key_mall_id",mall_no);

        // The launcher starts this inner intent when the shortcut is tapped, opening this screen
        // with the mall id in "key_mall_id".
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        this.sendBroadcast(addShortcutIntent);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // The bean arrives as a Serializable extra; launches without it, for example a shortcut
        // intent that carries only "key_mall_id", hit the null branch below.
        mStoreInfoBean = (StoreMarketTypeBean.BodyBean) getIntent().getSerializableExtra("mall_store_info");

        if (mStoreInfoBean == null) {
            finish();
            return;
        }

        // The layout is inflated only after the null check, so a screen that is finishing never
        // wires views or starts requests.
        setContentView(R.layout.myshopmall_activity);
        storeid = Home.storid;
        assignViews();
        initData();
    }

    /**
     * Tags the statistics request so onDestroy can cancel it by the same key.
     */
    private final String TAG = "todayInfo";
    /**
     * Set when a statistics request starts and cleared in both callbacks, so repeated refresh taps
     * are ignored while one request is in flight.
     */
    private boolean isOnRefresh = false;

    private void initData() {
        if (isOnRefresh) {
            return;
        }
        showMBaseWaitDialog();
        isOnRefresh = true;
        // Redraws the header from the current bean first, so name and address show while the
        // statistics load.
        refreshMarketInfoUI();

        StoreMarketApi.todayInfo(storeid, TAG, new BaseMetaCallBack<MarketTodayInfoResponse>() {
            @Override
            public void onSuccess(MarketTodayInfoResponse response, int httpStatus) {
                // The response can arrive after finish() has been called; returning early avoids
                // touching views of a closing screen.
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                isOnRefresh = false;
                if (response.body != null) {
                    // Each empty field keeps its previous text: for a body with todayMoney "12.50"
                    // and an empty todayOrders, only the money view changes.
                    if (!StringUtil.isEmpty(response.body.todayMoney)) {
                        tvTodayMoney.setText(response.body.todayMoney);
                    }
                    if (!StringUtil.isEmpty(response.body.todayOrders)) {
                        tvTodayOrderNum.setText(response.body.todayOrders);
                    }
                    if (!StringUtil.isEmpty(response.body.todayVisitors)) {
                        tvTodayVisitors.setText(response.body.todayVisitors);
                    }
                }
            }

            @Override
            public void onError(int code, String errMsg, int httpStatus) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                isOnRefresh = false;
            }
        });
    }

    private void refreshMarketInfoUI() {

        // Glide binds the load to this activity's lifecycle and decodes the logo at its original
        // size. The bitmap goes into the icon view and is also kept in bitmapLogo.
        Glide.with(this)
                .asBitmap()
                .load(mStoreInfoBean.marketLogo)
                .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        ivMyshopmallIcon.setImageBitmap(resource);
                        bitmapLogo = resource;
                    }
                });
        tvMyshopmallName.setText(mStoreInfoBean.marketName);
        tvMyshopmallAdress.setText(mStoreInfoBean.areaAddr);
    }

    /**
     * 联联钱包 - 进入钱包页
     */
    private void gotoMyWallet() {

        // Only the hasCreatedAccount callback continues to the wallet URL fetch; other outcomes
        // are left to queryLLPayAccount, which receives the cash-out open-account tip.
        queryLLPayAccount(LLPayConstant.getLLPayOpenAccountTip(LLPayConstant.LLPAY_KEY_CASH_OUT),
                new LLPayQueryAccountListener() {
                    @Override
                    public void hasCreatedAccount() {
                        getLLPayWalletUrl();
                    }
                });
    }

    /**
     * 联联钱包 - 获取钱包页地址（已开户）
     */
    private void getLLPayWalletUrl() {
        // An absent token is sent as an empty string.
        String token = SPUtils.getInstance().getString("java_token", "");
        // Sends login id, token, device IP and MAC, and "gotoMyWallet" as the request tag; on
        // success the returned params become the wallet page address.
        LLPayApi.openLianLianWallet(AppTools.getLoginId(), token, "2",
                LLPayUtils.getIpAddress(), LLPayUtils.getLocalMac(this),
                "gotoMyWallet", new LLBaseCallBack<LLPayGetWalletUrlResponse>() {
                    @Override
                    public void onSuccess(LLPayGetWalletUrlResponse response, int httpStatus) {
                        Bundle bundle = new Bundle();
                        // LLPayWalletActivity reads the address from "llpay_key_wallet_url".
                        bundle.putString("llpay_key_wallet_url", response.getParams());
                        intentInto(LLPayWalletActivity.class, bundle);
                    }

                    @Override
                    public void onError(String code, String errMsg, int httpStatus) {
                        // Errors only surface the server message as a toast, and the user stays on
                        // this screen.
                        showToast(errMsg);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btnBarBack:
                finish();
                break;
            case R.id.ivRefresh:
                // Reuses initData, so a tap while a request is running is ignored by the
                // isOnRefresh guard.
                initData();
                break;
            case R.id.ivShowMore:
                showMoreDialog();
                break;
            case R.id.iv_market_o2o_guide:
                mMarketMaskView.setVisibility(View.GONE);
                mIvMarketO2oGuide.setVisibility(View.GONE);
                SPUtils.getInstance().setBoolean("key_market_support_o2o_store_tips", true);
                break;
            case R.id.iv_store_qr_code://二维码
                Bundle bundle = new Bundle();
                // Logo and name are added only when non-empty, so the QR screen sees the key
                // missing rather than an empty string.
                if (!StringUtil.isEmpty(mStoreInfoBean.marketLogo))
                    bundle.putString("key_bundle_data_1", mStoreInfoBean.marketLogo);
                if (!StringUtil.isEmpty(mStoreInfoBean.marketName))
                    bundle.putString("key_bundle_data_2", mStoreInfoBean.marketName);
                bundle.putString("key_store_id",storeid);
                intentInto(MallQRCodeShareActivity.class, bundle);
                break;
            case R.id.layoutCapitalAccount://钱包，
                gotoMyWallet();
                break;
            case R.id.layoutOrders://账户流水
                Bundle bundle1 = new Bundle();
                // Account type 1 is passed alongside the mall id; the statement screen interprets
                // it.
                bundle1.putInt("account_type",1);
                bundle1.putString("key_mall_id",storeid);
                intentInto(MallAccountStatementActivity.class, bundle1);
                break;
            case R.id.layoutShopmallOrders: //订单管理
                intentInto(ShopMallOrdersActivity.class);
                break;
            case R.id.layoutSettledShops: //店铺管理
            {
                Bundle bundle2 = new Bundle();
                bundle2.putString("store_id", storeid);
                intentInto(StoreMarketsActivity.class, bundle2);
            }
                break;
            // Falls through on purpose: both the settings row and the name/address header open the
            // same settings screen.
            case R.id.layoutShopSetting: //商场设置
            case R.id.ll_mall_info_layout://商场名称，地址
            {
                Bundle bundleInfo = new Bundle();
                bundleInfo.putString("store_id", storeid);
                intentInto(StoreMaketSettingActivity.class, bundleInfo);
            }
            break;
            case R.id.tv_common_question: //常见问题
                intent = new Intent(this, CommonWebviewActivity.class);
                // The page address comes from UrlContainer, and the title extra fixes the web
                // view's heading.
                intent.putExtra("web_url", UrlContainer.getCommonProblemMarketUrl());
                intent.putExtra("title", "常见问题");
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * The item positions follow the order of addItemView calls: 0 opens add store, 1 batch delete
     * and 2 the mall home page. Reordering the items means updating the switch below.
     */
    private void showMoreDialog(){
        MBaseRightDialog dialog = new MBaseRightDialog(this);
        dialog.addItemView("添加店铺", R.drawable.mall_icon_add);
        dialog.addItemView("批量删除", R.drawable.mall_icon_delete);
        dialog.addItemView("商场首页", R.drawable.pull_down_icon_home);
        dialog.setOnMBaseRightDialogItemOnClick(new MBaseRightDialog.OnMBaseRightDialogItemOnClick() {
            @Override
            public void mbaseRightDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
                switch (position){
                    case 0:
                    {
                        Bundle bundle = new Bundle();
                        bundle.putString("store_id", storeid);
                        intentInto(AddStoreMarketActivity.class, bundle);
                    }
                    break;
                    case 1:
                    {
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("store_id", storeid);
                        intentInto(StoreDeleteMarketsActivity.class, bundle2);
                    }
                    break;
                    case 2:
                    {
                        Bundle bundleHome = new Bundle();
                        bundleHome.putString("store_id", storeid);
                        intentInto(StoreMaketIndexActivity.class, bundleHome);
                    }
                    break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Fetches with AppTools.getStoreid() rather than the storeid field. On success it swaps in the
     * new bean and redraws the header; on error the old bean and header stay as they are.
     */
    private void requestStoreMarketData() {
        StoreMarketApi.getStoreMarketType(AppTools.getStoreid(), new BaseMetaCallBack<StoreMarketTypeBean>() {
            @Override
            public void onSuccess(StoreMarketTypeBean response, int httpStatus) {
                if (isFinishing()) {
                    return;
                }

                if (response.body != null) {
                    mStoreInfoBean = response.body;

                    refreshMarketInfoUI();
                }
            }

            @Override
            public void onError(int code, String errMsg, int httpStatus) {

            }
        });
    }

    /**
     * Runs when an event with this tag is posted on the event bus, and pulls fresh store info so
     * the header reflects the change.
     */
    @Subscriber(tag = "tag_store_market_info_setting_change_success")
    public void onMarketInfoSettingChange(MBaseEvent event) {
        requestStoreMarketData();
    }

    @Override
    protected void onDestroy() {
        // Only requests tagged with TAG are cancelled here; the wallet and market-type requests
        // keep running and rely on their own callbacks.
        OkHttpUtils.getInstance().cancelTag(TAG);
        super.onDestroy();
    }

    /**
     * Holds the last logo bitmap delivered by Glide in refreshMarketInfoUI, and stays null until
     * the first load completes.
     */
    private Bitmap bitmapLogo;
}
