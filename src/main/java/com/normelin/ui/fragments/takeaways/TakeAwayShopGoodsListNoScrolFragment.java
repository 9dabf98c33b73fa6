/*
 * Shows a store's takeaway menu as two linked lists: a category list and a goods list for the
 * chosen category. getViews reads the store id and an optional good id from the arguments, then
 * initData fetches the categories. On success it loads either the class that holds the requested
 * good (empty class id plus good id) or the first category. loadClassGoodsInfo fills the goods
 * adapter, caches the list by class id and, when a good was requested, scrolls it into view.
 * Category taps go through onCategoryChoose, which serves a cached list or fetches it, and a
 * voucher strip changes with login state.
 */
package com.normelin.ui.fragments.takeaways;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.interfaces.ITakeawayRefreshShopCartView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.adapters.takeaways.TakeAwayFoodAdapter;
import com.normelin.ui.adapters.takeaways.TakeAwayFoodNoScrolAdapter;
import com.normelin.ui.adapters.takeaways.TakeAwayFoodsTypeNoScrolAdapter;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.takeaway.GetAllTkotClassResponse;
import com.alrevex.bean.takeaway.GetTkotGoodsByClassResponse;
import com.alrevex.bean.takeaway.GetTkotGoodsByClassResponse.Goods;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.DeviceUtils;
import com.alrevex.widget.lzy.HeaderScrollHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 外卖店铺商品列表
 */
public class TakeAwayShopGoodsListNoScrolFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer, TakeAwayFoodsTypeNoScrolAdapter.Callback,View.OnClickListener {
    /**
     * Wrapped by mBaseLayoutContainer, so the loading, empty and error views of the category
     * request cover the whole content area.
     */
    private LinearLayout contentLayout;
    private ListView mFoodTypeListView;
    private RecyclerView mFoodRecyclerView;

    /**
     * Wraps only the goods RecyclerView, so a failed or empty per-class load leaves the category
     * list usable.
     */
    private MBaseLayoutContainer classGoodsLayoutContainer;
    private MBaseLayoutContainer mBaseLayoutContainer;

    private TakeAwayFoodsTypeNoScrolAdapter mFoodTypeAdapter;   //分类列表适配器

    private TakeAwayFoodNoScrolAdapter mFoodAdapter;
    /**
     * Comes from the host activity in onAttach. It is handed to the goods adapter and told after
     * every successful goods load.
     */
    private TakeAwayFoodAdapter.Callback mFoodAdapterCallback;//商品适配器交互回调

    private LinearLayoutManager mFoodLayoutManager;


    private LinearLayout mVouchersLayout;  //代金券布局
    private LinearLayout mLookVouchersLayout;
    private TextView mMineVouchersTextView;
    private TextView mGoToRecharge;

    private LinearLayout mLoginLookVouchersLayout;
    private TextView mLoginLookTextView; //代金券
    private TextView mLoginGoToRecharge;

    /**
     * Good to select and scroll to after loading; empty means none. Set from the arguments and
     * from refreshSetData, and always passed to the adapter's setData so the good stays marked
     * whenever its list is shown.
     */
    private String goodId = "";
    private String mStoreId;
    private ITakeawayRefreshShopCartView refreshShopCartView;
    /**
     * Holds -100 until initData or onCategoryChoose stores a real class id. The goods retry click
     * sends it as text.
     */
    private int classId = -100;

    /**
     * Keyed by the class id the server returns, not the one requested, so a load by good id is
     * cached under the class that was found. Nothing in this class removes entries.
     */
    private Map<Integer, List<Goods>> classGoodsCacheMap;

    private HeaderScrollHelper.ScrollableContainer mSubScrollable;


    /**
     * Last goods list put in the adapter; setStoreStatus re-applies it with a new closed flag.
     */
    private List<Goods> goodsList;
    /**
     * Tags passed to ApiManager so each loader can cancel its own earlier call before starting a
     * new one.
     */
    private final String ALL_TLO_CLASS_TAG = "all_tlo_class_tag";
    private final String CLASSID_GOODS_TAG = "classid_goods_tag";

    /**
     * The two bundle keys set here are the ones getViews reads back.
     */
    public static TakeAwayShopGoodsListNoScrolFragment getIntent(String storeId, String goodId) {
        TakeAwayShopGoodsListNoScrolFragment fragment = new TakeAwayShopGoodsListNoScrolFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_store_id", storeId);
        bundle.putString("key_goodid", goodId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * getViews also reads the arguments and starts the category request, so loading begins as soon
     * as the view is built.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_take_away_shop_goods_list_no_scrol, container, false);
        getViews(view);
        return view;
    }

    /**
     * The host activity must implement TakeAwayFoodAdapter.Callback, or this cast throws
     * ClassCastException. onAttach runs before onCreateView, so the callback is already set when
     * getViews builds the goods adapter with it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mFoodAdapterCallback = (TakeAwayFoodAdapter.Callback) activity;
    }

    /**
     * Redraws the goods rows and re-evaluates login state each time the fragment comes back, for
     * example after returning from the login screen started by toLogin.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mFoodAdapter != null) {
            mFoodAdapter.notifyDataSetChanged();
        }
        //[个人信息代金券或者余额相关]
        initPersonInfo();
    }


    /**
     * Sets up two state containers. The page-level retry reruns refreshSetData with the current
     * ids, and the goods-level retry reloads the current classId with goodId.
     */
    private void initLayoutContainer() {
        mBaseLayoutContainer = new MBaseLayoutContainer(contentLayout);
        mBaseLayoutContainer.getMbaseLayout().setLoadingViewProgress(com.alrevex.api.R.layout.mbaselayout_load_animation);
        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View ev, View selfView, IMBaseLayout mBaseLayout) {
                refreshSetData(mStoreId, goodId);
            }
        });
        classGoodsLayoutContainer = new MBaseLayoutContainer(mFoodRecyclerView);
        classGoodsLayoutContainer.getMbaseLayout().setLoadingViewProgress(com.alrevex.api.R.layout.mbaselayout_load_animation);
        classGoodsLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View ev, View selfView, IMBaseLayout mBaseLayout) {
                loadClassGoodsInfo("" + classId, goodId);
            }
        });
    }

    /**
     * Order matters here: the adapters and initLayoutContainer must exist before initData runs,
     * because initData shows the loading view on mBaseLayoutContainer and its callback fills both
     * adapters.
     */
    private void getViews(View view) {
        mFoodTypeListView = (ListView) view.findViewById(R.id.lv_food_type);

        mFoodRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_food);

        mLookVouchersLayout = (LinearLayout) view.findViewById(R.id.look_vouchers_layout);
        mMineVouchersTextView = (TextView) view.findViewById(R.id.mine_vouchers_text_view);
        mGoToRecharge = (TextView) view.findViewById(R.id.go_to_recharge);
        mLoginLookVouchersLayout = (LinearLayout) view.findViewById(R.id.login_look_vouchers_layout);
        mVouchersLayout = (LinearLayout) view.findViewById(R.id.ll_vouchers_layout);
        mLoginLookTextView = (TextView) view.findViewById(R.id.login_look_text_view);
        mLoginGoToRecharge = (TextView) view.findViewById(R.id.login_go_to_recharge);
        mGoToRecharge.setOnClickListener(this);
        mLoginGoToRecharge.setOnClickListener(this);
        mLoginLookTextView.setOnClickListener(this);
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);

        mFoodTypeAdapter = new TakeAwayFoodsTypeNoScrolAdapter(getActivity(), this);

        mFoodTypeListView.setAdapter(mFoodTypeAdapter);

        mFoodTypeListView.addFooterView(View.inflate(getActivity(), R.layout.common_footer, null));

        mFoodLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mFoodRecyclerView.setLayoutManager(mFoodLayoutManager);

        mFoodAdapter = new TakeAwayFoodNoScrolAdapter(getActivity(), mFoodAdapterCallback);
        mFoodRecyclerView.setAdapter(mFoodAdapter);
        // Finishes a jump that moToPosition flagged with moveState. On the next scroll callback
        // the flag is cleared first, so this runs once. If mIndex maps to a visible child (n =
        // mIndex minus the first visible position), the list scrolls by that child's top, which
        // brings the child to the list's upper edge.
        mFoodRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (moveState) {
                    moveState = false;
                    int n = mIndex - mFoodLayoutManager.findFirstVisibleItemPosition();
                    if (0 <= n && n < mFoodRecyclerView.getChildCount()) {
                        int top = mFoodRecyclerView.getChildAt(n).getTop();
                        mFoodRecyclerView.scrollBy(0, top);
                    }
                }
            }
        });
        initLayoutContainer();

        classGoodsCacheMap = new HashMap<>();

        // Without arguments nothing is loaded here; data then arrives only through refreshSetData.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mStoreId = bundle.getString("key_store_id");
            goodId = bundle.getString("key_goodid");
            mFoodAdapter.setStoreId(mStoreId);
            initData();
        }
    }


    /**
     * The header scroll helper tracks the goods list through this; the category list is exposed
     * separately by getSubScrollable.
     */
    @Override
    public View getScrollableView() {
        return mFoodRecyclerView;
    }

    /**
     * A cached class is shown at once with no request. Otherwise the class is fetched with an
     * empty good id, but the goodId field still reaches setData in the callback, so the good stays
     * marked if it is in this class.
     */
    @Override
    public void onCategoryChoose(int clssId) {//切换分类
        classId = clssId;
        if (classGoodsCacheMap.containsKey(classId)) {
            goodsList = classGoodsCacheMap.get(classId);
            mFoodAdapter.setData(goodsList, goodId);
        } else {
            loadClassGoodsInfo(classId + "", "");//清除goodId，否则在切换类别时，总是跳转到goodId商品所在的类别
        }
    }

    /**
     * Lets the host redraw the goods rows without reloading; does nothing before the view exists.
     */
    public void refreshGoodsList() {
        if (mFoodAdapter != null) {
            mFoodAdapter.notifyDataSetChanged();
        }
    }

    /**
     * No part of the goods list sticks under the header.
     */
    @Override
    public int getStickyHeight() {
        return 0;
    }


    /**
     * Created lazily and then reused, so every caller gets the same wrapper around the category
     * ListView.
     */
    public HeaderScrollHelper.ScrollableContainer getSubScrollable() {
        if (mSubScrollable == null) {
            mSubScrollable = new HeaderScrollHelper.ScrollableContainer() {
                @Override
                public View getScrollableView() {
                    return mFoodTypeListView;
                }  // 外卖 默认设置为0

                @Override
                public int getStickyHeight() {
                    return 0;
                }
            };
        }
        return mSubScrollable;
    }

    /**
     * Stores the ids and reloads only once the view exists (mFoodAdapter non-null). Ids stored
     * earlier are replaced in getViews by the arguments whenever arguments are present. An empty
     * good id is not pushed to the adapter, so the adapter keeps whatever good id it had.
     */
    public void refreshSetData(String storeId, String ggggId) {
            this.goodId = ggggId;
            this.mStoreId = storeId;
            if (mFoodAdapter != null) {
                if (!AppTools.isEmpty(goodId))
                    mFoodAdapter.setGoodId(goodId);
                mFoodAdapter.setStoreId(mStoreId);
                initData();
            }
    }


    public void setRefreshShopCartViewCallBack(ITakeawayRefreshShopCartView refreshShopCartView) {
        this.refreshShopCartView = refreshShopCartView;
    }


    //[获取个人信息的代金券或者余额]
    private void initPersonInfo() {
        // Hidden first, so either early return leaves the strip hidden; it shows only once the
        // goods adapter has rows. The custom login type check runs last and hides it whatever the
        // login state.
        mVouchersLayout.setVisibility(View.GONE);
        if (mFoodAdapter == null) {
            return;
        }
        if (mFoodAdapter.getItemCount() <= 0) {
            return;
        }
        mVouchersLayout.setVisibility(View.VISIBLE);
        if (AppTools.isLogin()) {
            mLookVouchersLayout.setVisibility(View.VISIBLE);
            mLoginLookVouchersLayout.setVisibility(View.GONE);
            // The balance text is built from the user's points value.
            mMineVouchersTextView.setText("您的代金券余额: ¥" + RoyalApplication.getInstance().getUserInfoBean().getPoints() + ", ");
        } else {
            mLookVouchersLayout.setVisibility(View.GONE);
            mLoginLookVouchersLayout.setVisibility(View.VISIBLE);
        }
        if (Home.loginType.equals("custom")) {
            mVouchersLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取商品分类
     */
    private void initData() {
        if (StringUtil.isEmpty(mStoreId))
            return;

        // Cancels any earlier category request so its late reply cannot overwrite this one.
        ApiManager.cancel(ALL_TLO_CLASS_TAG);

        mBaseLayoutContainer.showLoadingViewProgressWithAnimation("努力加载中...");
        String androidID = DeviceUtils.getAndroidId(getActivity());
        String serialNumber = DeviceUtils.getSerialNumber(getActivity());
        String iemi = DeviceUtils.getIMEI(getActivity());
        String mac = DeviceUtils.getLocalMac(getActivity());
        String deviceId = DeviceUtils.getDeviceId(getActivity());
        String installId = DeviceUtils.getInstallionId(getActivity());
        ApiManager.getAllTkotClass(mStoreId, getUserId(), androidID, deviceId, serialNumber, iemi, mac, "a", installId,
                new BaseMetaCallBack<GetAllTkotClassResponse>() {
                    @Override
                    public void onSuccess(GetAllTkotClassResponse getAllTkotClassResponse, int code) {
                        // Drops the reply once the fragment is detached or its activity is gone,
                        // so no views are touched after that.
                        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        if (getAllTkotClassResponse != null && getAllTkotClassResponse.getBody() != null) {
                            if (getAllTkotClassResponse.getBody().size() > 0) {
                                mBaseLayoutContainer.showContentView();
                                //初始化余额代金券
                                initPersonInfo();
                                mFoodTypeAdapter.setData(getAllTkotClassResponse.getBody());
                                // Tells the cart view to refresh once the categories are known.
                                if (refreshShopCartView != null)
                                    refreshShopCartView.refreshShopCartView();

                                if (!StringUtil.isEmpty(goodId)) {//进入页面是否有跳转到指定商品的任务。若有，则切换到商品所在的分类
                                    // The request carries only the good id; the matching category
                                    // is highlighted later, in the goods callback, from the class
                                    // id in the response.
                                    loadClassGoodsInfo("", goodId);
                                } else {
                                    // With no target good, the first category is highlighted and
                                    // loaded at once.
                                    classId = getAllTkotClassResponse.getBody().get(0).getClassid();
                                    mFoodTypeAdapter.choosePosition(classId);
                                    loadClassGoodsInfo(classId + "", "");
                                }

                            } else {
                                mBaseLayoutContainer.showEmptyView();
                            }


                        } else {
                            mBaseLayoutContainer.showInternetExceptionView();
                        }
                    }

                    @Override
                    public void onError(int code, String msg, int flag) {
                        mBaseLayoutContainer.showInternetExceptionView();
                    }
                }, ALL_TLO_CLASS_TAG);
    }

    /**
     * With a loaded list, the list and the closed flag are set together; otherwise only the flag
     * is passed on.
     */
    public void setStoreStatus(boolean storeClosed) {
        if (mFoodAdapter != null && goodsList != null) {
            mFoodAdapter.setData(goodsList, storeClosed);
        } else {
            if (mFoodAdapter != null)
                mFoodAdapter.setStoreIsClosed(storeClosed);
        }
    }

    @Override
    public void onClick(View view) {
        // Both login views open the login screen. Recharge needs an attached activity and, inside
        // toGoToRecharge, a logged-in user.
        switch (view.getId()) {
            case R.id.go_to_recharge:
                if (getActivity() != null) {
                    toGoToRecharge();
                }
                break;
            case R.id.login_go_to_recharge:
                toLogin();
                break;
            case R.id.login_look_text_view:
                toLogin();
                break;
            default:
                break;
        }
    }

    /**
     * 去登陆
     */
    private void toLogin() {
        // Opens login with the just-login extra set to true and FLAG_ACTIVITY_NEW_TASK added to
        // the intent.
        if (getActivity() != null) {
            Intent msg = new Intent(getActivity(), Mine_activity_LoginActivity.class);
            msg.putExtra("intent_key_just_login", true);
            msg.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(msg);
        }
    }

    /**
     * 去充值
     */
    private void toGoToRecharge() {
        // Does nothing when logged out. The argument 2 is passed on to ActivityJumpManager
        // unchanged.
        if (AppTools.isLogin()) {
            ActivityJumpManager.toAllPaymentActivity(getActivity(), 2);
        }

    }

    /**
     * The classId and goodId parameters shadow the fields: they only shape the request, while the
     * selection below uses the goodId field. For example, onCategoryChoose sends "" here, so there
     * is no scroll, yet the field's good stays marked if present.
     */
    private void loadClassGoodsInfo(String classId, String goodId) {
        // Cancels an earlier goods request so a slow reply for an old category cannot replace the
        // newer list.
        ApiManager.cancel(CLASSID_GOODS_TAG);

        classGoodsLayoutContainer.showLoadingViewProgressWithAnimation("努力加载中...");
        String androidID = DeviceUtils.getAndroidId(getActivity());
        String serialNumber = DeviceUtils.getSerialNumber(getActivity());
        String iemi = DeviceUtils.getIMEI(getActivity());
        String mac = DeviceUtils.getLocalMac(getActivity());
        String deviceId = DeviceUtils.getDeviceId(getActivity());
        String installId = DeviceUtils.getInstallionId(getActivity());
        ApiManager.getTkotGoodsByClass(classId, goodId, mStoreId, getUserId(), androidID, deviceId, serialNumber, iemi, mac, "a", installId,
                new BaseMetaCallBack<GetTkotGoodsByClassResponse>() {
                    @Override
                    public void onSuccess(GetTkotGoodsByClassResponse response, int code) {
                        if (getActivity() != null && !isDetached() && response != null && !getActivity().isFinishing()) {

                            if (response.getBody() != null && response.getBody().size() > 0) {
                                classGoodsLayoutContainer.showContentView();
                                // Only the first class in the reply is used.
                                goodsList = response.getBody().get(0).getGoodsList();
                                classGoodsCacheMap.put(response.getBody().get(0).getClassid(), goodsList);
                                // Lets the host react every time a goods list is loaded.
                                mFoodAdapterCallback.onFoodSelectChange();

                                // When the request carried a good id, its class is highlighted,
                                // the good selected and the list scrolled to it.
                                if (!StringUtil.isEmpty(goodId)) {
                                    mFoodTypeAdapter.choosePosition(response.getBody().get(0).getClassid());
                                    mFoodAdapter.setData(goodsList, TakeAwayShopGoodsListNoScrolFragment.this.goodId);//找到指定的商品，并选中
                                    moToPosition(goodId);
                                } else {
                                    mFoodAdapter.setData(goodsList, TakeAwayShopGoodsListNoScrolFragment.this.goodId);
                                }


                            } else {
                                classGoodsLayoutContainer.showEmptyView();
                            }

                        }
                    }

                    @Override
                    public void onError(int code, String msg, int flag) {
                        classGoodsLayoutContainer.showInternetExceptionView();
                    }
                }, CLASSID_GOODS_TAG);
    }

    /**
     * Linear scan comparing goodId with each good's id as text. The counter rises before each
     * test, so a match on the first good returns 0. For example, ids 5, 9, 12 with "9" give 1.
     */
    private int findGoodPositionFromList(String goodId) {
        if (goodsList != null && !AppTools.isEmpty(goodId)) {
            int selectPosition = -1;
            for (Goods goods : goodsList) {
                selectPosition++;
                if (goods != null && goodId.equals(goods.getGoodsid() + ""))
                    return selectPosition;
            }
        }
        // When no goods id matches, -1 comes back, as for an empty list, a null list or an empty
        // goodId.
        return -1;
    }

    /**
     * moveState is set by moToPosition and cleared by the scroll listener; mIndex is the adapter
     * position that listener aligns.
     */
    private boolean moveState = false;
    private int mIndex = 0;

    /**
     * Picks a scroll strategy from the visible range. With positions 3 to 8 visible: target 2 uses
     * scrollToPosition, which brings it in at the top. Target 5 is child 5 - 3 = 2, and scrolling
     * by that child's top moves it to the top edge. Target 15 uses scrollToPosition, which only
     * brings it into view, and sets moveState so the scroll listener can align the row afterward.
     */
    private void moToPosition(String goodId) {
        int firstItem = mFoodLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mFoodLayoutManager.findLastVisibleItemPosition();
        int selectPosition = findGoodPositionFromList(goodId);

        if (selectPosition <= firstItem) {
            mFoodRecyclerView.scrollToPosition(selectPosition);
        } else if (selectPosition <= lastItem) {
            int top = mFoodRecyclerView.getChildAt(selectPosition - firstItem).getTop();
            mFoodRecyclerView.scrollBy(0, top);
        } else {
            mFoodRecyclerView.scrollToPosition(selectPosition);
            moveState = true;
        }
    }
}
