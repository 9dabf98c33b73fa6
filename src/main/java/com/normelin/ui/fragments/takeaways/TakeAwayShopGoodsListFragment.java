/*
 * Shows a shop's goods as a category list on the left and a sticky-header recycler list of goods
 * on the right, loading both from one request keyed by store id. The factory puts the store and
 * goods ids in arguments; getViews reads them and calls initData, whose callback fills both
 * adapters. It also refreshes the cart cache and the voucher bar, then scrolls to the requested
 * good. Tapping a category scrolls the goods list through smoothMoveToPosition. Scrolling the
 * goods list highlights the category of its first visible item. The host activity must implement
 * TakeAwayFoodAdapter.Callback and is told whenever goods reload.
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

import com.normelin.models.storages.caches.TakeAwayShopCartCache;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.interfaces.ITakeawayRefreshShopCartView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.adapters.takeaways.TakeAwayFoodAdapter;
import com.normelin.ui.adapters.takeaways.TakeAwayFoodsTypeAdapter;
import com.normelin.utils.ToastUtil;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.takeaway.GetStoreClassGoodsResponse;
import com.alrevex.bean.takeaway.body.StoreGoodsBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.DeviceUtils;
import com.alrevex.widget.lzy.HeaderScrollHelper;
import com.alrevex.widget.stickyrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.List;

/**
 * 外卖店铺详情页面商品列表Fragment
 */

public class TakeAwayShopGoodsListFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer, TakeAwayFoodsTypeAdapter.Callback, View.OnClickListener {
    /**
     * View
     */
    private MBaseLayoutContainer mMBaseLayoutContainer;

    private ListView mFoodTypeListView;
    private TakeAwayFoodsTypeAdapter mFoodTypeAdapter;

    private RecyclerView mFoodRecyclerView;
    private TakeAwayFoodAdapter mFoodAdapter;
    private TakeAwayFoodAdapter.Callback mFoodAdapterCallback;
    private LinearLayoutManager mFoodLayoutManager;

    private TextView mMineVouchersTextView;

    private LinearLayout mLookVouchersLayout;

    private LinearLayout mLoginLookVouchersLayout;

    private TextView mGoToRecharge;

    private TextView mLoginLookTextView;

    private TextView mLoginGoToRecharge;
    private LinearLayout mVouchersLayout;


    /**
     * 其他参数
     */
    private String mStoreId;
    /**
     * Created lazily by getSubScrollable and reused on later calls.
     */
    private HeaderScrollHelper.ScrollableContainer mSubScrollable;
    /**
     * Set when the target item lay below the visible range, so the next scroll callback must
     * finish the alignment.
     */
    private boolean mMove = false;
    /**
     * Adapter position of the last item requested through smoothMoveToPosition, read by the scroll
     * listener when mMove is set.
     */
    private int mFoodIndex = 0;

    /**
     * 商店的商品列表
     */
    private List<StoreGoodsBean> goodsList;

    private ITakeawayRefreshShopCartView refreshShopCartView;

    /**
     * Id of the good to jump to after loading; an empty value means no jump.
     */
    private String goodId = "";

    /**
     * @param storeId
     * @param gooId
     * @return
     */
    public static TakeAwayShopGoodsListFragment getIntent(String storeId, String gooId) {
        // Arguments are read back in getViews, so a fragment built here starts loading as soon as
        // its view is created.
        TakeAwayShopGoodsListFragment fragment = new TakeAwayShopGoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_store_id", storeId);
        bundle.putString("key_goodid", gooId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View fragmentView = inflater.inflate(R.layout.fragment_take_away_shop_goods_list, container, false);
        getViews(fragmentView);
        return fragmentView;
    }

    private void initLayoutContainer(View container) {
        mMBaseLayoutContainer = new MBaseLayoutContainer(container);
        mMBaseLayoutContainer.setFullOnClick(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //宿主Activity必须实现TakeAwayFoodAdapter.Callback
        mFoodAdapterCallback = (TakeAwayFoodAdapter.Callback) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mFoodAdapter != null) {
            // Redraws items from the adapter's current state and re-evaluates the voucher bar,
            // since login state may have changed while the page was hidden.
            mFoodAdapter.notifyDataSetChanged();
        }
        initPersonInfo();
    }

    private void getViews(View container) {
        initLayoutContainer(container.findViewById(R.id.layout_take_away_shop_goods));
        mFoodTypeListView = container.findViewById(R.id.lv_food_type);
        mFoodRecyclerView = container.findViewById(R.id.recyclerView_food);
        //vouchers
        mLookVouchersLayout = container.findViewById(R.id.look_vouchers_layout);
        mMineVouchersTextView = container.findViewById(R.id.mine_vouchers_text_view);
        mGoToRecharge = container.findViewById(R.id.go_to_recharge);
        mLoginLookVouchersLayout = container.findViewById(R.id.login_look_vouchers_layout);
        mVouchersLayout = container.findViewById(R.id.ll_vouchers_layout);
        mLoginLookTextView = container.findViewById(R.id.login_look_text_view);
        mLoginGoToRecharge = container.findViewById(R.id.login_go_to_recharge);
        mGoToRecharge.setOnClickListener(this);
        mLoginGoToRecharge.setOnClickListener(this);
        mLoginLookTextView.setOnClickListener(this);
        //food type
        mFoodTypeAdapter = new TakeAwayFoodsTypeAdapter(getActivity(), this);
        mFoodTypeListView.setAdapter(mFoodTypeAdapter);
        mFoodTypeListView.addFooterView(View.inflate(getActivity(), R.layout.common_footer, null));

        //foodRecycler
        mFoodLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mFoodRecyclerView.setLayoutManager(mFoodLayoutManager);
        mFoodAdapter = new TakeAwayFoodAdapter(getActivity(), mFoodAdapterCallback);
        mFoodRecyclerView.setAdapter(mFoodAdapter);
        mFoodRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // After scrollToPosition brought a far target only to the bottom edge, this second
                // step moves it up to sit just under the sticky header; mMove is cleared first so
                // the scrollBy below does not repeat it.
                if (mMove) {
                    mMove = false;
                    // Converts the adapter position into a child index among the visible views;
                    // outside that range the alignment is skipped.
                    int n = mFoodIndex - mFoodLayoutManager.findFirstVisibleItemPosition();
                    if (n >= 0 && n < mFoodRecyclerView.getChildCount()) {
                        int top = mFoodRecyclerView.getChildAt(n).getTop() - getStickyHeight();
                        mFoodRecyclerView.scrollBy(0, top);
                    }
                }

                int firstItemPosition = mFoodLayoutManager.findFirstVisibleItemPosition();
                // Keeps the left category list highlighting the category of the topmost visible
                // goods item.
                if (firstItemPosition < mFoodAdapter.getItemCount()) {
                    int categoryId = mFoodAdapter.getCategoryId(firstItemPosition);
                    mFoodTypeAdapter.choosePosition(categoryId);
                }
            }
        });

        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mFoodAdapter);
        mFoodRecyclerView.addItemDecoration(headersDecor);
        // notifyDataSetChanged triggers onChanged, and the cached sticky headers are then
        // invalidated so they match the new data.
        mFoodAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        Bundle bundle = getArguments();
        // Arguments overwrite any ids stored earlier by refreshSetData.
        if (bundle != null) {
            mStoreId = bundle.getString("key_store_id");
            goodId = bundle.getString("key_goodid");
            mFoodAdapter.setStoreId(mStoreId);
            initData();
        }
    }

    public void setRefreshShopCartViewCallBack(ITakeawayRefreshShopCartView refreshShopCartViewCallBack) {
        refreshShopCartView = refreshShopCartViewCallBack;
    }

    @Override
    public View getScrollableView() {
        return mFoodRecyclerView;
    }

    @Override
    public void onCategoryChoose(int categoryId) {
        // A negative position means the category has no items in the goods adapter, and nothing
        // scrolls.
        int position = mFoodAdapter.getPosition(categoryId);
        if (position >= 0) {
            smoothMoveToPosition(position);
        }
    }

    /**
     * 跳到指定的RecyclerView的位置
     *
     * @param n
     */
    private void smoothMoveToPosition(final int n) {
        // Three cases: target above or at the first visible item, inside the visible range, or
        // below it. For example, with items 3 to 8 visible and n = 5, child 2 is scrolled up by
        // its top minus the sticky height; with n = 12, a jump is followed by alignment in
        // onScrolled.
        int firstItem = mFoodLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mFoodLayoutManager.findLastVisibleItemPosition();

        mFoodIndex = n;

        if (n <= firstItem) {
            mFoodRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            // Subtracting the sticky height keeps the item from hiding under the pinned category
            // header.
            int top = mFoodRecyclerView.getChildAt(n - firstItem).getTop() - getStickyHeight();
            mFoodRecyclerView.scrollBy(0, top);
        } else {
            mFoodRecyclerView.scrollToPosition(n);
            mMove = true;
        }
    }


    @Override
    public int getStickyHeight() {
        // 30dp converted to pixels, for example 90px at density 3; 0 while detached.
        if (getActivity() != null) {
            return AppTools.dip2px(getActivity(), 30);
        }
        return 0;
    }

    /**
     * 外部调用 直接更新列表即可（有数据存在内存中）
     */
    public void refreshGoodsList() {
        if (mFoodAdapter != null) {
            mFoodAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Exposes the category list to HeaderScrollHelper as a second scrollable with no sticky
     * offset.
     */
    public HeaderScrollHelper.ScrollableContainer getSubScrollable() {
        if (mSubScrollable == null) {
            mSubScrollable = new HeaderScrollHelper.ScrollableContainer() {
                @Override
                public View getScrollableView() {
                    return mFoodTypeListView;
                }

                @Override
                public int getStickyHeight() {
                    return 0;
                }
            };
        }
        return mSubScrollable;
    }

    /**
     * 更新数据-外部更新
     *
     * @param storeId
     */
    public void refreshSetData(String storeId, String gooId) {
        goodId = gooId;
        this.mStoreId = storeId;
        // Before the view exists, only the ids are stored, and getViews later replaces them with
        // the argument values.
        if (mFoodAdapter != null) {
            // An empty id leaves any earlier jump target on the adapter in place.
            if (!AppTools.isEmpty(goodId)) {
                mFoodAdapter.setGoodId(goodId);
            }
            mFoodAdapter.setStoreId(storeId);
            initData();
        }
    }


    private void initPersonInfo() {
        // The voucher bar stays hidden until goods have loaded, so an empty or failed shop never
        // shows it.
        mVouchersLayout.setVisibility(View.GONE);
        if (mFoodAdapter == null) {
            return;
        }
        if (mFoodAdapter.getItemCount() <= 0) {
            return;
        }
        mVouchersLayout.setVisibility(View.VISIBLE);
        // Logged-in users see their balance; others see the login prompt.
        if (AppTools.isLogin()) {
            mLookVouchersLayout.setVisibility(View.VISIBLE);
            mLoginLookVouchersLayout.setVisibility(View.GONE);
            mMineVouchersTextView.setText("您的代金券余额: ¥" + RoyalApplication.getInstance().getUserInfoBean().getPoints() + ", ");
        } else {
            mLookVouchersLayout.setVisibility(View.GONE);
            mLoginLookVouchersLayout.setVisibility(View.VISIBLE);
        }
        // The "custom" login type hides the whole bar regardless of the branches above.
        if (Home.loginType.equals("custom")) {
            mVouchersLayout.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * 请求店铺的所有可以购买的商品
     */
    private void initData() {
        //数据参数
        if (StringUtil.isEmpty(mStoreId)) return;
        //数据加载
        mMBaseLayoutContainer.showLoadingViewProgressWithAnimation("努力加载中...");
        // Device identifiers are passed along with the store and user ids in the same request.
        String androidCode = DeviceUtils.getAndroidId(getActivity());
        String iosCode = DeviceUtils.getSerialNumber(getActivity());
        String imeiCode = DeviceUtils.getIMEI(getActivity());
        String macCode = DeviceUtils.getLocalMac(getActivity());
        String deviceFp = DeviceUtils.getDeviceId(getActivity());
        String installationId = DeviceUtils.getInstallionId(getActivity());


        TakeawayApi.getAllClassAndGoods(mStoreId, getUserId(), androidCode, deviceFp, iosCode, imeiCode, macCode, "a", installationId, new BaseMetaCallBack<GetStoreClassGoodsResponse>() {
            @Override
            public void onSuccess(GetStoreClassGoodsResponse getStoreClassGoodsResponse, int i) {
                // Drops the result if the page closed while the request was in flight.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                goodsList = getStoreClassGoodsResponse.getGoods();
                if (goodsList.size() <= 0) {
                    mMBaseLayoutContainer.showEmptyView(R.drawable.icon_no_result, "暂无商品数据");
                } else {
                    mMBaseLayoutContainer.showContentView();
                }

                // Prices cached in the cart are updated from the freshly loaded goods before the
                // host is told the selection changed.
                TakeAwayShopCartCache.refreshFoodPrice(mStoreId, goodsList);//更新缓存中的食品价格变化

                mFoodAdapterCallback.onFoodSelectChange();

                // goodId lets the adapter mark the requested good.
                mFoodAdapter.setData(goodsList, false, goodId);
                // The category list is derived from the goods themselves, so a category appears
                // only if it has goods.
                mFoodTypeAdapter.setData(GetStoreClassGoodsResponse.getCategoryList(goodsList));

                // 代金券显示处理
                initPersonInfo();
                if (refreshShopCartView != null) {
                    refreshShopCartView.refreshShopCartView();
                }

                // The position is looked up in goodsList, the same list just given to the adapter,
                // so it is used as an adapter position.
                int foodPosition = findGoodPositionFromList(goodId);

                // 跳转到指定商品，并选中其所在分类
                if (foodPosition != -1 && foodPosition < goodsList.size()) {
                    smoothMoveToPosition(foodPosition);
                    mFoodTypeAdapter.choosePosition(findCategoryIdByGoodId(goodId));
                }
            }

            @Override
            public void onError(int i, String errorMsg, int i1) {
                ToastUtil.show(errorMsg);
                // On failure the previous list is kept but covered by the network-error view.
                mMBaseLayoutContainer.showInternetExceptionView();
            }
        }, null);
    }


    /**
     * 从集合中找到该gooid的position
     * 找不到 返回-1
     *
     * @param gooId
     * @return
     */
    private int findGoodPositionFromList(String gooId) {
        // Returns -1 for an empty id or before any goods have loaded.
        if (goodsList == null || !(!AppTools.isEmpty(gooId))) {
            return -1;
        }
        int i = 0;
        for (StoreGoodsBean storeGoodsBean : goodsList) {
            // The bean's id is turned into a string by concatenation and compared to the string
            // argument, for example id 42 matches "42".
            if (storeGoodsBean != null && gooId.equals(storeGoodsBean.getGoodsid() + "")) {
                return i;
            }
            // Null entries are still counted so the result stays aligned with list indices.
            i++;
        }
        return -1;
    }

    /**
     * 遍历 查询 并获取当前商品的分类ID
     *
     * @param gooId
     * @return 找不到返回 -1
     */
    private int findCategoryIdByGoodId(String gooId) {
        // Same lookup as findGoodPositionFromList, returning the category instead of the index.
        if (goodsList == null || !(!AppTools.isEmpty(gooId))) {
            return -1;
        }
        for (StoreGoodsBean storeGoodsBean : goodsList) {
            if (storeGoodsBean == null) {
                continue;
            }
            if (gooId.equals(storeGoodsBean.getGoodsid() + "")) {
                return storeGoodsBean.getCategoryId();
            }
        }
        return -1;
    }

    /**
     * 修改店铺的营业状态
     *
     * @param status
     */
    public void setStoreStatus(boolean status) {
        // With goods loaded, the list is re-bound with the new status; otherwise only the flag is
        // stored for the next load.
        if (mFoodAdapter != null && goodsList != null) {
            mFoodAdapter.setData(goodsList, status);
        } else if (mFoodAdapter != null) {
            mFoodAdapter.setStoreIsClosed(status);
        }

    }


    @Override
    public void onClick(View view) {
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
        }
    }


    private void toLogin() {
        if (getActivity() != null) {
            Intent intent1 = new Intent(getActivity(), Mine_activity_LoginActivity.class);
            intent1.putExtra("intent_key_just_login", true);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent1);
        }
    }

    /**
     * Logged-out users get no action here; the logged-out layout offers its own login button
     * instead.
     */
    private void toGoToRecharge() {
        if (AppTools.isLogin()) {
            ActivityJumpManager.toAllPaymentActivity(getActivity(), 2);
        }
    }

}
