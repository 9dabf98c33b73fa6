/*
 * Shows one takeaway store's detail screen, which has a top bar, a scrolling header, a tab menu, a
 * pager holding five child fragments and a cart bar. onCreateView reads the store id and options
 * from the arguments, refills the cart for a repeat order, wires the listeners, picks the first
 * tab and calls initData. initData fetches the store details, and a successful reply flows into
 * loadStoreInfoAfterInit, which fills the child fragments and views and starts the market,
 * business-status, delivery-config and activity requests. takeAwayDisplayType comes from the
 * details and decides which of the two goods-list fragments acts as the goods tab and receives
 * reloads. Pull-to-refresh, setStoreId and several EventBus tags rerun the load or forward updates
 * to the top bar.
 */
package com.normelin.ui.fragments.takeaways;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import com.normelin.models.storages.caches.TakeAwayShopCartCache;
import com.normelin.models.storages.caches.TakeAwayShopConfigCache;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.interfaces.ITakeawayRefreshShopCartView;
import com.normelin.royal.map.bean.SelectCityInfo;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayDistributionManageHelper;
import com.normelin.ui.activities.takeaways.TakeawayShopGoodsListHelper;
import com.normelin.ui.dialogs.AddToMemberDialog;
import com.normelin.ui.widgets.TakeOutRefreshHeader;
import com.normelin.ui.widgets.takeaways.TakeAwayShopCartView;
import com.normelin.ui.widgets.takeaways.TakeAwayShopDetailMenuView;
import com.normelin.ui.widgets.takeaways.TakeAwayShopTopView;
import com.normelin.ui.widgets.takeaways.TakeSwayShopDetailHeaderView;
import com.normelin.utils.ToastUtil;
import com.elsabex.shareredpacket.OpenRedPacketDialogActivity;
import com.elsabex.shareredpacket.RedPacketActivityDialogUtis;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.api.shareredpacket.RedPacketType;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.shareredpacket.RedPacketTaskComplateResponse;
import com.alrevex.bean.takeaway.StoreDetailInfoResponse;
import com.alrevex.bean.takeaway.StoreMarketInfoResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreBusinessStatusResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreDistributionConfigBean;
import com.alrevex.bean.takeaway.TakeAwayStoreDistributionConfigResponse;
import com.alrevex.bean.takeaway.body.StoreDetailInfoBean;
import com.alrevex.bean.takeaway.body.StoreGoodsBean;
import com.alrevex.bean.takeaway.verification.GetTakeawayActivityResponse;
import com.alrevex.bean.vipmanager.AddMemberCollection;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.DensityUtil;
import com.alrevex.utils.DeviceUtils;
import com.alrevex.utils.FragmentUtil;
import com.alrevex.widget.DragTextView;
import com.alrevex.widget.lzy.HeaderViewPager;
import com.zhy.http.okhttp.OkHttpUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Receives the four tab clicks from the menu view and the back, refresh and added-check callbacks
 * from the top view, and handles clicks on the add-member button.
 */
public class TakeAwayShopDetailFragment extends BaseFragment implements View.OnClickListener, TakeAwayShopDetailMenuView.Callback, TakeAwayShopTopView.Callback {

    private TakeAwayShopTopView mTakeAwayShopTopView;
    private HeaderViewPager mHeaderViewPager;
    private TakeSwayShopDetailHeaderView mHeaderView;
    private TakeAwayShopDetailMenuView mMenuView;
    private TakeAwayShopCartView mTakeAwayShopCartView;
    /**
     * Two goods-list fragments are both added to the pager; takeAwayDisplayType picks which one is
     * the goods tab: 2 selects mGoodsListNoScrolTypeFragment, any other value selects
     * mGoodsListFragment.
     */
    private TakeAwayShopGoodsListFragment mGoodsListFragment;
    private TakeAwayShopGoodsListNoScrolFragment mGoodsListNoScrolTypeFragment;
    private TakeAwayShopDetailInfoFragment mShopInfoFragment;
    private TakeAwayShopCommentFragment mCommentFragment;
    private TakeAwayShopPromotionFragment mPromotionFragment;

    private DragTextView mAddMemberImageView;
    /**
     * Kept across view recreation, so a second onCreateView returns the same inflated tree instead
     * of inflating again.
     */
    private View containerView;

    private String mStoreId;
    private StoreDetailInfoBean mStoreDetailInfoBean;
    /**
     * Read from the "showType" argument; 100400 opens menu item 1, and any other value, including
     * the default 0, opens item 0.
     */
    private int showType;

    private PtrFrameLayout mRefreshView; // 下拉刷新
    private MBaseLayoutContainer mMBaseLayoutContainer;

    private Dialog tipDialog;
    /**
     * When true, a member check that returns status 3 opens the add-member dialog without a tap.
     */
    private boolean mFromQrcode = false;
    /**
     * Stays null until loadStoreActivtys finds a shake activity for this store; it is exposed
     * through getStoreShakeActivty.
     */
    private GetTakeawayActivityResponse.ActivtyInfo storeShakeActivty = null;

    /**
     * Passed with the store id to the goods list's refreshSetData. Bundle.getString returns null
     * for a missing key, so this is null whenever arguments exist without "key_good_id".
     */
    private String goodId = "";

    // 是否显示摇奖展示
    private boolean shakeIsShow = false;
    /**
     * When non-empty, setViews replaces this store's cached cart with these goods, and
     * loadStoreInfoAfterInit gives the goods list a callback that redraws the cart bar.
     */
    private ArrayList<StoreGoodsBean> orderAgainList; // 再次购买

    private FragmentTransaction fragmentTransaction = null;

    /**
     * Sets only "key_store_id", so onCreateView falls back to its defaults: goodId null, showType
     * 0 (goods tab), no shake tip and no repeat-order list.
     */
    public static TakeAwayShopDetailFragment getIntance(String storeId) {
        TakeAwayShopDetailFragment fragment = new TakeAwayShopDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_store_id", storeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers on every onCreateView call, so the subscriber methods below receive posts from
        // then on.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            mStoreId = getArguments().getString("key_store_id");
            goodId = getArguments().getString("key_good_id");
            showType = getArguments().getInt("showType");
            shakeIsShow = getArguments().getBoolean("key_shake_winning_goods", false);
            orderAgainList = getArguments().getParcelableArrayList("key_order_again");
        }
        // A view kept from an earlier onCreateView must be detached from its old parent before it
        // can be returned again. initViews and setViews still run on it, which creates fresh child
        // fragments and reloads the data.
        if (containerView != null) {
            ViewGroup parent = (ViewGroup) containerView.getParent();
            if (parent != null) {
                parent.removeView(containerView);
            }
        } else {
            this.containerView = inflater.inflate(R.layout.activity_take_away_shop_detail, container, false);
        }
        initViews(this.containerView);
        setViews();
        // The "key_shake_winning_goods" argument only adds the prize notice dialog on top of the
        // normal setup.
        if(shakeIsShow){
            shakePrizeTips();

        }
        return this.containerView;
    }


    /**
     * The loading view stays up until an initData callback calls showContentView, on success or on
     * error.
     */
    private void initLayoutContainer(View view) {
        this.mMBaseLayoutContainer = new MBaseLayoutContainer(view);
        this.mMBaseLayoutContainer.setFullOnClick(false);
        this.mMBaseLayoutContainer.showLoadingViewProgressWithAnimation("努力加载中...");
    }

    public void setFromQrcode(boolean fromQrcode) {
        mFromQrcode = fromQrcode;
    }

    //首页隐藏选择区域
    public void hideSelectArea() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mTakeAwayShopTopView != null) {
                    mTakeAwayShopTopView.hideLocation();
                }
            }
        });

    }

    /**
     * Reloads the current goods list when "tags_takeaway_complete_buy_good" is posted; the boolean
     * payload is not used.
     */
    @Subscriber(tag = "tags_takeaway_complete_buy_good")
    public void complatePromotionOrder(boolean complete) {
        // The goods list matching the current display type reloads with the current store and
        // goods id.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (takeAwayDisplayType != 2) {
                    mGoodsListFragment.refreshSetData(mStoreId, goodId);
                } else if (mGoodsListNoScrolTypeFragment != null) {
                    mGoodsListNoScrolTypeFragment.refreshSetData(mStoreId, goodId);
                }
            }
        });
    }

    /**
     * An empty store id returns at once, so no listeners are set, no tab is chosen and nothing
     * loads.
     */
    private void setViews() {
        if (StringUtil.isEmpty(mStoreId)) {
            return;
        }

        // 再次购买：先清除购物车，再添加商品
        if(orderAgainList != null && orderAgainList.size() > 0){
            TakeAwayShopCartCache.clear(mStoreId);
            for (StoreGoodsBean bean : orderAgainList) {
                TakeawayShopGoodsListHelper.addFood(mStoreId, bean);
            }
        }
        mTakeAwayShopCartView.setStoreId(mStoreId);
        mTakeAwayShopTopView.setStoreId(mStoreId);
        mHeaderViewPager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int current, int range) {
                // The alpha is the share of the header scrolled away. For example, current 150
                // with range 300 gives 0.5, so the top bar fades in as the header scrolls off.
                mTakeAwayShopTopView.setAlpha(1.0F * current / range);
            }
        });
        mMenuView.setCallback(this);
        // A cart change redraws the visible goods list so its per-item counts match the cart
        // cache.
        mTakeAwayShopCartView.setCallback(new TakeAwayShopCartView.Callback() {
            @Override
            public void onCartChange() {
                if (takeAwayDisplayType != 2) {
                    mGoodsListFragment.refreshGoodsList();
                } else if (mGoodsListNoScrolTypeFragment != null) {
                    mGoodsListNoScrolTypeFragment.refreshGoodsList();
                }
            }
        });
        switch (showType) {
            case 100400:
                mMenuView.switchItem(1);
                break;
            default:
                mMenuView.switchItem(0);
        }
        // Loading starts only after the listeners, callbacks and first tab are in place, because
        // the responses write into those views.
        initData();
    }

    /**
     * Does nothing once the fragment is no longer usable. The dialog cannot be cancelled, and its
     * single button dismisses it and then finishes the activity only when the top view reports
     * another store.
     */
    private void showTipDialog(String error) {
        if (!FragmentUtil.isUsable(this)) return;
        tipDialog = DialogUtil.centerNoCannelDialog(getActivity(), error, "知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                if (mTakeAwayShopTopView.isOtherStore()) {
                    getActivity().finish();
                }
            }
        });
        tipDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
        // Set after show, so back presses and outside taps do nothing and the button is the only
        // way to close the dialog.
        tipDialog.setCancelable(false);
    }

    /**
     * 更新数据
     *
     * @param refresh
     */
    @Subscriber(tag = "tag_create_red_package_refresh")
    public void updateData(boolean refresh) {
        initData();
    }

    /**
     * Does nothing for an empty store id. Otherwise it requests the store details with the login
     * id and device identifiers, and starts the top view's own load at the same time.
     */
    private void initData() {
        if (!StringUtil.isEmpty(mStoreId)) {
            // The device identifier values are read here and passed, with the store id, the login
            // id and the fixed screenMode value, as the detail request's arguments in the order
            // shown.
            String bindingImei = DeviceUtils.getAndroidId(getActivity());
            String manufacturer = DeviceUtils.getSerialNumber(getActivity());
            String scaleBitDensity = DeviceUtils.getIMEI(getActivity());
            String bindingMac = DeviceUtils.getLocalMac(getActivity());
            String uuid = DeviceUtils.getDeviceId(getActivity());
            String saleData = DeviceUtils.getInstallionId(getActivity());
            String screenMode = "a";
            TakeawayApi.getStoreDetailInfo(mStoreId, AppTools.getLoginId(), bindingImei, uuid, manufacturer, scaleBitDensity, bindingMac, screenMode, saleData, new BaseMetaCallBack<StoreDetailInfoResponse>() {
                @Override
                public void onSuccess(StoreDetailInfoResponse storeDetailInfoResponse, int currentTag) {

                    mMBaseLayoutContainer.showContentView();
                    if (storeDetailInfoResponse.getBody() != null) {
                        // A null mStoreDetailInfoBean marks the first successful load, so
                        // addStoreMember runs once and not again on pull-to-refresh or event
                        // reloads.
                        boolean isFirstLoad = mStoreDetailInfoBean == null;
                        mStoreDetailInfoBean = storeDetailInfoResponse.getBody();
                        if (isFirstLoad) {
                            addStoreMember();
                        }
                        loadStoreInfoAfterInit(mStoreDetailInfoBean);
                    }
                    // Called on both the success and error paths so the pull-to-refresh header
                    // always collapses.
                    mRefreshView.refreshComplete();
                }

                @Override
                public void onError(int code, String errorMsg, int currentTag) {
                    mMBaseLayoutContainer.showContentView();
                    // These four codes get the blocking tip dialog, which may finish the activity;
                    // any other error is only toasted.
                    if (code == 1030310 || code == 1030311 || code == 1030312 || code == 1030313) {
                        showTipDialog(errorMsg);
                    } else {
                        ToastUtil.show(errorMsg);
                    }

                    mRefreshView.refreshComplete();
                }
            }, null);

            // Runs as soon as the request is issued, without waiting for its reply.
            mTakeAwayShopTopView.initData();

        }
    }

    /**
     * Starts at 1, so the scrolling goods list serves as the goods tab until the store details
     * report otherwise.
     */
    private int takeAwayDisplayType = 1;

    private void loadStoreInfoAfterInit(StoreDetailInfoBean storeDetailInfoBean) {
        if (storeDetailInfoBean != null) {
            // The goods fragment is swapped only while the goods tab (item 0) is current. For
            // example, if the default is 1 and the store returns 2, the type is stored first so
            // that onGoodsMenuClick shows the no-scroll list and points the pager at it. On
            // another tab only the type is stored, and the next goods-tab click picks the right
            // list.
            if(takeAwayDisplayType != storeDetailInfoBean.displayType && mMenuView.getmCurrentItem() == 0){
                takeAwayDisplayType = storeDetailInfoBean.displayType;
                onGoodsMenuClick();
            }
            takeAwayDisplayType = storeDetailInfoBean.displayType;
            if (storeDetailInfoBean.displayType == 2) {
                mGoodsListNoScrolTypeFragment.refreshSetData(mStoreId, goodId);
            } else {
                mGoodsListFragment.refreshSetData(mStoreId, goodId);
            }
            mShopInfoFragment.refreshSetData(mStoreId, storeDetailInfoBean);
            mCommentFragment.refreshSetStoreId(mStoreId);
            mPromotionFragment.refreshSetData(mStoreId, storeDetailInfoBean);
            // For a repeat order, the goods list in use gets a callback that redraws the cart bar.
            if(orderAgainList != null && orderAgainList.size() > 0){
                TakeAwayRefreshShopCartView view = new TakeAwayRefreshShopCartView();
                if (storeDetailInfoBean.displayType == 2) {
                    mGoodsListNoScrolTypeFragment.setRefreshShopCartViewCallBack(view);
                } else {
                    mGoodsListFragment.setRefreshShopCartViewCallBack(view);
                }
            }
            setDistrubutionCost(storeDetailInfoBean);
            mHeaderView.setData(mStoreId, storeDetailInfoBean);
            mTakeAwayShopTopView.setStoreInfo(storeDetailInfoBean);
            mTakeAwayShopCartView.setStoreInfo(storeDetailInfoBean);
            loadStoreActivtys();
            // Closes the wait dialog, such as the one shown while joining as a member; the reload
            // that follows a successful join arrives here.
            closeMBaseWaitDialog();
        }
        // Runs even when the details are null. The reply is dropped if the activity is gone,
        // finishing, or the fragment is detached.
        TakeawayApi.getStoreMarketByOtherStoreid(mStoreId, new BaseMetaCallBack<StoreMarketInfoResponse>() {
            @Override
            public void onSuccess(StoreMarketInfoResponse response, int tag) {
                if (getActivity() == null || getActivity().isFinishing()
                        || isDetached()) {
                    return;
                }
                if (response.body != null) {
                    mShopInfoFragment.setStoreMarketData(response.body);
                }
            }

            @Override
            public void onError(int errorNo, String strMsg, int tag) {
            }
        }, this);

        // 获取营业状态 和 配置配送费信息
        requestStoreBusinessStatus();
        // Like the status request, this runs whether or not the details were null.
        requestConfigData();
    }

    /**
     * Caches the store's delivery config, then redraws the cart bar and the info tab's delivery
     * time, which read that cache. A returned tag of -1 means the request went out; any other tag
     * is looked up in ParamVerifyCodeContainer and toasted.
     */
    private void requestConfigData() {
        int tag = TakeAwayGoodsManageApi.getStoreDistributionConfig(mStoreId, new BaseMetaCallBack<TakeAwayStoreDistributionConfigResponse>() {
            @Override
            public void onSuccess(TakeAwayStoreDistributionConfigResponse response, int tag) {
                if(response != null && response.body != null){
                    TakeAwayShopConfigCache.putConfig(mStoreId, response.body);
                    mTakeAwayShopCartView.refreshView();
                    mShopInfoFragment.setDistributeTime();
                }
            }

            @Override
            public void onError(int errorNo, String strMsg, int tag) {
            }
        },this);
        if(tag != -1){
            ToastUtil.show(ParamVerifyCodeContainer.getErrorMsg(tag));
        }
    }

    /**
     * Caches the business status for this store and redraws the cart bar. The same -1 tag rule as
     * requestConfigData applies.
     */
    private void requestStoreBusinessStatus() {
        int tag = TakeAwayGoodsManageApi.getStoreBusinessStatus(mStoreId, new BaseMetaCallBack<TakeAwayStoreBusinessStatusResponse>() {
            @Override
            public void onSuccess(TakeAwayStoreBusinessStatusResponse response, int tag) {
                if(response.getBody() != null){
                    int status = response.getBody().getValue();
                    TakeAwayShopConfigCache.putServiceStatus(mStoreId, status);
                    mTakeAwayShopCartView.refreshView();
                    // Business status 2 is closed (1 open, as the merchant's open/close sends it):
                    // setStoreStatus takes "is closed". The status is also cached per store for
                    // the cart view, which treats 2 as closed too.
                    if(status == 2){
                        // The goods list that receives the flag follows takeAwayDisplayType at the
                        // time the reply arrives.
                        if(takeAwayDisplayType != 2){
                            mGoodsListFragment.setStoreStatus(true);
                        }else{
                            mGoodsListNoScrolTypeFragment.setStoreStatus(true);
                        }
                    } else {
                        if(takeAwayDisplayType != 2){
                            mGoodsListFragment.setStoreStatus(false);
                        }else{
                            mGoodsListNoScrolTypeFragment.setStoreStatus(false);
                        }
                    }
                }
            }

            @Override
            public void onError(int errorNo, String strMsg, int tag) {
            }
        },this);
        if(tag != -1){
            ToastUtil.show(ParamVerifyCodeContainer.getErrorMsg(tag));
        }
    }

    /**
     * 配送费
     * @param storeDetailInfoBean
     */
    private void setDistrubutionCost(StoreDetailInfoBean storeDetailInfoBean) {
        List<TakeAwayStoreDistributionConfigBean> sendConfigList = storeDetailInfoBean.getSendConfigList();
        if (sendConfigList != null && sendConfigList.size() > 0) {
            for (TakeAwayStoreDistributionConfigBean sendConfig : sendConfigList) {
                if (sendConfig.sendtypeid == TakeAwayDistributionManageHelper.SEND_TYPE_SELFGET) {
                } else if (sendConfig.sendtypeid == TakeAwayDistributionManageHelper.SEND_TYPE_WOLIAN) {
                    mTakeAwayShopCartView.setDistributionCost("配送费以订单为准");
                } else {
                    mTakeAwayShopCartView.setDistributionCost("另需配送费：¥"+sendConfig.sendFare);
                }
            }
        }
    }

    /**
     * Binds the views, sets up pull-to-refresh and the loading container, adds the five child
     * fragments, and handles cart-bar layout changes.
     */
    private void initViews(View rootView) {
        mTakeAwayShopTopView = (TakeAwayShopTopView) rootView.findViewById(R.id.takeAwayShopTopView);
        mTakeAwayShopTopView.setCallback(this);
        mHeaderViewPager = (HeaderViewPager) rootView.findViewById(R.id.headerViewPager);
        mHeaderView = (TakeSwayShopDetailHeaderView) rootView.findViewById(R.id.takeSwayShopDetailHeaderView);
        mMenuView = (TakeAwayShopDetailMenuView) rootView.findViewById(R.id.takeAwayShopDetailMenuView);
        mTakeAwayShopCartView = (TakeAwayShopCartView) rootView.findViewById(R.id.takeAwayShopCartView);
        mRefreshView = (PtrFrameLayout) rootView.findViewById(R.id.refreshView);
        mAddMemberImageView = (DragTextView) rootView.findViewById(R.id.iv_addmember);
        mAddMemberImageView.setOnClickListener(this);
        TakeOutRefreshHeader header = new TakeOutRefreshHeader(getActivity());
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRefreshView.setHeaderView(header);
        mRefreshView.addPtrUIHandler(header);
        // The refresh header stays for at least 1000 ms even when the reload finishes sooner.
        mRefreshView.setLoadingMinTime(1000);
        this.initLayoutContainer(rootView.findViewById(R.id.ll_container));

        /**
         * 下拉刷新
         */
        mRefreshView.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return mHeaderViewPager.canPtr();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                }, 100);
            }
        });

        // All five fragments are added to one container and hidden in a single transaction; the
        // menu callbacks then show one of them. commitAllowingStateLoss lets the commit go through
        // even after the activity state has been saved.
        mGoodsListNoScrolTypeFragment = new TakeAwayShopGoodsListNoScrolFragment();
        mGoodsListFragment = new TakeAwayShopGoodsListFragment();
        mShopInfoFragment = new TakeAwayShopDetailInfoFragment();
        mCommentFragment = new TakeAwayShopCommentFragment();
        mPromotionFragment = new TakeAwayShopPromotionFragment();


        getChildFragmentManager().beginTransaction()
                .add(com.alrevex.R.id.container, mGoodsListNoScrolTypeFragment)
                .hide(mGoodsListNoScrolTypeFragment)
                .add(com.alrevex.R.id.container, mGoodsListFragment)
                .hide(mGoodsListFragment)
                .add(com.alrevex.R.id.container, mShopInfoFragment)
                .hide(mShopInfoFragment)
                .add(com.alrevex.R.id.container, mCommentFragment)
                .hide(mCommentFragment)
                .add(com.alrevex.R.id.container, mPromotionFragment)
                .hide(mPromotionFragment)
                .commitAllowingStateLoss();

        // status decides whether the cart bar shows and whether the pager keeps a bottom margin
        // for it. For example, at density 2 the margin is 100 px, or 168 px when type adds the
        // message line. The work is posted so it runs after the cart view's current pass.
        mTakeAwayShopCartView.setShowCallback(new TakeAwayShopCartView.ShowCallback() {
            @Override
            public void initShow(final boolean status, final boolean type, final boolean isShow) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // When isShow is true, the store-closed label replaces the cart contents.
                        // When it is false, the cart contents are shown and the label is hidden.
                        // The list keeps clear of the cart bar (50dp), and of the message line
                        // above it (34dp) when one shows.
                        int barHeight = AppTools.dip2px(getActivity(), 50.0F);
                        if (type) {
                            barHeight += AppTools.dip2px(getActivity(), 34.0F);
                        }
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHeaderViewPager.getLayoutParams();
                        if (!status) {
                            params.bottomMargin = 0;
                            mTakeAwayShopCartView.setVisibility(View.GONE);
                        } else {
                            params.bottomMargin = barHeight;
                            mTakeAwayShopCartView.setVisibility(View.VISIBLE);
                        }
                        if (isShow) {
                            mTakeAwayShopCartView.findViewById(R.id.tv_store_close).setVisibility(View.VISIBLE);
                            mTakeAwayShopCartView.findViewById(R.id.rl_food_list).setVisibility(View.GONE);
                            mTakeAwayShopCartView.findViewById(R.id.rl_shop_cart_background).setVisibility(View.GONE);
                            mTakeAwayShopCartView.findViewById(R.id.rl_content).setVisibility(View.GONE);
                        } else {
                            mTakeAwayShopCartView.findViewById(R.id.tv_store_close).setVisibility(View.GONE);
                            mTakeAwayShopCartView.findViewById(R.id.rl_food_list).setVisibility(View.VISIBLE);
                            mTakeAwayShopCartView.findViewById(R.id.rl_shop_cart_background).setVisibility(View.VISIBLE);
                            mTakeAwayShopCartView.findViewById(R.id.rl_content).setVisibility(View.VISIBLE);
                        }
                        mHeaderViewPager.setLayoutParams(params);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the add-member button is registered with this listener.
        int id = v.getId();
        if (id == R.id.iv_addmember) {
            showAddDialog();
        }
    }

    @Subscriber(tag = "tag_click_marquee_jump")
    public void switchTab(int page) {
        mMenuView.switchItem(page);
    }

    /**
     * Hides all five fragments, including both goods lists, so that after a display-type change
     * only the current goods list stays visible. It then makes that list the pager's scrollable
     * container with its sub-scrollable and a 95 dp value.
     */
    @Override
    public void onGoodsMenuClick() {
        BaseFragment fragment1 = takeAwayDisplayType == 2
                ? mGoodsListNoScrolTypeFragment
                : mGoodsListFragment;
        getChildFragmentManager().beginTransaction()
                .hide(mShopInfoFragment).hide(mPromotionFragment).hide(mCommentFragment)
                .hide(mGoodsListNoScrolTypeFragment).hide(mGoodsListFragment)
                .show(fragment1).commitAllowingStateLoss();
        if (takeAwayDisplayType == 2) {
            mHeaderViewPager.setCurrentScrollableContainer(
                    mGoodsListNoScrolTypeFragment, DensityUtil.dp2px(getActivity(), 95),
                    mGoodsListNoScrolTypeFragment.getSubScrollable());
        } else {
            mHeaderViewPager.setCurrentScrollableContainer(
                    mGoodsListFragment, DensityUtil.dp2px(getActivity(), 95),
                    mGoodsListFragment.getSubScrollable());
        }
    }


    /**
     * Hides the goods list for the current display type along with the other tabs, and gives the
     * pager the info fragment as its scrollable container.
     */
    @Override
    public void onInfoMenuClick() {

        BaseFragment fragment1 = takeAwayDisplayType == 2
                ? mGoodsListNoScrolTypeFragment
                : mGoodsListFragment;
        getChildFragmentManager().beginTransaction()
                .hide(fragment1).hide(mPromotionFragment)
                .hide(mCommentFragment).show(mShopInfoFragment)
                .commitAllowingStateLoss();
        mHeaderViewPager.setCurrentScrollableContainer(mShopInfoFragment);
    }

    @Override
    public void onCommentMenuClick() {

        BaseFragment fragment1 = takeAwayDisplayType == 2
                ? mGoodsListNoScrolTypeFragment
                : mGoodsListFragment;
        getChildFragmentManager().beginTransaction()
                .hide(fragment1).hide(mPromotionFragment)
                .hide(mShopInfoFragment).show(mCommentFragment)
                .commitAllowingStateLoss();
        mHeaderViewPager.setCurrentScrollableContainer(mCommentFragment);
    }

    @Override
    public void onPromotionMenuClick() {
        BaseFragment fragment1 = takeAwayDisplayType == 2
                ? mGoodsListNoScrolTypeFragment
                : mGoodsListFragment;
        getChildFragmentManager().beginTransaction()
                .hide(fragment1).hide(mCommentFragment)
                .hide(mShopInfoFragment).show(mPromotionFragment)
                .commitAllowingStateLoss();
        mHeaderViewPager.setCurrentScrollableContainer(mPromotionFragment);
    }

    /**
     * Passes the screen position of the added item to the cart bar's add animation.
     */
    public void onFoodAdd(int[] pos) {
        mTakeAwayShopCartView.showAddAnim(pos);
    }

    /**
     * Redraws the cart bar from its cache.
     */
    public void onFoodSelectChange() {
        mTakeAwayShopCartView.refreshView();
    }

    /**
     * Empty ids are ignored. Before the fragment is added the id is only stored, and onCreateView
     * replaces it with the argument's store id whenever arguments exist.
     */
    public void setStoreId(String storeId) {
        if (StringUtil.isEmpty(storeId)) {
            return;
        }
        mStoreId = storeId;
        if (isAdded()) {
            initData();
        }
    }

    /**
     * Starts the pull-to-refresh animation, so onRefreshBegin reloads the data the same way a
     * manual pull does.
     */
    @Override
    public void refreshShopInfo() {
        mRefreshView.autoRefresh();
    }

    @Override
    public boolean isTopViewFragmentAdded() {
        return isOnActivity();
    }

    /**
     * With the "toHomeCity" argument set, posts "tag_shortcut_back_to_citywide" before finishing
     * the activity.
     */
    @Override
    public void onBackClick() {
        if (getActivity() != null) {
            if (getArguments() != null
                    && getArguments().getBoolean("toHomeCity", false)) {
                EventBus.getDefault().post(true, "tag_shortcut_back_to_citywide");
            }
            getActivity().finish();
        }
    }

    /**
     * Skipped for the store in Home.storid, without loaded details, or without a login. It calls
     * addMemberCollection with 1 here (showAddDialog uses 2), and only the reply statuses 2 and 3
     * change the screen.
     */
    private void addStoreMember() {
        if (!StringUtil.equals(Home.storid, mStoreId)) {
            if (mStoreDetailInfoBean != null) {
                if (!StringUtil.isEmpty(AppTools.getLoginId())) {
                    ApiManager.addMemberCollection(mStoreDetailInfoBean.getStoreid(), mStoreDetailInfoBean.getUserid(), AppTools.getLoginId(), 1,
                            new BaseMetaCallBack<AddMemberCollection>() {
                                @Override
                                public void onSuccess(AddMemberCollection data, int tag) {

                                    if (getActivity() == null || isDetached()) {
                                        return;
                                    }

                                    if (data == null || data.body == null) {
                                        return;
                                    }

                                    // INVISIBLE keeps the button's space in the layout while
                                    // hiding it.
                                    if (data.body.status == 2) {
                                        // 已经是会员
                                        mAddMemberImageView.setVisibility(View.INVISIBLE);
                                    } else if (data.body.status == 3) {
                                        if (mFromQrcode) {
                                            showAddDialog();
                                        }
                                        // The button appears 300 ms after the reply; from a QR
                                        // code, the dialog opens first.
                                        UIUtil.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mAddMemberImageView.setVisibility(View.VISIBLE);
                                            }
                                        }, 300);
                                    }

                                }

                                @Override
                                public void onError(int errorNo, String strMsg, int tag) {
                                }
                            });
                }
            }
        }
    }

    /**
     * Returns when the activity is gone or the details are not loaded, and sends a user without a
     * login to the login screen. Confirming the dialog calls addMemberCollection with 2.
     */
    private void showAddDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (mStoreDetailInfoBean == null) {
            return;
        }
        if (StringUtil.isEmpty(AppTools.getLoginId())) {
            goLoginActivity();
            return;
        }

        AddToMemberDialog dialog = new AddToMemberDialog(getActivity(), new AddToMemberDialog.Callback() {
            @Override
            public void onAddClick() {
                int tag = ApiManager.addMemberCollection(mStoreDetailInfoBean.getStoreid(), mStoreDetailInfoBean.getUserid(), AppTools.getLoginId(), 2,
                        new BaseMetaCallBack<AddMemberCollection>() {
                            @Override
                            public void onSuccess(AddMemberCollection data, int tag) {
                                if (getActivity() == null || getActivity().isFinishing()) {
                                    return;
                                }
                                // Any successful reply hides the add-member button, whatever
                                // status it carries.
                                closeMBaseWaitDialog();
                                mAddMemberImageView.setVisibility(View.INVISIBLE);
                                if (data != null
                                        && data.body != null) {
                                    // Status 1 clears the stored star display type, asks for the
                                    // join-member red packet and posts the refresh tag, which
                                    // reruns initData through updateData.
                                    if (data.body.status == 1) {
                                        Constants_Register.clearIndexStarDisplayType();
                                        // 请求接口领取积分红包数据
                                        requestOrderRedPacketInfo();

                                        EventBus.getDefault().post(true, "tag_create_red_package_refresh");
                                        ToastUtil.show("添加会员成功");
                                    } else if (data.body.status == 2) {
                                        ToastUtil.show("已经是店铺会员");
                                    } else if (data.body.status == 0) {
                                        ToastUtil.show("不能添加自己成为会员");
                                    }
                                } else {
                                    ToastUtil.show("添加会员失败");
                                }

                            }

                            @Override
                            public void onError(int errorNo, String strMsg, int tag) {
                                closeMBaseWaitDialog();
                                AppTools.showToast(getActivity(), strMsg);
                            }
                        });
                // The wait dialog shows only when the request actually went out (tag -1); the
                // reply callbacks close it.
                if (tag == -1) {
                    showMBaseWaitDialog("正在加入会员..");
                }
            }
        });
        dialog.show();

    }

    @Subscriber(tag = "bus_selcity_backvalue_citywidemapandlist")
    private void selectCityResult(SelectCityInfo info) {
        mTakeAwayShopTopView.selectCityResult(info);
    }

    @Subscriber(tag = "tag_location_update_provid_cityid_areaid")
    private void refresh(String canrefresh) {
        mTakeAwayShopTopView.refresh(canrefresh);
    }

    /**
     * 修改消息接收通知数
     *
     * @param msgCount
     */
    @Subscriber(tag = "tag_index_change_msg_number")
    public void changeMsg(int msgCount) {
        // Forwards the new message count to the top view's badge.
        mTakeAwayShopTopView.changeMsg(msgCount);
    }

    /**
     * Redraws the cart bar from the cache each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        mTakeAwayShopCartView.refreshView();
    }

    /**
     * Cancels the TakeAwayGoodsManageApi requests tagged with this fragment (business status and
     * delivery config) and closes an open tip dialog.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        TakeAwayGoodsManageApi.cancel(this);
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * 请求接口完成成为会员的红包任务
     */
    private void requestOrderRedPacketInfo() {
        // With a store id, marks the become-member red-packet task for the current province and
        // city. Success opens the red-packet screen, adding the id and trade number only when each
        // is non-empty and passing false for "open_red_packet_opening". Error 203 shows the
        // no-red-packet dialog while the fragment is attached, and 201 toasts the message.
        if (!StringUtil.isEmpty(this.mStoreId)) {
            int tag = ConsumerRedPacketApi.completeRedPacketTask(Home.provid, Home.cityId, mStoreId, RedPacketType.BECOME_TO_MEMBER, new BaseMetaCallBack<RedPacketTaskComplateResponse>() {
                @Override
                public void onSuccess(RedPacketTaskComplateResponse obj, int tag) {
                    if (obj.body != null) {
                        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        String redPacketId = obj.body.getHbreceiveinfoid();
                        String trdeno = obj.body.getTrdeno();

                        Intent intent = new Intent(getActivity(), OpenRedPacketDialogActivity.class);
                        if (!AppTools.isEmptyString(redPacketId)) {
                            intent.putExtra("open_red_packet_id", redPacketId);
                        }
                        if (!AppTools.isEmptyString(trdeno)) {
                            intent.putExtra("open_red_packet_trdneo", trdeno);
                        }
                        intent.putExtra("open_red_packet_opening", false);
                        startActivity(intent);
                    }
                }

                @Override
                public void onError(int errorNo, String strMsg, int tag) {
                    if (errorNo == 203 && !isDetached() && getActivity() != null && !getActivity().isFinishing()) {
                        Dialog noProductDialog = RedPacketActivityDialogUtis.createNoRedPacketDialog(getActivity());
                        if (noProductDialog != null) {
                            noProductDialog.show();
                        }
                    } else if (errorNo == 201) {
                        AppTools.showToast(strMsg);
                    }
                    Logger.d(strMsg);
                }
            }, this);
            // Any tag other than -1 means the request was not sent, and the lookup result is only
            // logged.
            if (tag != -1) {
                Logger.d(ParamVerifyCodeContainer.getErrorMsg(tag));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels OkHttp requests still tagged with this fragment before destruction.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }

    /**
     * 加载店铺活动内容
     */
    private void loadStoreActivtys() {
        ApiManager.cancel("getTakwawayStoreActivity");
        if (!StringUtil.isEmpty(mStoreId)) {
            TakeawayApi.getTakwawayStoreActivity(mStoreId, AppTools.getLoginId(), new BaseMetaCallBack<GetTakeawayActivityResponse>() {
                @Override
                public void onSuccess(GetTakeawayActivityResponse obj, int tag) {
                    if (obj.isSuccess() && obj.body != null) {
                        if (obj.body.isShake()) {
                            if (obj.body.activityInfo != null) {
                                storeShakeActivty = obj.body.activityInfo;
                                StoreDetailInfoBean.PromotionTypeList typeList = new StoreDetailInfoBean.PromotionTypeList();
                                typeList.promotionId = obj.body.activityInfo.activityId;
                                typeList.promotionType = 4;
                                typeList.showPromtionMsg = "摇一摇";
                                mHeaderView.setMarqueeViewData(typeList);
                                mPromotionFragment.refreshShakeView();
                            }
                        }
                    }
                }

                @Override
                public void onError(int errorNo, String strMsg, int tag) {
                }
            }, "getTakwawayStoreActivity");
        }
    }

    /**
     * Returns null until the activity request has found a shake activity.
     */
    public GetTakeawayActivityResponse.ActivtyInfo getStoreShakeActivty() {
        return storeShakeActivty;
    }

    /**
     * Shows a centred, fixed notice with a single confirm button.
     */
    private void shakePrizeTips() {
        MBaseSimpleDialog dialog = new MBaseSimpleDialog(getActivity(), null, "你的奖品将在1-5个工作日审核后发出敬请期待", "确定", null);
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * As an inner class it holds the fragment, so the goods list can redraw this screen's cart bar
     * through the interface.
     */
    class TakeAwayRefreshShopCartView implements ITakeawayRefreshShopCartView {

        @Override
        public void refreshShopCartView() {
            mTakeAwayShopCartView.refreshView();
        }
    }
}
