/*
 * Lets a store edit its takeaway delivery settings: one to-door delivery type with fare, hours,
 * minimum order and radius, plus self-pickup and dine-in options. The factory puts the saved
 * config list, the available send types and a service status into the arguments. onMBaseCreateView
 * reads them, builds the views, applies availability and then fills the views from the saved
 * configs. Range changes redraw a circle around the store on an AMap map and re-zoom the camera.
 * Saving gathers the view values into config beans, sends them as Gson JSON for the current store,
 * and closes the screen on success.
 */
package com.normelin.ui.fragments.takeaways;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayDistributionManageHelper;
import com.normelin.ui.widgets.takeaways.TakeAwayDistributionChoiceView;
import com.normelin.ui.widgets.takeaways.TakeAwayDistributionFareView;
import com.normelin.ui.widgets.takeaways.TakeAwayDistributionRangeOptionsView;
import com.normelin.ui.widgets.takeaways.TakeAwayDistributionSelfHelpView;
import com.normelin.ui.widgets.takeaways.TakeAwayDistributionSendMinOrderPriceView;
import com.normelin.ui.widgets.takeaways.TakeAwayDistributionSendTimeView;
import com.normelin.ui.widgets.takeaways.TakeAwayWoLianDispatchExplainView;
import com.elsabex.MBaseFragment;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.takeaway.StoreAvailableSendTypeResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreDistributionConfigBean;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;

/**
 * Acts as listener for the range options view, the delivery choice view, the save and back clicks,
 * and map touches, so all user input is routed through this one fragment.
 */
public class TakeAwayDistributionManageFragment extends MBaseFragment implements TakeAwayDistributionRangeOptionsView.OnDistributionRangeChangeListener, View.OnClickListener, AMap.OnMapTouchListener , TakeAwayDistributionChoiceView.OnDistributionTypeListener {
    /**
     * Bundle key for the service status; the two lists use fixed literal keys inside getInstance
     * and onMBaseCreateView, which must stay in step.
     */
    private static final String STORE_SERVICE_STATUS = "store_service_status";
    private TakeAwayDistributionFareView mDistributionFareView;
    private TextureMapView mMapView;
    private AMap aMap;//地图控制器
    private ScrollView mScrollView;
    private TakeAwayDistributionSelfHelpView mDistributionSelfHelpGet;
    private TakeAwayDistributionSelfHelpView mDistributionSelfHelpDine;
    private TakeAwayDistributionChoiceView mDistributionChoiceView;
    private TakeAwayDistributionSendTimeView mDistributionSendTimeView;
    private TakeAwayDistributionSendTimeView mDistributionSelfTimeView;
    private TakeAwayDistributionSendTimeView mDistributionFoodTimeView;
    private LatLng mStoreLatlng;
    private TakeAwayDistributionSendMinOrderPriceView mSendMinOrderPriceView;
    private LinearLayout mCityWideDistributionExplain;
    /**
     * Delivery radius in metres, used directly as the circle radius; 0 means no range has been
     * chosen, and saveChange refuses a non-WOLIAN delivery while it stays 0.
     */
    private int mDistributionRange = 0;
    /**
     * Fare text read from the fare view during saveChange; it is only refreshed on the non-WOLIAN
     * path.
     */
    private String mUserOutFee;
    private TakeAwayWoLianDispatchExplainView mWoLianDispatchExplainView;
    private TakeAwayDistributionRangeOptionsView mRangeOptionsView;
    private ArrayList<TakeAwayStoreDistributionConfigBean> mConfigBeanList;
    private ArrayList<StoreAvailableSendTypeResponse.BodyBean> mSendTypeList;
    /**
     * The single range circle currently on the map; it is removed before a new one is added so
     * only one is ever drawn.
     */
    private Circle mCircle;
    /**
     * Camera zoom levels indexed by whole kilometres of range, so larger ranges zoom further out;
     * indexes past the end use the last entry.
     */
    private float[]mapScans={15,15,14,14,13.5f,13,13,12.7f,12};
    private Button mBtnSave;
    /**
     * Copied from the arguments; any value other than 2 disables self-pickup, dine-in and the save
     * button in initAvailableSendType.
     */
    private int mCurrentServiceStatus;

    /**
     * A null list is simply not stored, so getSerializable later returns null for that key and the
     * matching init step is skipped.
     */
    public static TakeAwayDistributionManageFragment getInstance(ArrayList<TakeAwayStoreDistributionConfigBean> configList, ArrayList<StoreAvailableSendTypeResponse.BodyBean> sendTypeList,int serviceStatus) {
        TakeAwayDistributionManageFragment fragment = new TakeAwayDistributionManageFragment();
        Bundle arguments = new Bundle();
        if (configList != null) {
            arguments.putSerializable("key_bundle_data_1", configList);
        }
        if (sendTypeList != null) {
            arguments.putSerializable("key_bundle_data_2", sendTypeList);
        }

        arguments.putInt(STORE_SERVICE_STATUS,serviceStatus);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);

        // Unchecked casts back to the list types written by getInstance; they stay null when the
        // factory was given null lists.
        mConfigBeanList = (ArrayList<TakeAwayStoreDistributionConfigBean>) getArguments().getSerializable("key_bundle_data_1");
        mSendTypeList = (ArrayList<StoreAvailableSendTypeResponse.BodyBean>) getArguments().getSerializable("key_bundle_data_2");
        mCurrentServiceStatus = getArguments().getInt(STORE_SERVICE_STATUS);
        setContentView(R.layout.fragment_take_away_distribution_manage);

        //地图
        mMapView = (TextureMapView) findViewById(R.id.texture_map_view);
        // The map view needs its onCreate forwarded before getMap is used, and the bundle lets it
        // restore its own state.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        // Order matters: initView finds the views and the save button that initAvailableSendType
        // then enables or disables, and initData fills those same views.
        initView();
        initAvailableSendType();

        // With no saved configs the views keep their defaults and no range circle is drawn.
        if (mConfigBeanList != null && mConfigBeanList.size() > 0) {
            initData();
        }
    }

    private void initView() {

        // The scroll view id comes from a different library's R class than the other views.
        mScrollView = (ScrollView) findViewById(com.alrevex.R.id.scrollView);

        mDistributionSelfHelpGet = (TakeAwayDistributionSelfHelpView) findViewById(R.id.distribution_self_help_get);
        mDistributionSelfHelpDine = (TakeAwayDistributionSelfHelpView) findViewById(R.id.distribution_self_help_dine);
        mDistributionChoiceView = (TakeAwayDistributionChoiceView) findViewById(R.id.distribution_to_door_choice);
        // Delivery type taps come back through onDistributionType, which switches which panels are
        // shown.
        mDistributionChoiceView.setOnDistributionTypeListener(this);

        mDistributionSelfTimeView = (TakeAwayDistributionSendTimeView) findViewById(R.id.distribution_self_time);
        mDistributionSelfTimeView.setTimeTitle("到店时间");
        mDistributionFoodTimeView = (TakeAwayDistributionSendTimeView) findViewById(R.id.distribution_food_time);
        mDistributionFoodTimeView.setTimeTitle("堂食时间");
        mDistributionSendTimeView = (TakeAwayDistributionSendTimeView) findViewById(R.id.distribution_send_time);
        mDistributionSendTimeView.setTimeTitle("配送时间");

        mSendMinOrderPriceView = (TakeAwayDistributionSendMinOrderPriceView) findViewById(R.id.distribution_send_order_price);
        mDistributionFareView = (TakeAwayDistributionFareView) findViewById(R.id.distribution_fare);
        mRangeOptionsView = (TakeAwayDistributionRangeOptionsView) findViewById(R.id.take_away_distribution_range);
        mRangeOptionsView.setDistributionRangeChangeListener(this);


        // The store position has to be resolved before initLocation, which needs it for the camera
        // and marker; aMap was already obtained in onMBaseCreateView.
        initStoreLatLng();
        aMap.setOnMapTouchListener(this);
        initLocation();

        mBtnSave = (Button) findViewById(R.id.btn_save_change);
        mBtnSave.setOnClickListener(this);
        // Moves focus to a placeholder view so no input field grabs focus and opens the keyboard
        // at start.
        findViewById(R.id.edit_focus).requestFocus();

        mCityWideDistributionExplain = (LinearLayout) findViewById(R.id.ll_city_wide_distribution_explain);

        mWoLianDispatchExplainView=(TakeAwayWoLianDispatchExplainView)findViewById(R.id.wo_lian_explain);
    }

    /**
     * Each available send type switches on or off the control for that type; type ids outside the
     * five cases are ignored.
     */
    private void initAvailableSendType() {
        if (mSendTypeList != null) {
            for (StoreAvailableSendTypeResponse.BodyBean bean : mSendTypeList) {
                switch (bean.getSendtypeid()) {
                    case TakeAwayDistributionManageHelper.SEND_TYPE_CITYWIDE:// 同城配
                        mDistributionChoiceView.setCityWideDistributionAvailable(bean.isIsAvailable());
                        break;
                    case TakeAwayDistributionManageHelper.SEND_TYPE_STORE:// 商家配送
                        mDistributionChoiceView.setStoreDistributionAvailable(bean.isIsAvailable());
                        break;
                    case TakeAwayDistributionManageHelper.SEND_TYPE_SELFGET:// 自提
                        mDistributionSelfHelpGet.setAvailable(bean.isIsAvailable());
                        break;
                    case TakeAwayDistributionManageHelper.SEND_TYPE_WOLIAN:
                        mDistributionChoiceView.setWolianDistributionAvailable(bean.isIsAvailable());
                        break;
                    case TakeAwayDistributionManageHelper.SEND_TYPE_FOOD:// 堂食
                        mDistributionSelfHelpDine.setAvailable(bean.isIsAvailable());
                        break;
                }
            }
        }
        // Runs after the per-type flags, so when the status is not 2 it overrides whatever
        // availability the server reported for self-pickup and dine-in.
        if(mCurrentServiceStatus!=2){
            //闲时状态,不可以更改自提,不可以保存修改
            mDistributionSelfHelpGet.setAvailable(false);

            mDistributionSelfHelpDine.setAvailable(false);

            mBtnSave.setEnabled(false);
        }

    }


    /**
     * Walks the saved configs in order; each non-null bean fills either the self-pickup, the
     * dine-in or the delivery views, and null entries are skipped.
     */
    private void initData() {

        for (int i = 0; i < mConfigBeanList.size(); i++) {
            TakeAwayStoreDistributionConfigBean bean = mConfigBeanList.get(i);
            if (bean == null) {
                continue;
            }
            // Self-pickup beans carry a validity option, an auto-refund flag (1 means on) and
            // their own opening hours.
            if (bean.sendtypeid == TakeAwayDistributionManageHelper.SEND_TYPE_SELFGET) {
                //自提
                mDistributionSelfHelpGet.setValidityOption(bean.orderPeriodValidity);

                mDistributionSelfHelpGet.setOverdueRefund(bean.orderExpiredAutoPayback==1);

                mDistributionSelfTimeView.setDistributionSendTime(bean.sendIsAllday == 1, bean.sendHourStart, bean.sendHourEnd);
                mDistributionSelfTimeView.setVisibility(View.VISIBLE);

                // When self-pickup is the only saved config, it also fills the shared fare, time,
                // minimum price and range views, since no delivery bean will do that.
                if (mConfigBeanList.size()==1){
                    initDistributionData(bean);
                }

            } else if (bean.sendtypeid == TakeAwayDistributionManageHelper.SEND_TYPE_FOOD) {
                //堂食
                mDistributionSelfHelpDine.setValidityOption(bean.orderPeriodValidity);

                mDistributionSelfHelpDine.setOverdueRefund(bean.orderExpiredAutoPayback==1);

                mDistributionFoodTimeView.setDistributionSendTime(bean.sendIsAllday == 1, bean.sendHourStart, bean.sendHourEnd);
                mDistributionFoodTimeView.setVisibility(View.VISIBLE);

                if (mConfigBeanList.size()==1){
                    initDistributionData(bean);
                }
            } else {
                // Any other send type is treated as the to-door delivery choice; the second
                // argument is true only when the service status is 2.
                mDistributionChoiceView.setDistributionChoice(bean.sendtypeid,mCurrentServiceStatus==2);

                initDistributionData(bean);

                // WOLIAN delivery has no editable hours or minimum order price here, so those
                // panels are hidden for it.
                if (bean.sendtypeid == TakeAwayDistributionManageHelper.SEND_TYPE_WOLIAN){
                    mDistributionSendTimeView.setVisibility(View.GONE);
                    mSendMinOrderPriceView.setVisibility(View.GONE);
                }else{
                    mDistributionSendTimeView.setVisibility(View.VISIBLE);
                    mSendMinOrderPriceView.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * Fills the shared delivery panels from one bean and then redraws the map for its range. Fares
     * are formatted with 2 decimals and the minimum order with 0.
     */
    private void initDistributionData(TakeAwayStoreDistributionConfigBean bean) {

        mDistributionFareView.setDistributionChoice(bean.sendtypeid);
        mDistributionFareView.setDistributionFee(StringUtil.moneyFormat(bean.sendFare, 2),StringUtil.moneyFormat(bean.sendPayToRider, 2));

        mDistributionSendTimeView.setDistributionSendTime(bean.sendIsAllday == 1, bean.sendHourStart, bean.sendHourEnd);

        mSendMinOrderPriceView.setSendMinOrderPrice(StringUtil.moneyFormat(bean.minOrderPrice, 0));
        mDistributionRange = bean.sendRange;
        // Keeps the range options view in step with the stored range so that its selection matches
        // the circle drawn next.
        mRangeOptionsView.setCurrentRange(mDistributionRange);

        refreshMapDistributionRange();
    }


    @Override
    public void onDistributionType(int choice) {
        findViewById(R.id.edit_focus).requestFocus();
        mCityWideDistributionExplain.setVisibility(choice == TakeAwayDistributionManageHelper.SEND_TYPE_WOLIAN ? View.GONE : View.VISIBLE);
        mWoLianDispatchExplainView.setVisibility(choice==TakeAwayDistributionManageHelper.SEND_TYPE_WOLIAN?View.VISIBLE:View.GONE);

        mDistributionSendTimeView.setVisibility(choice==TakeAwayDistributionManageHelper.SEND_TYPE_WOLIAN?View.GONE:View.VISIBLE);

        mDistributionFoodTimeView.setVisibility(choice==TakeAwayDistributionManageHelper.SEND_TYPE_FOOD?View.VISIBLE:View.GONE);
        mDistributionSelfTimeView.setVisibility(choice==TakeAwayDistributionManageHelper.SEND_TYPE_SELFGET?View.VISIBLE:View.GONE);

        mSendMinOrderPriceView.setVisibility(choice==TakeAwayDistributionManageHelper.SEND_TYPE_WOLIAN?View.GONE:View.VISIBLE);
        // The fare view is not switched to WOLIAN, so it keeps showing the last non-WOLIAN choice.
        if (choice != TakeAwayDistributionManageHelper.SEND_TYPE_WOLIAN) {
            mDistributionFareView.setDistributionChoice(choice);
        }
    }

    @Override
    public void onDistributionRange(int distributionRange) {
        mDistributionRange = distributionRange;
        refreshMapDistributionRange();
    }

    /**
     * Redraws the range circle and moves the camera; nothing happens when the store has no
     * coordinates.
     */
    private void refreshMapDistributionRange() {
        if (mStoreLatlng == null) {
            return;
        }
        if (mCircle != null) {
            mCircle.remove();
        }
        mCircle = aMap.addCircle(new CircleOptions()
                .center(mStoreLatlng)
                .radius(mDistributionRange)//设置半径单位为米
                .strokeColor(Color.rgb(30, 144, 255))//设置颜色
                .fillColor(Color.argb(20, 1, 1, 1))
                .strokeWidth(2));

        // Integer division picks the zoom by kilometres: a range of 2500 gives index 2 and zoom
        // 14, while 12000 gives index 12, which is clamped to 8 and zoom 12.
        int index=mDistributionRange/1000;

        index=index>=mapScans.length?mapScans.length-1:index;

        float scan=mapScans[index];
        // Centres on the store with zero tilt and bearing and animates over 300 ms with no
        // callback.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(mStoreLatlng,scan , 0, 0));
        aMap.animateCamera(cameraUpdate, 300, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_save_change) {
            saveChange();
        } else if (id == com.alrevex.api.R.id.titleBarBack) {
            finish();
        }
    }

    /**
     * Builds one bean for the chosen delivery type, one for self-pickup and one for dine-in when
     * each is chosen, then uploads them as a single JSON array.
     */
    private void saveChange() {
        int userPickValidityMin = mDistributionSelfHelpGet.getSelectedValidityMin();
        int userPickOverdueRefund = mDistributionSelfHelpGet.getOverdueRefund() ? 1 : 0;

        int dinePickValidityMin = mDistributionSelfHelpDine.getSelectedValidityMin();
        int dineOverdueRefund = mDistributionSelfHelpDine.getOverdueRefund() ? 1 : 0;

        int distributionType = mDistributionChoiceView.getDistributionChoice();
        // A value of -1 means nothing was chosen; saving needs either a delivery type or a
        // self-pickup validity, while dine-in alone is not enough.
        if (distributionType == -1 && userPickValidityMin == -1) {
            showToast("请选择配送方式");
            return;
        }

        ArrayList<TakeAwayStoreDistributionConfigBean> sendBeans = new ArrayList<>();

        if (distributionType != -1) {
            // 周围商圈配送
            String startEndTime[] = null;
            String minOrderPrice;
            // WOLIAN skips hours, minimum price, fare and range checks, and its minimum order is
            // saved as 0.
            if (distributionType == TakeAwayDistributionManageHelper.SEND_TYPE_WOLIAN) {
                minOrderPrice = "0";
            } else {
                startEndTime = mDistributionSendTimeView.getSendStartEndTime();
                // These early returns leave without a toast in this method, so the save is simply
                // abandoned when a field gives null or empty.
                if (startEndTime == null) {
                    return;
                }
                minOrderPrice = mSendMinOrderPriceView.getSendMinOrderPrice();
                if (StringUtil.isEmpty(minOrderPrice)) {
                    return;
                }

                mUserOutFee = mDistributionFareView.getDistributionSendFare();
                if (StringUtil.isEmpty(mUserOutFee)) {
                    return;
                }

                if (mDistributionRange == 0) {
                    showToast("请设置配送范围");
                    return;
                }
            }

            TakeAwayStoreDistributionConfigBean sculBean = new TakeAwayStoreDistributionConfigBean();
            sculBean.minOrderPrice = Double.parseDouble(minOrderPrice);

            // With no time array, as on the WOLIAN path, the bean covers the whole day from 00:00
            // to 23:59.
            sculBean.sendHourStart = startEndTime != null ? startEndTime[0] : "00:00";
            sculBean.sendHourEnd = startEndTime != null ? startEndTime[1] : "23:59";
            // The all-day flag is still read from the delivery time view even for WOLIAN, whose
            // time view is hidden.
            sculBean.sendIsAllday = mDistributionSendTimeView.getSendTimeType();
            sculBean.sendRange = mDistributionRange;
            sculBean.sendTypeName = TakeAwayDistributionManageHelper.getSendTypeName(distributionType);
            sculBean.sendtypeid = distributionType;

            if (distributionType != TakeAwayDistributionManageHelper.SEND_TYPE_WOLIAN) {
                // The fare is only set for non-WOLIAN types, where the earlier check already
                // rejected an empty fare.
                sculBean.sendFare = Double.parseDouble(StringUtil.isEmpty(mUserOutFee) ? "0" : mUserOutFee);
            }
            sendBeans.add(sculBean);
        }

        // A negative validity means self-pickup is off, so no bean is added for it.
        if (userPickValidityMin >= 0) {
            String[] startEndTime = mDistributionSelfTimeView.getSendStartEndTime();
            TakeAwayStoreDistributionConfigBean bean = new TakeAwayStoreDistributionConfigBean();
            // A null time array from the self-pickup time view falls back to the full day instead
            // of aborting the save.
            bean.sendHourStart = startEndTime != null ? startEndTime[0] : "00:00";
            bean.sendHourEnd = startEndTime != null ? startEndTime[1] : "23:59";
            bean.sendIsAllday = mDistributionSelfTimeView.getSendTimeType();
            bean.sendTypeName = TakeAwayDistributionManageHelper.getSendTypeName(TakeAwayDistributionManageHelper.SEND_TYPE_SELFGET);
            bean.sendtypeid = TakeAwayDistributionManageHelper.SEND_TYPE_SELFGET;

            bean.orderExpiredAutoPayback = userPickOverdueRefund;
            bean.orderPeriodValidity = userPickValidityMin;

            sendBeans.add(bean);
        }

        // Same rule for dine-in: a negative validity leaves it out of the upload.
        if (dinePickValidityMin >= 0) {
            String[] startEndTime = mDistributionFoodTimeView.getSendStartEndTime();
            TakeAwayStoreDistributionConfigBean bean = new TakeAwayStoreDistributionConfigBean();
            bean.sendHourStart = startEndTime != null ? startEndTime[0] : "00:00";
            bean.sendHourEnd = startEndTime != null ? startEndTime[1] : "23:59";
            bean.sendIsAllday = mDistributionFoodTimeView.getSendTimeType();
            bean.sendTypeName = TakeAwayDistributionManageHelper.getSendTypeName(TakeAwayDistributionManageHelper.SEND_TYPE_FOOD);
            bean.sendtypeid=TakeAwayDistributionManageHelper.SEND_TYPE_FOOD;

            bean.orderExpiredAutoPayback = dineOverdueRefund;
            bean.orderPeriodValidity = dinePickValidityMin;

            sendBeans.add(bean);
        }

        // The whole list, from zero to three beans, is serialised as one JSON array for the store
        // id held in Home.storid.
        String sendConfigJson = new Gson().toJson(sendBeans);

        showMBaseWaitDialog();
        // The call returns -1 when its parameters pass checking; any other code is turned into a
        // message and the wait dialog is closed at once.
        int code = TakeAwayGoodsManageApi.updateStoreDistributionConfig(Home.storid, sendConfigJson, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse data, int updateId) {
                // The response can arrive after the fragment is gone, so the dialog, toast and
                // finish are skipped when it is detached or its activity is null or finishing.
                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                showToast("保存成功");
                finish();
            }

            @Override
            public void onError(int updateId, String errorMsg, int errorCode) {
                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                showToast(errorMsg);
                closeMBaseWaitDialog();
            }
        }, this);
        // A non -1 code means no request was sent, so the callbacks will not close the dialog.
        if (code != -1) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(code));
            closeMBaseWaitDialog();
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        mScrollView.requestDisallowInterceptTouchEvent(true);
    }

    //初始化定位
    private void initLocation() {
        // Without store coordinates no camera move or marker is made, and
        // refreshMapDistributionRange returns early too.
        if (mStoreLatlng == null) {
            return;
        }

        // The same value sets the start zoom and the marker's z-index.
        int zoomInt = 15;
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mStoreLatlng, zoomInt);
        aMap.animateCamera(cameraUpdate);

        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked);
        //定义显示店铺位置的图标
        MarkerOptions overlay = new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(icon)//设置覆盖物图标
                .position(mStoreLatlng)//设置覆盖物经纬度
                .draggable(true)//设置覆盖物可拖动
                .period(10)
                .zIndex(zoomInt);// 设置覆盖物Z轴数值
        // The marker is added once and never kept or moved by this code, while the range circle is
        // replaced on every refresh.
        aMap.addMarker(overlay);
        aMap.getUiSettings().setScaleControlsEnabled(true);//比例尺
    }

    /**
     * Resolves the store position once from the user store bean held by the application; it stays
     * null when either coordinate is missing, and later calls return the cached value.
     */
    private LatLng initStoreLatLng() {
        if (mStoreLatlng == null) {
            UserStoreBean userBoItem = RoyalApplication.getInstance().getUserStoreBean();
            if (userBoItem != null) {
                //获取店铺经纬度
                if (userBoItem.getLatitude() != null && userBoItem.getLongitude() != null) {
                    mStoreLatlng = new LatLng(userBoItem.getLatitude(), userBoItem.getLongitude());
                }
            }
        }
        return mStoreLatlng;
    }

    @Override
    protected void onMBaseResume() {
        super.onMBaseResume();

        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onMBasePause() {
        super.onMBasePause();

        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }

        super.onDestroy();
        TakeAwayGoodsManageApi.cancel(this);

        if(mDistributionSelfHelpGet!=null){
            mDistributionSelfHelpGet.onDestroyView();
        }

        if(mDistributionSelfHelpDine!=null){
            mDistributionSelfHelpDine.onDestroyView();
        }
    }
}
