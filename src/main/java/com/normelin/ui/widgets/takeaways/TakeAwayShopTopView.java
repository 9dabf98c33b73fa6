/*
 * Top bar for a takeaway shop page that fades from a transparent overlay to an opaque white bar as
 * setAlpha is driven, and routes taps to search, scan, city selection, back and a "more" popup.
 * The host must call setStoreId and setStoreInfo before search, share, shop detail or pay can act,
 * and initData, refresh and selectCityResult keep the area label and region ids in step with the
 * application's location. It reports back through Callback: refreshShopInfo when the area stays
 * the same or a reload is wanted, onBackClick for the back button, and isTopViewFragmentAdded to
 * gate city changes. payType, chosen in showMore, decides what the popup's pay entry opens.
 */
package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.CityListActivity;
import com.normelin.royal.activity.Mine_activity_shop_detail_code;
import com.normelin.royal.bean.DisplayType;
import com.normelin.royal.bean.ShopBean;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.home.index.star.LocalWindowActivity;
import com.normelin.royal.map.bean.SelectCityInfo;
import com.normelin.royal.shopdetail.ShopDetailActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.LocationCheck;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeawayGoodsSearchInShopActivity;
import com.normelin.ui.popwindows.TakeAwayShopMorePopWindow;
import com.normelin.ui.widgets.ColorTransferImageView;
import com.elsabex.scan.android.CaptureActivity;
import com.elsabex.scancodepay.ScanCodePaymentV2Activity;
import com.elsabex.scancodepay.ScanCodeStoreReceiveActivity;
import com.zalvalin.activity.Home;
import com.alrevex.bean.scancodepay.QRCodeInfoBean;
import com.alrevex.bean.takeaway.body.StoreDetailInfoBean;
import com.alrevex.core.storages.sharedprefer.RoyalHomeGlobalSharedPrefer;
import com.alrevex.core.utils.StringUtil;

import org.simple.eventbus.EventBus;

public class TakeAwayShopTopView extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout mContainerRelativeLayout;
    private RelativeLayout mSearchRelativeLayout;

    private ColorTransferImageView mLocationColorTransferImageView;
    private ColorTransferImageView mSearchColorTransferImageView;
    private ColorTransferImageView mScanColorTransferImageView;
    private ColorTransferImageView mMoreColorTransferImageView;
    private ColorTransferImageView mBackColorTransferImageView;

    private View mLineView;
    private TextView mAreaTextView;
    private TextView mSearchTipTextView;//当前为模拟输入框

    private View mMsgRedDotView;//消息红点
    private View mLocationView;
    private View mBackView;

    private RelativeLayout mMoreRelativeLayout;

    private Callback mCallback;
    /**
     * Last alpha applied by setAlpha, used to skip repeat calls; since it starts at 0, a first
     * setAlpha(0) returns early and leaves the layout's initial colors.
     */
    private float mCurrentAlpha = 0;

    /**
     * Province, city and area ids from the last city picked in the city list; mCityId is sent back
     * to that list as the current selection.
     */
    private String mProviceId = "0";
    private String mCityId = "0";
    private String mAreadId = "0";

    /**
     * Ids taken from RoyalApplication's current location by refresh and initData; selectCityResult
     * compares mCurrentAreaId with the picked area to decide whether to switch views.
     */
    private String mCurrentAreaId = "0";
    private String mCurrentCityId = "0";
    private String mCurrentProvinceId = "0";
    /**
     * Set by setStoreId; search and the shop detail entry do nothing while it is empty, and
     * showMore compares it with Home.storid.
     */
    private String mCurrentStoreId;
    /**
     * Unread chat count last shown by changeMsg, passed to the more popup.
     */
    private int mMsgCount = 0;
    private StoreDetailInfoBean mStoreDetailInfoBean;

    public TakeAwayShopTopView(Context context) {
        super(context);
        initView();
    }


    public TakeAwayShopTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public TakeAwayShopTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Inflates the bar layout into this RelativeLayout at full width and wraps its height, then
     * binds the views and registers this class as the click handler for search, scan, location,
     * back and more.
     */
    private void initView() {
        View rootView = View.inflate(this.getContext(), R.layout.fragment_take_away_shop_top, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, layoutParams);
        mContainerRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_container);
        mSearchRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_search);

        mLocationColorTransferImageView = (ColorTransferImageView) rootView.findViewById(R.id.colorTransferImageView_location);
        mSearchColorTransferImageView = (ColorTransferImageView) rootView.findViewById(R.id.colorTransferImageView_search);
        mScanColorTransferImageView = (ColorTransferImageView) rootView.findViewById(R.id.colorTransferImageView_scan);
        mMoreColorTransferImageView = (ColorTransferImageView) rootView.findViewById(R.id.colorTransferImageView_more);
        mBackColorTransferImageView = (ColorTransferImageView) rootView.findViewById(R.id.colorTransferImageView_back);

        mLineView = rootView.findViewById(R.id.view_line);
        mAreaTextView = (TextView) rootView.findViewById(R.id.tv_area);
        mSearchTipTextView = (TextView) rootView.findViewById(R.id.tv_search_tip);
        mMsgRedDotView = rootView.findViewById(R.id.view_msg_red_dot);

        mLocationView = rootView.findViewById(R.id.ll_location);
        mBackView = rootView.findViewById(R.id.rl_back);
        mLocationView.setOnClickListener(this);
        mBackView.setOnClickListener(this);

        rootView.findViewById(R.id.tv_search_tip).setOnClickListener(TakeAwayShopTopView.this);
        // The scan button is hidden for the "custom" login type, but its click handler is still
        // registered.
        if ("custom".equals(com.zalvalin.activity.Home.loginType)) {
            rootView.findViewById(R.id.rl_qr_code).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.rl_qr_code).setVisibility(View.VISIBLE);//扫一扫
        }
        rootView.findViewById(R.id.rl_qr_code).setOnClickListener(TakeAwayShopTopView.this);

        //更多操作
        mMoreRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_more);
        rootView.findViewById(R.id.rl_more).setOnClickListener(TakeAwayShopTopView.this);

    }


    @Override
    public void onClick(View v) {

        // Every case starts another screen or calls back; the search tip behaves as a fake input
        // that opens the in-shop goods search for the current store.
        switch (v.getId()) {
            case R.id.tv_search_tip:
                if (!TextUtils.isEmpty(mCurrentStoreId)) {
                    Intent intent = new Intent(this.getContext(), TakeawayGoodsSearchInShopActivity.class);
                    intent.putExtra("storeId", mCurrentStoreId);
                    getContext().startActivity(intent);
                }
                break;
            case R.id.rl_qr_code:
                Intent intent = new Intent(this.getContext(), CaptureActivity.class);
                getContext().startActivity(intent);
                break;

            case R.id.ll_location:
                Intent cityIntent = new Intent(this.getContext(), CityListActivity.class);
                // The area name and the picked city id are passed only when the label has text, so
                // an empty label opens the city list with no preselection.
                String name = this.mAreaTextView.getText().toString().trim();
                if (!TextUtils.isEmpty(name)) {
                    cityIntent.putExtra("nowSelectArea", name);
                    cityIntent.putExtra("nowSelectCityId", mCityId);
                }
                getContext().startActivity(cityIntent);
                break;
            case R.id.rl_back:
                if (mCallback != null) {
                    mCallback.onBackClick();
                }
                break;
            case R.id.rl_more:
                showMore();
                break;
        }
    }





    /**
     * Does not call super, so the view's own opacity never changes; alpha from 0 to 1 instead
     * drives the background, icon and text colors, and 0 is the transparent overlay look.
     */
    @Override
    public void setAlpha(float alpha) {

        if (mCurrentAlpha == alpha) {
            return;
        }
        mCurrentAlpha = alpha;
        mContainerRelativeLayout.setBackgroundColor(Color.argb((int) (255 * mCurrentAlpha), 255, 255, 255));

        // Icon and text gray goes linearly from 255 (white) at alpha 0 to 102 (dark gray) at alpha
        // 1; for alpha 0.5 it is 127.5 + 51 = 178.5, cast to 178.
        int grayValue = (int) (255 * (1 - mCurrentAlpha) + 102 * mCurrentAlpha);
        int color = Color.rgb(grayValue, grayValue, grayValue);

        mLocationColorTransferImageView.setColor(color);
        mSearchColorTransferImageView.setColor(color);
        mScanColorTransferImageView.setColor(color);
        mMoreColorTransferImageView.setColor(color);
        mBackColorTransferImageView.setColor(color);

        mAreaTextView.setTextColor(color);
        mSearchTipTextView.setTextColor(color);

        // The search box background must be a GradientDrawable, otherwise this cast throws.
        GradientDrawable drawable = ((GradientDrawable) mSearchRelativeLayout.getBackground());

        // Search box fill goes from 255 at alpha 0 to 242 at alpha 1, and its own alpha from 51 to
        // 255; for alpha 0.5 the fill is 248 and its alpha 153.
        int searchBgColor = (int) (255 * (1 - mCurrentAlpha) + 242 * mCurrentAlpha);
        drawable.setColor(Color.argb((int) (255 * mCurrentAlpha + 51 * (1 - mCurrentAlpha)), searchBgColor, searchBgColor, searchBgColor));

        // The divider only shows when the bar is fully opaque; any value below 1 hides it.
        mLineView.setVisibility(mCurrentAlpha == 1 ? View.VISIBLE : View.INVISIBLE);

    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private void refreshShopInfo() {
        if (mCallback != null) {
            mCallback.refreshShopInfo();
        }
    }

    /**
     * Opens the store's code page from the bean given to setStoreInfo and does nothing until one
     * is set; the ShopBean carries name, id and owner user id with empty information text.
     */
    public void share() {
        if (mStoreDetailInfoBean != null) {
            Intent intent = new Intent(this.getContext(), Mine_activity_shop_detail_code.class);
            String storeID = mStoreDetailInfoBean.getStoreid();
            intent.putExtra("storeCodeId", storeID);
            String logo = mStoreDetailInfoBean.getLogo();
            intent.putExtra("storeLogo", logo);
            intent.putExtra("isTakeAwayStore", true);
            Bundle b = new Bundle();
            ShopBean shopBean = new ShopBean();
            shopBean.setStorename(mStoreDetailInfoBean.getStorename());
            shopBean.setStoreid(mStoreDetailInfoBean.getStoreid());
            shopBean.setSotreUserId(mStoreDetailInfoBean.getUserid());
            shopBean.setInformation("");
            b.putSerializable("shopBean", shopBean);
            intent.putExtras(b);
            getContext().startActivity(intent);
        }

    }

    /**
     * Opens the local window screen with the application's current province, city and area ids and
     * Home's location name, flagged as coming from another window.
     */
    private void toLocalWindow() {
        Intent intent = new Intent(this.getContext(), LocalWindowActivity.class);
        intent.putExtra("provinceId", RoyalApplication.getInstance().getProvinceId());
        intent.putExtra("cityId", RoyalApplication.getInstance().getCityId());
        intent.putExtra("areaId", RoyalApplication.getInstance().getAreaId());
        intent.putExtra("selectName", com.zalvalin.activity.Home.nowLocationName);
        intent.putExtra("other_local_window", true);
        getContext().startActivity(intent);
    }

    /**
     * Picks payType and shows the more popup under the more button; the popup's callbacks run
     * later, when the user taps an entry.
     */
    private void showMore() {
        // 0 when this is the user's own store and they are not a custom user; 1 when the bar is
        // not in other-store mode, the store is not theirs and they are not a custom user. payType
        // is not reset here, so when neither holds it keeps its last value, initially 2.
        if (StringUtil.equals(mCurrentStoreId, com.zalvalin.activity.Home.storid) && !BaseActivity.isCustomUser()) {
            payType = 0;
        }
        if (!isOtherStore() && !StringUtil.equals(mCurrentStoreId, com.zalvalin.activity.Home.storid) && !BaseActivity.isCustomUser()) {
            payType = 1;
        }
        TakeAwayShopMorePopWindow window = new TakeAwayShopMorePopWindow(getContext(), mMsgCount, payType, new TakeAwayShopMorePopWindow.Callback() {
            @Override
            public void onChatClick() {
                IntentUtil.startChatService(TakeAwayShopTopView.this.getContext());
                ActivityJumpManager.toMine_fragment_chat_main(TakeAwayShopTopView.this.getContext());
            }

            @Override
            public void onShopDetailInfoClick() {
                if (!StringUtil.isEmpty(mCurrentStoreId)) {
                    Intent intent = new Intent(TakeAwayShopTopView.this.getContext(), ShopDetailActivity.class);
                    intent.putExtra("storeid", mCurrentStoreId);
                    getContext().startActivity(intent);
                }
            }

            @Override
            public void onQrcodePayClick() {
                // With payType 0 the owner collects payment on the receive screen; any other value
                // goes through intentOnlinePay.
                if (payType == 0) {
                    Intent intent = new Intent(TakeAwayShopTopView.this.getContext(), ScanCodeStoreReceiveActivity.class);//收款
                    getContext().startActivity(intent);
                } else {
                    intentOnlinePay();//付款

                }
            }

            @Override
            public void onShareClick() {
                share();
            }

            @Override
            public void onLocalWindowClick() {
                toLocalWindow();
            }

            @Override
            public void onCollectClick() {
                ActivityJumpManager.toMine_activity_CollectActivity(TakeAwayShopTopView.this.getContext(), "2");
            }
        });

        window.showAsDropDown(mMoreRelativeLayout);
    }

    /**
     * @param count 传-1时读取全部未读消息数，否则直接使用传入的消息数
     */
    public void changeMsg(int count) {
        // -1 means read the total unread count from ChatUnReadNumManager; any count above 0 shows
        // the red dot, and 0 or below hides it.
        if (count == -1) {
            count = ChatUnReadNumManager.getUnReadNum();
        }
        mMsgCount = count;
        mMsgRedDotView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }


    public interface Callback {
        /**
         * 更改选择地址要刷新首页数据
         */
        void refreshShopInfo();

        void onBackClick();

        boolean isTopViewFragmentAdded();
    }

    /**
     * 根据当前定位刷新区域名称，区域变化时刷新店铺信息
     */
    public void refresh(String storeID) {
        // When Home has a location name, copies the application's region ids, shows the name, and
        // asks for a shop refresh only if the name differs from the label text read just before.
        if (!TextUtils.isEmpty(com.zalvalin.activity.Home.nowLocationName)) {
            mCurrentAreaId = RoyalApplication.getInstance().getAreaId();
            mCurrentCityId = RoyalApplication.getInstance().getCityId();
            mCurrentProvinceId = RoyalApplication.getInstance().getProvinceId();

            String areaName = mAreaTextView.getText().toString().trim();
            mAreaTextView.setText(com.zalvalin.activity.Home.nowLocationName);

            if (com.zalvalin.activity.Home.nowLocationName != null && !com.zalvalin.activity.Home.nowLocationName.equals(areaName)) {
                refreshShopInfo();
            }

        } else if (!TextUtils.isEmpty(com.zalvalin.activity.Home.storid)) {
            // With no location name but a store id in Home, the shop is reloaded without touching
            // the label.
            refreshShopInfo();

        } else {
            // With neither, it geocodes the last saved coordinates and shows a toast; nothing
            // happens if no longitude was saved. The latitude must then also parse, or parseDouble
            // throws.
            String converted_longitude = RoyalHomeGlobalSharedPrefer.getInstance().getString("last_correct_longtitude", "");
            String converted_latitude = RoyalHomeGlobalSharedPrefer.getInstance().getString("last_correct_latitude", "");
            if (!TextUtils.isEmpty(converted_longitude)) {
                LatLonPoint startPoint = new LatLonPoint(Double.parseDouble(converted_latitude),
                        Double.parseDouble(converted_longitude));
                LocationCheck.geoCode(this.getContext(), startPoint);
                AppTools.showToast(this.getContext(), "\u7f51\u7edc\u5f02\u5e38");
            }

        }

    }


    /**
     * Ignores picks with an empty name. Otherwise it saves the ids and label, and stops there if
     * the callback reports its fragment is not added.
     */
    public void selectCityResult(SelectCityInfo cityInfo) {
        String cityName = cityInfo.selectName;
        if (!AppTools.isEmptyString(cityName)) {
            mProviceId = cityInfo.provid;
            mCityId = cityInfo.cityid;
            mAreadId = cityInfo.areaid;

            mAreaTextView.setText(cityName);

            if (mCallback != null && !mCallback.isTopViewFragmentAdded()) {
                return;
            }
            // An empty area id on either side, or a different area, posts a DisplayType on
            // "tag_change_to_star"; for current "12" and picked "15" the event is posted, and only
            // the same area falls through to refreshShopInfo.
            if (AppTools.isEmpty(mCurrentAreaId) || AppTools.isEmpty(mAreadId)) {
                DisplayType displayType = new DisplayType(false, mAreadId, mCityId, mProviceId, cityName, true);
                EventBus.getDefault().post(displayType, "tag_change_to_star");
            } else if (!mCurrentAreaId.equals(mAreadId)) {
                DisplayType displayType = new DisplayType(false, mAreadId, mCityId, mProviceId, cityName, true);
                EventBus.getDefault().post(displayType, "tag_change_to_star");
            } else {
                refreshShopInfo();
            }
        }
    }

    public void setStoreId(String storeID) {
        mCurrentStoreId = storeID;
    }


    /**
     * Fills the label from Home's location name, stores the current area id and loads the unread
     * count through changeMsg(-1).
     */
    public void initData() {
        mAreaTextView.setText(com.zalvalin.activity.Home.nowLocationName);
        mCurrentAreaId = RoyalApplication.getInstance().getAreaId();
        changeMsg(-1);
    }

    /**
     * set当前店铺
     */
    public void setStoreInfo(StoreDetailInfoBean storeDetailInfoBean) {
        mStoreDetailInfoBean = storeDetailInfoBean;
    }

    /**
     * Swaps the location entry for a back button; after this isOtherStore returns true.
     */
    public void hideLocation() {
        mLocationView.setVisibility(View.GONE);
        mBackView.setVisibility(View.VISIBLE);
    }

    /**是否是从其他店铺跳转过来
     */
    public boolean isOtherStore(){
        // Other-store mode is read from the location entry's visibility, which only hideLocation
        // sets to GONE here.
        if(mLocationView.getVisibility()==View.GONE){
            return true;
        }else return false;
    }

    /**
     * Set by showMore and read when the popup's pay entry is tapped.
     */
    int payType = 2; //0:自己的店铺，二维码收钱；1:加入的店铺，只能扫商家二维码付钱


    /**
     * Sends a user who is not logged in to login; otherwise it needs the store bean from
     * setStoreInfo and does nothing without it.
     */
    private void intentOnlinePay(){
            if(!AppTools.isLogin()){
                ActivityJumpManager.toMine_activity_LoginActivity(getContext());
            }else{
                if (mStoreDetailInfoBean != null) {
                    Intent intent = null;
                    // Shopkeeper value 0 opens scan-to-pay with the store's name, address and id;
                    // any other value opens the receive screen.
                    if (mStoreDetailInfoBean.getShopkeeper() == 0) {
                        QRCodeInfoBean qrCodeInfo = new QRCodeInfoBean();
                        qrCodeInfo.storeName = mStoreDetailInfoBean.getStorename();
                        qrCodeInfo.storeAddress = mStoreDetailInfoBean.getDetail_addr();
                        qrCodeInfo.storeId = mStoreDetailInfoBean.getStoreid();
                        //扫描二维码付款
                        intent = ScanCodePaymentV2Activity.obtainIntent(getContext(), qrCodeInfo);
                    } else {
                        //会员二维码收款
                        intent = new Intent(getContext(), ScanCodeStoreReceiveActivity.class);
                    }
                    getContext().startActivity(intent);
                }
            }
    }



}
