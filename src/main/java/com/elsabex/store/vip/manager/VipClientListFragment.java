/*
 * Shows one store's members or potential members (vipType 0 or 1) as a paged pull-to-refresh list
 * and as map markers, and starts batch actions on the selected rows. onMBaseCreateView reads the
 * arguments, builds the adapter over the shared memberLists, sets up the map and calls initData.
 * The server reply goes to setData, which replaces or extends memberLists, rebuilds the markers
 * and refreshes the selection bar through updateSelect. Event subscribers and the refresh
 * listeners reset or advance pageNum before calling initData, so pageNum must still name the
 * requested page when the reply arrives. showCheck and the select-all state are copied into each
 * Member so the adapter can draw and track checkboxes.
 */
package com.elsabex.store.vip.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.goods.IselectCallBack;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseLoadingFragment;
import com.elsabex.view.MBaseAmapView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.MemberListBean;
import com.alrevex.bean.vipmanager.MemberListBean.Member;
import com.alrevex.bean.vipmanager.TemplateListBean;
import com.alrevex.bean.vipmanager.VipConditionBean;
import com.alrevex.bean.vipmanager.VipDiscountCouponInviteNewsBean;
import com.alrevex.bean.vipmanager.VipUpdateEventBean;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * @Title: VipClientListFragment.java
 * @Description:vip列表界面
 */
public class VipClientListFragment extends MBaseLoadingFragment implements View.OnClickListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, LocationSource, AMapLocationListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener,
        AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter {

    private TextView tv_addCategory;
    private TextView tv_setDiscount;
    private TextView tv_sendCoupons;
    private TextView tv_sendVouchers;
    private ImageView iv_addCategory;
    /**
     * Bar holding the batch action buttons; setCheckImg shows it only while check mode is on and
     * at least one row is selected.
     */
    private LinearLayout ll_showSelectVip;
    private TextView tv_editAll;
    /**
     * Pull-to-refresh container around vipList; its header pull reloads page 1 and its footer pull
     * loads the next page.
     */
    private PullToRefreshView pullRefersh;
    private ListView vipList;
    /**
     * Adapter over memberLists, the same list object setData and the event handlers change in
     * place, so a notifyDataSetChanged call is enough to redraw it.
     */
    private VipClientListAdapter adapter;
    /**
     * 显示的用户列表 会员或潜在会员
     **/
    List<MemberListBean.Member> memberLists;

    /**
     * 会员 或 潜在会员 类型 0:会员，1:潜在会员
     **/
    private int vipType = 0;

    /**
     * 会员筛选条件
     **/
    private String mStartTime;
    /**
     * Date range given at creation through getInstance; initData uses it only while no member
     * filter event has arrived, and header refresh or load-again clears it.
     */
    private String mEndTime;
    /**
     * Member filter from the condition screen; when set it overrides mStartTime and mEndTime in
     * initData.
     */
    private VipConditionBean.VipUserEventBean VipUsereventBean;

    /**
     * 潜在会员筛选条件
     **/
    private VipConditionBean.VipPotentialUserEventBean VipPotentialeventBean;
    /**
     * 当前页码
     */
    private int pageNum = 1;

    private LinearLayout llClientlist;
    private MBaseAmapView mapView;
    private TextView text_map;
    private TextView text_list;

    private TextView tv_vipListTip;
    private ImageView iv_SelectAll;
    /**
     * True while the list is in batch-select mode; it is copied into every Member's showCheck so
     * new pages draw checkboxes the same way.
     */
    private boolean showCheck = false;
    /**
     * Whether every loaded row is selected; updateSelect recomputes it and the select-all button
     * flips it.
     */
    private boolean isSelectAll = false;

    private AMap aMap;
    /**
     * Callback the map hands over in activate; location fixes are forwarded to it, and it is null
     * while location is off.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Created once in activate and released in deactivate, which sets it back to null so a later
     * activate makes a new client.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    //存放所有点的经纬度
    private ArrayList<LatLng> mVipLatLngList;
    //标记用户id
    String userIds = null;

    /**
     * Image options for the info-window avatar: the contact_photo drawable is shown while loading,
     * for an empty URI and on failure, with memory and disk caching.
     */
    private DisplayImageOptions options;

    /**
     * Seven invite message templates; the iv_addCategory handler turns each into a template bean
     * for the invite dialog.
     */
    private String[] invitesStr = {"Hi\uff0c\u4eb2\uff0c\u4e00\u952e\u6413\u6211\u514d\u8d39\u5165\u4f1a\u5566\uff0c\u6765\u4eab\u53d7\u4e13\u5c5e\u60a8\u7684\u4f1a\u5458\u7279\u6743\u5427\u3002",
            "Hi\uff0c\u4eb2\uff0c\u8001\u5ba2\u6237\u76db\u60c5\u56de\u9988\uff0c\u9080\u8bf7\u60a8\u514d\u8d39\u52a0\u5165\u6211\u5e97\u4f1a\u5458\uff0c\u4f1a\u5458\u7279\u6743\u597d\u793c\u7b49\u4f60\u6765\u62ff\u3002",
            "\u8282\u65e5\u798f\u5229\u5927\u653e\u9001\uff0c\u5e97\u4e3b\u558a\u4f60\u5165\u4f1a\u5566\uff0c\u5feb\u52a0\u5165\u4eab\u53d7\u60a8\u7684\u4f1a\u5458\u4e4b\u65c5\u5427\u3002",
            "\u5e97\u4e3b\u7ed9\u4f60\u514d\u8d39\u5165\u4f1a\u798f\u5229\u5566\uff0c\u4e0d\u8981\u767d\u4e0d\u8981\uff0c\u5feb\u70b9\u51fb\u52a0\u5165\u5427\u3002",
            "Hi,\u5165\u4f1a\u5566\u5165\u4f1a\u5566\uff0c\u4eab\u53d7\u66f4\u4f4e\u6298\u6263\uff0c\u66f4\u597d\u670d\u52a1\u3002",
            "Hi,\u7fd4\u6210\u4e3a\u81f3\u5c0a\u4f1a\u5458\uff0c\u4eab\u53d7\u81f3\u5c0a\u670d\u52a1\u4e48\uff0c\u90a3\u5c31\u4ece\u73b0\u5728\u5f00\u59cb\u6413\u6211\u5165\u4f1a\u5427\u3002",
            "Hi,\u4f1a\u5458\u5927\u916c\u5bbe\u6d3b\u52a8\uff0c\u5feb\u52a0\u5165\u4f1a\u5458\uff0c\u4eab\u53d7\u4e13\u5c5e\u670d\u52a1\u5427\u3002"};

    /**
     * Binds the views and their click listeners. It must run after setContentView, which
     * onMBaseCreateView guarantees.
     */
    private void assignViews() {
        tv_addCategory = (TextView) findViewById(R.id.tv_addCategory);
        tv_setDiscount = (TextView) findViewById(R.id.tv_setDiscount);
        tv_sendCoupons = (TextView) findViewById(R.id.tv_sendCoupons);
        tv_sendVouchers = (TextView) findViewById(R.id.tv_sendVouchers);
        iv_addCategory = (ImageView) findViewById(R.id.iv_addCategory);
        tv_addCategory.setOnClickListener(this);
        tv_setDiscount.setOnClickListener(this);
        tv_sendCoupons.setOnClickListener(this);
        tv_sendVouchers.setOnClickListener(this);
        iv_addCategory.setOnClickListener(this);

        ll_showSelectVip = (LinearLayout) findViewById(R.id.ll_showSelectVip);
        tv_editAll = (TextView) findViewById(R.id.tv_editAll);
        pullRefersh = (PullToRefreshView) findViewById(R.id.pull_refersh);
        vipList = (ListView) findViewById(R.id.vipList);


        llClientlist = (LinearLayout) findViewById(R.id.llClientlist);
        mapView = (MBaseAmapView) findViewById(R.id.mapView);
        text_map = (TextView) findViewById(R.id.text_map);
        text_list = (TextView) findViewById(R.id.text_list);
        tv_vipListTip = (TextView) findViewById(R.id.tv_vipListTip);
        iv_SelectAll = (ImageView) findViewById(R.id.iv_SelectAll);

        // Built here so that render can reuse one options object for every marker's info window.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.contact_photo)
                .showImageForEmptyUri(R.drawable.contact_photo)
                .showImageOnFail(R.drawable.contact_photo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // Takeaway stores get no coupon or voucher buttons; INVISIBLE keeps their layout space so
        // the other buttons stay where they are.
        if (RoyalApplication.getInstance().isTakeaway()) {
            tv_sendCoupons.setVisibility(View.INVISIBLE);
            tv_sendVouchers.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Receives the member filter. Every instance gets the event, so only a member-type fragment
     * takes it; it restarts from page 1 with the loading UI.
     */
    @Subscriber(tag = "vip_user_list_tag")
    public void VipUserEventBus(VipConditionBean.VipUserEventBean eventBean) {
        //通知的是会员数据
        if (vipType == 0) {
            pageNum = 1;
            this.VipUsereventBean = eventBean;
            initData(true);
        }
    }

    /**
     * Potential-member counterpart of VipUserEventBus: only a vipType 1 fragment stores the filter
     * and reloads from page 1.
     */
    @Subscriber(tag = "vip_potentialuser_list_tag")
    public void VipPotentialUserEventBus(VipConditionBean.VipPotentialUserEventBean eventBean) {
        if (vipType == 1) {
            pageNum = 1;
            this.VipPotentialeventBean = eventBean;
            initData(true);
        }
    }


    /**
     * 执行删除会员或潜在会员见面 另外一个界面跟新会员用户数据
     *
     * @param tag
     */
    @Subscriber(tag = "Vip_update_UserData_tag")
    public void vipDeleteUserEventBus(String tag) {
        // Another screen has changed user data, so page 1 is reloaded quietly, without the loading
        // UI, keeping the current filters.
        pageNum = 1;
        initData(false);
    }

    /**
     * 执行刷新列表界面
     *
     * @param eventBean
     */
    @Subscriber(tag = "Vip_update_memelist_tag")
    public void vipUpdateUserEventBus(VipUpdateEventBean eventBean) {

        // Edits the list in place for the member type only. The loop finds the Member whose userid
        // matches the event; a delete removes it, and any other update replaces remark_name when
        // the new one is not blank.
        if (vipType == 0) {
            //只有会员数据才需要局部刷新
            if (eventBean != null) {
                Member selectMem = null;
                int userid = eventBean.userid;
                for (Member m : memberLists) {
                    if (m.userid == userid) {
                        selectMem = m;
                        break;
                    }
                }
                if (selectMem != null && memberLists != null) {
                    if (eventBean.isDelete) {
                        memberLists.remove(selectMem);
                        // If fewer than six rows remain after a delete, page 1 is fetched again so
                        // the screen does not look nearly empty. Example: 20 rows, delete one, 19
                        // remain and nothing is fetched; 6 rows, delete one, 5 remain and page 1
                        // reloads.
                        if (memberLists.size() < 6) {
                            pageNum = 1;
                            initData(true);
                        }
                    } else {
                        if (!StringUtil.isBlank(eventBean.remark_name)) {
                            selectMem.remark_name = eventBean.remark_name;
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
        // Markers are rebuilt for both list types, so the map matches whatever memberLists now
        // holds.
        if (memberLists != null && memberLists.size() > 0) {
            addMarkersToMap(memberLists);
        } else {
            clearMap();
        }
    }

    /**
     * 设置选中样式
     *
     * @param isCheck 是否全选
     * @param mSize   选中的数量
     */
    private void setCheckImg(boolean isCheck, int mSize) {

        // Sets the select-all icon, the list title with a count and which action button shows,
        // based on vipType and mSize, the number of selected rows.
        iv_SelectAll.setImageResource(isCheck ? R.drawable.checked : R.drawable.unchecked);

        if (mSize > 0) {
            if (vipType == 0) {
                tv_vipListTip.setText("会员列表(" + mSize + ")");
            } else {
                tv_vipListTip.setText("潜在会员列表(" + mSize + ")");
            }

            // With a selection, the member list shows the text tag button and the potential list
            // shows the invite icon; INVISIBLE keeps the text button's space.
            if (vipType == 0) {
                iv_addCategory.setVisibility(View.GONE);
                tv_addCategory.setVisibility(View.VISIBLE);
            } else {
                iv_addCategory.setVisibility(View.VISIBLE);
                tv_addCategory.setVisibility(View.INVISIBLE);
            }
        } else {
            if (vipType == 0) {
                tv_vipListTip.setText("会员列表");
            } else {
                tv_vipListTip.setText("潜在会员列表");
            }

            if (vipType == 0) {
                iv_addCategory.setVisibility(View.GONE);
                tv_addCategory.setVisibility(View.VISIBLE);
            } else {
                // With nothing selected, the potential list hides both buttons, while the member
                // list keeps showing its tag button.
                iv_addCategory.setVisibility(View.GONE);
                tv_addCategory.setVisibility(View.INVISIBLE);
            }
        }

        // The action bar needs both check mode and at least one selected row.
        if (mSize > 0 && showCheck) {
            ll_showSelectVip.setVisibility(View.VISIBLE);
        } else {
            ll_showSelectVip.setVisibility(View.GONE);
        }
    }

    /**
     * 更新选择状态的提示
     */
    private void updateSelect() {
        // Counts the selected rows and derives isSelectAll. Example: 3 of 5 selected gives
        // isSelectAll false and a title count of 3; 5 of 5 gives true.
        int selectSize = 0;
        for (Member m : memberLists) {
            if (m.isSelect) {
                selectSize++;
            }
        }

        if (selectSize >= memberLists.size()) {
            isSelectAll = true;
        } else {
            isSelectAll = false;
        }
        // On an empty list the check 0 >= 0 would report everything selected, so the icon is
        // hidden and both flags are forced off.
        if (memberLists.size() == 0) {
            iv_SelectAll.setVisibility(View.GONE);
            isSelectAll = false;
            showCheck = false;
        }

        // The button text follows showCheck: one label for leaving batch mode and one for entering
        // it.
        tv_editAll.setText(showCheck ? "完成设置" : "批量设置");
        setCheckImg(isSelectAll, selectSize);
    }

    /**
     * The order matters: arguments, then layout and views, then the adapter over the new
     * memberLists, then the map, and only then the first initData, because setData touches the
     * adapter, the map and the views.
     */
    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);

        // getInstance writes the dates only when both are non-blank; otherwise getString returns
        // null and no date range is applied.
        if (getArguments() != null) {
            vipType = getArguments().getInt("VipType");
            mStartTime = getArguments().getString("mStartTime");
            mEndTime = getArguments().getString("mEndTime");
        }

        setContentView(R.layout.vip_clientlist_fragment);
        assignViews();

        // Starts with the empty-selection title and buttons before any data arrives.
        setCheckImg(false, 0);
        memberLists = new ArrayList<MemberListBean.Member>();

        findViewById(R.id.rl_text_map).setOnClickListener(this);
        findViewById(R.id.rl_text_list).setOnClickListener(this);

        findViewById(R.id.selectCondition).setOnClickListener(this);

        iv_SelectAll.setOnClickListener(this);
        tv_editAll.setOnClickListener(this);
        pullRefersh.setOnHeaderRefreshListener(this);
        pullRefersh.setOnFooterRefreshListener(this);

        // The callback lets row checkbox taps in the adapter recount the selection through
        // updateSelect.
        adapter = new VipClientListAdapter(
                getActivity(),
                R.layout.vip_clientlist_item,
                memberLists,
                vipType,
                new IselectCallBack() {
                    @Override
                    public void selectNum() {
                        updateSelect();
                    }
                });
        vipList.setAdapter(adapter);

        // MapView needs onCreate with the saved state before getMap; the lifecycle overrides below
        // forward the remaining map calls.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        // The list view is shown first; showVipListOnClick below also sets the tab selection to
        // match.
        mapView.setVisibility(View.GONE);
        pageNum = 1;
        initData(true);
        showVipListOnClick();

        // Retry from the base loading screen resets paging, the member filter and the launch date
        // range, so it reloads an unfiltered first page.
        setLoadAgainListener(new IloadingAgainListener() {
            @Override
            public void loadAgain() {
                VipUsereventBean = null;
                pageNum = 1;
                mStartTime = null;
                mEndTime = null;
                initData(true);
            }
        });
    }

    /**
     * 在地图上初始化数据
     */
    private void setUpMap() {
        //设置定位监听
        aMap.setLocationSource(this);
        // 显示默认的定位按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        // 显示定位蓝点并可触发定位
        aMap.setMyLocationEnabled(true);
        // Sets the location display type, then registers this fragment for map-loaded,
        // marker-click and info-window events and as the info-window adapter.
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
        aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
        aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
        aMap.setInfoWindowAdapter(this);
    }

    /**
     * @param showLoadingUi true: 显示Loading界面
     */
    private void initData(boolean showLoadingUi) {
        // First loads and filter changes pass true to show the loading UI; pull-to-refresh passes
        // false because the pull header already shows progress.
        if (showLoadingUi) {
            showLoaingState();
        }
        // The member branch turns the filter into nullable strings for
        // VipManagerApi.getMemberList: a time of 0 or any other field of -1 means "not set" and
        // becomes null. Example: memberRankId -1 is sent as null, and a rank id of 3 is sent as
        // "3".
        if (vipType == 0) {
            String mStartTime = null;
            String mEndTime = null;
            String minPrice = null;
            String maxPrice = null;
            String minDealTimes = null;
            String maxDealTimes = null;
            String memberRankId = null;
            String lable = null;
            String sex = null;
            String cityId = null;
            if (VipUsereventBean != null) {
                if (VipUsereventBean.dealQueryBean != null) {
                    mStartTime = VipUsereventBean.dealQueryBean.mStartTime == 0 ? null : VipUsereventBean.dealQueryBean.mStartTime + "";
                    mEndTime = VipUsereventBean.dealQueryBean.mEndTime == 0 ? null : VipUsereventBean.dealQueryBean.mEndTime + "";
                    minPrice = VipUsereventBean.dealQueryBean.minPrice == -1 ? null : VipUsereventBean.dealQueryBean.minPrice + "";
                    maxPrice = VipUsereventBean.dealQueryBean.maxPrice == -1 ? null : VipUsereventBean.dealQueryBean.maxPrice + "";
                    minDealTimes = VipUsereventBean.dealQueryBean.minDealTimes == -1 ? null : VipUsereventBean.dealQueryBean.minDealTimes + "";
                    maxDealTimes = VipUsereventBean.dealQueryBean.maxDealTimes == -1 ? null : VipUsereventBean.dealQueryBean.maxDealTimes + "";
                }

                if (VipUsereventBean.userQueryBean != null) {
                    memberRankId = VipUsereventBean.userQueryBean.memberRankId == -1 ? null : VipUsereventBean.userQueryBean.memberRankId + "";
                    lable = VipUsereventBean.userQueryBean.lableid == -1 ? null : VipUsereventBean.userQueryBean.lableid + "";
                    sex = VipUsereventBean.userQueryBean.sex == -1 ? null : VipUsereventBean.userQueryBean.sex + "";
                    cityId = VipUsereventBean.userQueryBean.cityId == -1 ? null : VipUsereventBean.userQueryBean.cityId + "";
                }
            } else {
                // Without a filter event, the dates passed at creation are used, or null if none
                // were given.
                mStartTime = this.mStartTime;
                mEndTime = this.mEndTime;
            }
            // Requests page pageNum, 20 rows per page, for the store in Home.storid.
            VipManagerApi.getMemberList(Home.storid, mStartTime, mEndTime, minPrice, maxPrice, minDealTimes, maxDealTimes, memberRankId, lable, sex, cityId, pageNum, 20, new BaseMetaCallBack<MemberListBean>() {

                @Override
                public void onSuccess(MemberListBean resultContent, int statusCode) {
                    // The reply may come after the screen is gone, so views are only touched while
                    // the activity is alive and the fragment is attached.
                    if (getActivity() != null && !getActivity().isFinishing() && !isDetached()) {
                        setData(resultContent);
                    }
                }

                @Override
                public void onError(int statusCode, String error, int errcode) {
                    if (getActivity() != null && !getActivity().isFinishing() && !isDetached()) {
                        pullRefersh.onHeaderRefreshComplete();
                        pullRefersh.onFooterRefreshComplete();
                        showToast(error);
                        // A failed next-page request rolls pageNum back so the next footer pull
                        // asks for the same page again. Example: page 3 fails, pageNum goes back
                        // to 2, and the next pull requests 3 again.
                        if (pageNum > 1) {
                            --pageNum;
                        }
                        // The error screen appears only when nothing has been loaded; otherwise
                        // the rows already shown stay visible.
                        if (memberLists == null || memberLists.size() == 0) {
                            showErrorState();
                        } else {
                            showContentState();
                        }
                    }
                }
            });

        } else {
            //潜在会员
            long mStartTime = 0;
            long mEndTime = 0;
            double minPrice = 0;
            double maxPrice = 0;
            int minDealTimes = 0;
            int maxDealTimes = 0;
            int int_invitTime = 0;
            int sex = 0;
            int cityId = 0;
            if (VipPotentialeventBean != null) {
                if (VipPotentialeventBean.dealQueryBean != null) {
                    mStartTime = VipPotentialeventBean.dealQueryBean.mStartTime == 0 ? 0 : VipPotentialeventBean.dealQueryBean.mStartTime;
                    mEndTime = VipPotentialeventBean.dealQueryBean.mEndTime == 0 ? 0 : VipPotentialeventBean.dealQueryBean.mEndTime;
                    minPrice = VipPotentialeventBean.dealQueryBean.minPrice == -1 ? 0 : VipPotentialeventBean.dealQueryBean.minPrice;
                    maxPrice = VipPotentialeventBean.dealQueryBean.maxPrice == -1 ? 0 : VipPotentialeventBean.dealQueryBean.maxPrice;
                    minDealTimes = VipPotentialeventBean.dealQueryBean.minDealTimes == -1 ? 0 : VipPotentialeventBean.dealQueryBean.minDealTimes;
                    maxDealTimes = VipPotentialeventBean.dealQueryBean.maxDealTimes == -1 ? 0 : VipPotentialeventBean.dealQueryBean.maxDealTimes;
                }

                if (VipPotentialeventBean.userPotentialQueryBean != null) {
                    int_invitTime = VipPotentialeventBean.userPotentialQueryBean.int_invitTime;
                    sex = VipPotentialeventBean.userPotentialQueryBean.sex;
                    cityId = VipPotentialeventBean.userPotentialQueryBean.cityId == -1 ? 0 : VipPotentialeventBean.userPotentialQueryBean.cityId;
                }
            }
        }
    }

    /**
     * Applies one page of results. Page 1 replaces the list and page N appends. Every new row
     * takes the current showCheck, and afterwards the markers and the selection bar are refreshed.
     */
    private void setData(MemberListBean potentialList) {
        pullRefersh.onHeaderRefreshComplete();
        pullRefersh.onFooterRefreshComplete();
        if (potentialList.body != null && potentialList.body.list != null) {
            if (potentialList.body.list.size() > 0) {
                if (pageNum == 1) {
                    if (memberLists != null) {
                        //判断数据列表中是否有记忆造成的数据.有就选中.
                        for (Member member : potentialList.body.list) {
                            // Before the list is cleared, each incoming row that equals an
                            // existing Member keeps that Member's isSelect, so a refresh keeps the
                            // user's selection.
                            if (memberLists.contains(member)) {
                                int index = memberLists.indexOf(member);
                                member.isSelect = memberLists.get(index).isSelect;
                            }
                            member.showCheck = showCheck;
                        }
                        // The list is cleared in place rather than replaced, because the adapter
                        // holds this same list object.
                        memberLists.clear();
                    }
                } else {
                    // Appended rows get only the check mode; their selection starts false.
                    for (Member member : potentialList.body.list) {
                        member.showCheck = showCheck;
                    }
                }

                if (memberLists != null) {
                    memberLists.addAll(potentialList.body.list);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                showContentState();
            } else {
                // An empty page 1 means no users at all. An empty later page means the end of the
                // data: the rows already loaded stay and a no-more-data toast appears.
                if (pageNum == 1) {
                    memberLists.clear();
                    showEmptyState();
                } else {
                    if (memberLists != null && memberLists.size() > 0) {
                        showToast("没有更多数据");
                        showContentState();
                    } else {
                        showEmptyState();
                    }
                }
                // Undoes the increment made by onFooterRefresh, so pageNum stays on the last page
                // that had rows.
                if (pageNum > 1) {
                    --pageNum;
                }
            }
        } else {
            // A missing body or list is treated as an error, even when rows from earlier pages are
            // still held.
            showErrorState();
        }
        //先清楚地图
        if (memberLists != null && memberLists.size() > 0) {
            // Markers are rebuilt from the whole list, not only the new page, because
            // addMarkersToMap first clears the map.
            addMarkersToMap(memberLists);
        } else {
            clearMap();
        }
        // Runs last so the title count and the select-all state match the final contents of
        // memberLists.
        updateSelect();
    }

    /**
     * Routes the view's clicks. Each batch action builds id strings from memberLists through
     * VipUtil.getMemberIds and stops with a toast when the result it checks is empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_addCategory://添加标签---新增
                // Only the ids from the true call are passed to the tag screen.
                String memberIds = VipUtil.getMemberIds(memberLists, true);
                if (TextUtils.isEmpty(memberIds)) {
                    showToast("请选择会员");
                    return;
                }
                Bundle categoryBundle = new Bundle();
                categoryBundle.putString("MemberIdsKey", memberIds);
                intentInto(VipAddCategoryActivity.class, categoryBundle);
                break;
            case R.id.iv_addCategory://邀请潜在会员
                // userIds is kept in a field because the dialog callback below reads it later,
                // after the user picks a template.
                this.userIds = VipUtil.getMemberIds(memberLists, false);
                if (TextUtils.isEmpty(userIds)) {
                    showToast("请选择潜在会员");
                    return;
                }
                List<TemplateListBean.BodyBean> itemBeans = new ArrayList<>();
                for (String str : invitesStr) {
                    TemplateListBean.BodyBean bean = new TemplateListBean.BodyBean();
                    bean.setTemplateName(str);
                    itemBeans.add(bean);
                }
                // The chosen template's text is sent as the invite. A reply whose body reports a
                // sendNum of 0 or less gets a once-a-day toast instead of the success message.
                DialogUtil.getIntance().showInviteDialog(getActivity(), itemBeans, new DialogUtil.IVipListener<TemplateListBean.BodyBean>() {
                    @Override
                    public void selectVipLable(TemplateListBean.BodyBean bean) {
                        showMBaseWaitDialog();
                        VipManagerApi.sendInviteNews(Home.storid, VipUtil.getStoreUserId(), userIds, bean.getTemplateName(), new BaseMetaCallBack<VipDiscountCouponInviteNewsBean>() {
                            @Override
                            public void onSuccess(VipDiscountCouponInviteNewsBean newsBean, int statusCode) {
                                if (getActivity() != null && !getActivity().isFinishing() && !isDetached()) {
                                    closeMBaseWaitDialog();
                                    if (newsBean.body != null && newsBean.body.sendNum <= 0) {
                                        showToast("邀请会员一天只能邀请一次");
                                    } else {
                                        showToast(R.string.inviteMember_success);
                                    }
                                }
                            }

                            @Override
                            public void onError(int statusCode, String error, int errcode) {
                                if (getActivity() != null && !getActivity().isFinishing() && !isDetached()) {
                                    closeMBaseWaitDialog();
                                    showToast(error);
                                }
                            }
                        });
                    }
                });
                break;
            case R.id.tv_setDiscount://设置折扣
                // Both id strings are sent, but only memberIds decides whether to continue.
                memberIds = VipUtil.getMemberIds(memberLists, true);
                userIds = VipUtil.getMemberIds(memberLists, false);

                if (TextUtils.isEmpty(memberIds)) {
                    showToast("请选择会员");
                    return;
                }
                Bundle discountBundle = new Bundle();
                discountBundle.putString("MemberIdsKey", memberIds);
                discountBundle.putString("UserIdsKey", userIds);
                // The target screen uses "2" for potential members and "1" for members, not this
                // fragment's 0/1 numbering.
                if (vipType == 1) {
                    //潜在会员
                    discountBundle.putString("VipType", "2");
                } else {
                    //非潜在会员都是 会员
                    discountBundle.putString("VipType", "1");
                }
                intentInto(VipSetDiscountActivity.class, discountBundle);
                break;
            case R.id.tv_sendCoupons://发送优惠券
                memberIds = VipUtil.getMemberIds(memberLists, true);
                userIds = VipUtil.getMemberIds(memberLists, false);
                if (TextUtils.isEmpty(memberIds)) {
                    showToast("请选择会员");
                    return;
                }
                Bundle couponBundle = new Bundle();
                couponBundle.putString("MemberIdsKey", memberIds);
                couponBundle.putString("UserIdsKey", userIds);
                if (vipType == 1) {
                    //潜在会员
                    couponBundle.putString("VipType", "2");
                } else {
                    //非潜在会员都是 会员
                    couponBundle.putString("VipType", "1");
                }
                intentInto(SendDiscouponActivity.class, couponBundle);
                break;
            case R.id.tv_sendVouchers://发送代金券
                memberIds = VipUtil.getMemberIds(memberLists, true);
                userIds = VipUtil.getMemberIds(memberLists, false);
                if (TextUtils.isEmpty(memberIds)) {
                    showToast("请选择会员");
                    return;
                }
                Bundle vouBundle = new Bundle();
                vouBundle.putString("MemberIdsKey", memberIds);
                vouBundle.putString("UserIdsKey", userIds);
                if (vipType == 1) {
                    //潜在会员
                    vouBundle.putString("VipType", "2");
                } else {
                    //非潜在会员都是 会员
                    vouBundle.putString("VipType", "1");
                }
                intentInto(VipSetVouchersActivity.class, vouBundle);

                break;
            // Toggles batch mode. Every row's selection is cleared and its showCheck updated, so
            // entering or leaving the mode always starts with nothing selected.
            case R.id.tv_editAll:
                // With no rows, batch mode is forced off and nothing else changes.
                if (memberLists == null || memberLists.size() == 0) {
                    tv_editAll.setText("批量设置");
                    this.showCheck = false;
                    return;
                }
                this.showCheck = !showCheck;
                for (Member m : memberLists) {
                    m.showCheck = showCheck;
                    m.isSelect = false;
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                iv_SelectAll.setVisibility(showCheck ? View.VISIBLE : View.GONE);
                tv_editAll.setText(showCheck ? "完成设置" : "批量设置");
                // Leaving batch mode resets the title, the buttons and the action bar as if
                // nothing were selected.
                if (!showCheck) {
                    setCheckImg(false, 0);
                }
                break;
            // Flips between select-all and select-none over every loaded row and updates the icon
            // here directly.
            case R.id.iv_SelectAll:
                if (memberLists == null || memberLists.size() == 0) {
                    return;
                }
                this.isSelectAll = !isSelectAll;//true: 全选, false 全不选
                for (Member m : memberLists) {
                    m.isSelect = isSelectAll;
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                iv_SelectAll.setImageResource(isSelectAll ? R.drawable.checked : R.drawable.unchecked);
                break;
            // Opens the filter screen with this fragment's vipType; the result comes back through
            // the tagged subscribers above.
            case R.id.selectCondition://筛选条件
                Bundle selectBundle = new Bundle();
                selectBundle.putInt("VipType", vipType);
                intentInto(VipConditionActivity.class, selectBundle);
                break;
            case R.id.rl_text_list:
                showVipListOnClick();
                break;
            case R.id.rl_text_map:
                showVipMapOnClick();
                break;
        }

    }

    /**
     * 列表视图
     */
    public void showVipListOnClick() {
        // Tab state and visibility switch together; the list and the map share the space, so
        // exactly one of them is visible.
        text_list.setSelected(true);
        text_map.setSelected(false);
        mapView.setVisibility(View.GONE);
        llClientlist.setVisibility(View.VISIBLE);
    }

    /**
     * 地图视图
     */
    public void showVipMapOnClick() {
        text_list.setSelected(false);
        text_map.setSelected(true);
        mapView.setVisibility(View.VISIBLE);
        llClientlist.setVisibility(View.GONE);

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // pageNum goes up before the request; setData or onError move it back when the page is
        // empty or the request fails.
        ++pageNum;
        initData(false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down clears the member filter and the launch date range, then reloads page 1
        // without the loading UI. VipPotentialeventBean is left unchanged.
        VipUsereventBean = null;
        pageNum = 1;
        mStartTime = null;
        mEndTime = null;
        initData(false);
    }

    /**
     * 返回对象，并传值
     *
     * @param vipType 0:会员，1:潜在会员
     * @return
     */
    public static VipClientListFragment getInstance(int vipType, String mStartTime, String mEndTime) {
        // Puts vipType in the arguments, and the dates only when both are non-blank. Example:
        // ("2024-01-01", "") stores no dates at all.
        VipClientListFragment fragment = new VipClientListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("VipType", vipType);
        if (!StringUtil.isBlank(mStartTime) && !StringUtil.isBlank(mEndTime)) {
            bundle.putString("mStartTime", mStartTime);
            bundle.putString("mEndTime", mEndTime);
        }
        fragment.setArguments(bundle);
        return fragment;
    }


    //==========================地图视图===================================

    @Override
    protected void onMBaseResume() {
        // Forwards resume to the MapView, as its lifecycle requires.
        super.onMBaseResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onMBasePause() {
        super.onMBasePause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onMBaseDestroyView() {
        // Destroys the map and then stops location, so no fixes are delivered after the view is
        // gone.
        super.onMBaseDestroyView();
        if (mapView != null) {
            //销毁视图时执行mMapView.onDestroy ()，实现地图生命周期管理
            mapView.onDestroy();
        }
        //注销
        deactivate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lets the MapView save its own state into the same bundle that onCreate receives later.
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The map calls this when its location layer turns on. The client is created only once,
        // set to high-accuracy mode, given this fragment as its listener and started.
        mListener = listener;
        if (mlocationClient == null) {
            try {
                mlocationClient = new AMapLocationClient(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
                // If the client constructor throws, location stays off. mListener is already set
                // but receives nothing, and a later activate tries again because the client is
                // still null.
                return;
            }
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            //开始定位，使用完后调用stopLocation()取消定位请求
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Stops and releases the client, then clears both references so no stale listener gets
        // fixes.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 定位成功后返回数据
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only fixes with error code 0 are passed on to the map's listener, which draws the
        // location dot.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
            }
        }
    }

    @Override
    public void onMapLoaded() {
        // Fits the camera to the marker points known when the map finishes loading; onMapLoad
        // skips this when the data has not arrived yet.
        onMapLoad(mVipLatLngList);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        // Returns false so the map's own marker-click handling still runs after the info window is
        // shown.
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Markers made by addMarkersToMap carry a VipBean; the click opens that user's detail
        // screen with this list's vipType and the store id.
        if (marker.getObject() != null && marker.getObject() instanceof VipBean) {//判断标记存放的数据
            VipBean vipBean = (VipBean) marker.getObject();
            if (vipBean == null) {
                return;
            }
            String user_id = vipBean.user_id;
            ActivityJumpManager.toVipUserDetail(getActivity(), vipType, Home.storid, user_id);
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Both info-window hooks inflate vip_map_window_layout and fill it through render with the
        // marker's avatar and name.
        View view = getActivity().getLayoutInflater().inflate(R.layout.vip_map_window_layout, null);
        render(marker, view);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.vip_map_window_layout, null);
        render(marker, view);
        return view;
    }

    /**
     * Builds bounds around every point and moves the camera to fit them with 100 pixels of
     * padding. A null or empty list leaves the camera where it is.
     */
    private void onMapLoad(ArrayList<LatLng> latLngs) {
        if (latLngs != null && latLngs.size() > 0) {
            LatLngBounds.Builder b = new LatLngBounds.Builder();
            for (LatLng point : latLngs) {
                b = b.include(point);
            }
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 100));
        }
    }

    /**
     * Loads the avatar URL through the image loader with the shared options and sets the name
     * through HtmlUtil. A marker without an object leaves the view unfilled.
     */
    public void render(Marker marker, View view) {
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView title = (TextView) view.findViewById(R.id.title);
        VipBean vipBean = (VipBean) marker.getObject();
        if (vipBean == null) {
            return;
        }
        getImageLoader().displayImage(vipBean.user_icon, icon, options);
        HtmlUtil.setTextWithHtml(title, vipBean.user_name);
    }


    private void clearMap() {
        if (aMap != null) {
            aMap.clear();
        }
    }

    /**
     * 添加标记点
     *
     * @param list
     */
    private void addMarkersToMap(List<MemberListBean.Member> list) {

        // Clears the map first so markers from earlier pages or deleted rows do not remain, then
        // rebuilds mVipLatLngList for onMapLoad.
        clearMap();
        mVipLatLngList = new ArrayList<LatLng>();
        double latitude;
        double longitude;
        for (int i = 0; i < list.size(); i++) {
            // The coordinates are reset for each member, so a missing or unparseable value becomes
            // 0 and the filter below drops that member.
            latitude = 0;
            longitude = 0;
            MemberListBean.Member m = list.get(i);
            String latitudeStr = m.latitude;
            String longitudeStr = m.longitude;

            // Any parse failure is swallowed. A latitude that parsed before a bad longitude is
            // kept, but the longitude stays 0, so the point is still dropped. Example: latitude
            // "31.2" with longitude "x" gives (31.2, 0) and is skipped.
            try {
                if (!StringUtil.isBlank(latitudeStr)) {
                    latitude = Double.valueOf(latitudeStr);
                }
                if (!StringUtil.isBlank(longitudeStr)) {
                    longitude = Double.valueOf(longitudeStr);
                }
            } catch (Exception e) {

            }

            LatLng latLng = new LatLng(latitude, longitude);
            // A point is skipped when either coordinate equals 0, 1, -1 or -360; only the
            // remaining points get a marker and count toward the camera bounds.
            if (!(latitude == 0 || longitude == 0 || latitude == -1 || longitude == -1 || latitude == 1 || longitude == 1 || latitude == -360 || longitude == -360)) {
                mVipLatLngList.add(latLng);
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng).title(" ").snippet(" ");// 设置marker的标题
                //设置marker是否可拖动
                markerOptions.draggable(true);
                //选择Marker图片
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker(210.0F));
                //设置marker平贴地图
                markerOptions.setFlat(true);
                // The marker carries a VipBean built from the member's userid, remark_name and
                // photo, which render and onInfoWindowClick read back.
                Marker marker = aMap.addMarker(markerOptions);
                marker.setObject(new VipBean(m.userid + "", m.remark_name, m.photo));
            }
        }
    }

    /**
     * Per-marker data: user id as a string, display name and avatar URL. It is an inner class, so
     * each instance keeps a reference to this fragment.
     */
    public class VipBean {
        public VipBean(String userId, String userName, String userIcon) {
            user_id = userId;
            user_icon = userIcon;
            user_name = userName;
        }

        public String user_id;
        public String user_icon;
        public String user_name;
    }

}
