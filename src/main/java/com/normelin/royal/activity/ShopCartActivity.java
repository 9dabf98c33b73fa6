/*
 * Runs the shopping-cart screen: it loads the signed-in user's cart into an expandable list of
 * stores and their goods, shows a list of invalid goods, and shows a paged two-column grid of
 * recommended goods whose header view holds both lists. A cart response goes through parseResult,
 * which refills the shared list and invalidList in place, expands every group, picks which layouts
 * are visible and starts a red-packet lookup for the listed stores. Selection state lives on the
 * group and child beans, and calculationMoneyAndNUmber sums the selected children into acountMoney
 * and acount. The isEdit flag makes the settlement button delete the selected goods instead of
 * opening checkout. The page and hasMore fields drive recommendation paging from pull-to-refresh.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.helper.SpaceItemDecoration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.BaseRecyclerAdapter;
import com.normelin.royal.adapter.Mine_adapter_ShoppingCartAdapter;
import com.normelin.royal.adapter.RecommendGoodsForYouAdapter;
import com.normelin.royal.adapter.ShoppingCarInvalidGoodsAdapter;
import com.normelin.royal.shares.beans.ShareLoginSuccess;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.ScrollExpandbleListView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.api.order.ShopCartApi;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.bean.shareredpacket.RedPacketActivityInfoBean;
import com.alrevex.bean.shareredpacket.StoreRedPacketInfoResponse;
import com.alrevex.bean.shopcart.GetCartListResponse;
import com.alrevex.bean.shopcart.RecommendGoodsForYouBean;
import com.alrevex.bean.shopcart.ShopChatChild;
import com.alrevex.bean.shopcart.ShopChatGroup;
import com.alrevex.bean.shopcart.ShoppingCartBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.ToastUtil;
import com.alrevex.views.dialogs.EditBuyNumberDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Serves as the click listener for its own views and as the header and footer listener of the
 * pull-to-refresh view; the two EventBus subscribers below both re-run initData.
 */
public class ShopCartActivity extends BaseActivity implements OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private TopView mTopView;
    public CheckBox mQuangxuan;
    private TextView tv_settlement;
    /**
     * Reset to zero and rebuilt on every calculationMoneyAndNUmber call as the sum of sale price
     * times number over the selected children.
     */
    public double acountMoney = 0;//总价
    public int acount = 0;//数量
    /**
     * Recommendation page number: initData and header refresh reset it to 1, and footer refresh
     * increments it only while hasMore is true.
     */
    public int page = 1;//页数
    /**
     * Set by the select-all click and cleared on every reload and on a delete that triggers a
     * reload.
     */
    public boolean whetherSelectAll = false; //true:全选 false：没选
    /**
     * Toggled by the right-hand title text; calculationMoneyAndNUmber, the settlement click and
     * group clicks all branch on it.
     */
    public boolean isEdit = false;//是否是编辑状态
    private LinearLayout layout_total;
    private LinearLayout layoutGoToLogin;
    private LinearLayout layoutRecommend;
    private RecyclerView mRecommendView;
    private PullToRefreshView mPullToRefreshView;
    private LinearLayout mBottomLayout;
    private ScrollExpandbleListView mShoppingCart;
    private Mine_adapter_ShoppingCartAdapter adapter;
    private EditBuyNumberDialog editBuyNumberDialog;
    /**
     * Created once and handed to the cart adapter; later code only clears and refills it, so the
     * adapter keeps seeing the same list.
     */
    private List<ShopChatGroup> list;
    private LoadingDialog loading;
    private RecommendGoodsForYouAdapter recommendGoodsForYouAdapter;
    private TextView tv_shopping;
    private ImageView mIvUpArrow;
    private TextView tv_clear_invalid_goods;
    private LinearLayout layout_showNoGoods;
    private LinearLayout layout_showHaveGoods;
    /**
     * Shared with invalidGoodsAdapter in the same way as list, and indexed directly by the
     * invalid-goods item click.
     */
    private List<ShopChatChild> invalidList;
    private ListViewInScrollView lv_invalid_goods;
    private ShoppingCarInvalidGoodsAdapter invalidGoodsAdapter;

    /**
     * Formats totals with at least one integer digit and exactly two decimals, e.g. 12.5 becomes
     * "12.50" and 0 becomes "0.00".
     */
    private DecimalFormat df = new DecimalFormat("##########0.00");

    /**
     * Set to true only when deleteCartApi receives an empty id string; while it is true, a
     * successful delete empties the list locally instead of reloading the cart.
     */
    private boolean isClearCart = false; // 是否清空购物车
    private boolean isRefresh = false; // 是否刷新数据

    private RelativeLayout mContentLayout;
    private MBaseLayoutContainer layoutContainer;
    /**
     * Each successful recommendation response sets this to whether its page held exactly 20 items;
     * onFooterRefresh reads it.
     */
    private boolean hasMore;
    private TextView mMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views, and initData runs after
        // initViews because it uses layoutContainer, mMoney and the other views.
        setContentView(R.layout.activity_shop_cart);
        initViews();
        initData();
    }

    private void initViews() {
        mTopView = (TopView) findViewById(R.id.topbar);
        setTitle("购物车");
        mTopView.getTv_right().setText("编辑");
        // The click on this text is matched in onClick by comparing ids before the switch.
        mTopView.setRightTxtVListener(this);

        mRecommendView = (RecyclerView) findViewById(R.id.recommend_for_you_goods);
        // The scroll listener below casts this manager to LinearLayoutManager, which
        // GridLayoutManager extends.
        mRecommendView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecommendView.addItemDecoration(
                new SpaceItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.dp_6), true)
        );
        mRecommendView.setHasFixedSize(true);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);

        layout_total = (LinearLayout) findViewById(R.id.layout_total);//需要隐藏的部分

        mBottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        mContentLayout = (RelativeLayout) findViewById(R.id.content_layout);

        mIvUpArrow = (ImageView) findViewById(R.id.iv_shop_cart_up_arrow);
        mQuangxuan = (CheckBox) findViewById(R.id.cb_qx);//全选checkbox
        mMoney = (TextView) findViewById(R.id.tv_mony);
        tv_settlement = (TextView) findViewById(R.id.tv_settlement);

        // Wraps the content area so it can switch between loading, content and network-error
        // views; with full-area clicks on, any tap on that view retries through initData.
        layoutContainer = new MBaseLayoutContainer(mContentLayout);
        layoutContainer.setFullOnClick(true);
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View view, View child, IMBaseLayout layout) {
                initData();
            }
        });

        // The cart list, the invalid-goods list and the login prompt all sit in this header view
        // of the recommendation grid, so they scroll with the grid.
        View view = LayoutInflater.from(this).inflate(R.layout.shop_cart_head_layout, null);
        recommendGoodsForYouAdapter = new RecommendGoodsForYouAdapter(this, true);
        mRecommendView.setAdapter(recommendGoodsForYouAdapter);
        recommendGoodsForYouAdapter.setHeaderView(view);
        layoutGoToLogin = (LinearLayout) view.findViewById(R.id.ll_go_to_login);
        layoutRecommend = view.findViewById(R.id.ll_top_recommend);
        mShoppingCart = (ScrollExpandbleListView) view.findViewById(R.id.lv_shopchat);
        layout_showHaveGoods = (LinearLayout) view.findViewById(R.id.layout_showHaveGoods);
        layout_showNoGoods = (LinearLayout) view.findViewById(R.id.layout_showNoGoods);
        tv_shopping = (TextView) view.findViewById(R.id.tv_shopping); // 去购物按钮
        lv_invalid_goods = (ListViewInScrollView) view.findViewById(R.id.lv_invalid_goods); //失效商品
        tv_clear_invalid_goods = (TextView) view.findViewById(R.id.tv_clear_invalid_goods); // 一键清空失效商品按钮

        layoutGoToLogin.setOnClickListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setEnablePullTorefresh(true); // 打开刷新
        // Pauses image loading while the list is being scrolled or flung.
        mShoppingCart.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        mShoppingCart.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (!isEdit) {
                    ActivityJumpManager.toNewStoreInfoActivity(ShopCartActivity.this, list.get(groupPosition).getS_userid(), list.get(groupPosition).getStoreid());
                }
                return true;
            }

        });


        tv_settlement.setOnClickListener(this);

        // The adapter receives this same list object, which is why parseResult and delete only
        // mutate it and never reassign it.
        list = new ArrayList<ShopChatGroup>();
        adapter = new Mine_adapter_ShoppingCartAdapter(this, list);
        mShoppingCart.setAdapter(adapter);

        mRecommendView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The back-to-top arrow appears once the last visible adapter position passes 10;
                // for example, position 11 shows it and 10 hides it.
                final int layoutPosition = layoutManager.findLastVisibleItemPosition();
                mIvUpArrow.setVisibility(layoutPosition > 10 ? View.VISIBLE : View.GONE);


            }
        });

        mQuangxuan.setOnClickListener(this);
        mIvUpArrow.setOnClickListener(this);

        tv_shopping.setOnClickListener(this);
        tv_clear_invalid_goods.setOnClickListener(this);

        invalidList = new ArrayList<ShopChatChild>();
        invalidGoodsAdapter = new ShoppingCarInvalidGoodsAdapter(this, invalidList);
        lv_invalid_goods.setAdapter(invalidGoodsAdapter);
        // The position indexes invalidList directly and opens the detail screen with that item's
        // gid as the "GoodsId" extra.
        lv_invalid_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳转到商品详情 GoodsId=gid
                Intent intent = new Intent(ShopCartActivity.this, GoodsDetailsActivity.class);
                intent.putExtra("GoodsId", invalidList.get(position).getGid());
                startActivity(intent);
            }
        });

        recommendGoodsForYouAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<RecommendGoodsForYouBean.Body>() {
            @Override
            public void onItemClick(int position, RecommendGoodsForYouBean.Body body) {
                ActivityJumpManager.toGoodDetail(ShopCartActivity.this, body.goodsid);
            }
        });
        // Edit and delete requests show this dialog in onBefore and dismiss it in onAfter.
        loading = new LoadingDialog(this, "加载中...");
    }

    private void initData() {
        // Runs from onCreate, from a retry tap and from both EventBus subscribers. It resets
        // paging, the money label and the select-all state before loading.
        layoutContainer.showLoadingViewProgress();
        page = 1;
        mMoney.setText("0.00");
        mQuangxuan.setChecked(false);
        whetherSelectAll = false;
        // When logged out, no cart request is made, so the loading view is only replaced once the
        // recommendation request succeeds or fails.
        if (AppTools.isLogin()) {
            getCartListApi();
        } else {
            layout_showNoGoods.setVisibility(View.VISIBLE);
            layoutGoToLogin.setVisibility(View.VISIBLE);
            layout_showHaveGoods.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
        }
        // Recommendations load whether or not the user is logged in, using the page value that was
        // just reset to 1.
        getRecommendData();
    }



    @Subscriber(tag = "refresh_shop_cart_add_goods")
    public void refreshData(int index) {
        initData();
    }


    @Subscriber(tag = "tag_share_login_success")
    public void onMessage(ShareLoginSuccess event) {
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取猜你喜欢的数据
     */
    private void getRecommendData() {
        // City id and coordinates come from static fields on Home; the coordinates are sent as
        // strings.
        ShopCartApi.getRecommenderSku(page, Home.cityId, Home.latitude + "", Home.longitude + "", new BaseMetaCallBack<RecommendGoodsForYouBean>() {
            @Override
            public void onSuccess(RecommendGoodsForYouBean response, int id) {
                if (response.isSuccess()) {
                    layoutContainer.showContentView();
                    // Page 1 replaces the previous items and later pages append to them. The
                    // recommendation header is shown when page 1 is non-empty and is not hidden
                    // again here.
                    if (page == 1) {
                        recommendGoodsForYouAdapter.mDatas.clear();
                        if (response.body.size() > 0) {
                            layoutRecommend.setVisibility(View.VISIBLE);
                        }
                    }
                    // A page of exactly 20 items is treated as full, so another may follow.
                    hasMore = response.body.size() == 20;
                    recommendGoodsForYouAdapter.addDatas(response.body);
                }


            }

            @Override
            public void onError(int code, String errorMsg, int id) {
                layoutContainer.showContentView();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mPullToRefreshView.onFooterRefreshComplete();
                mPullToRefreshView.onHeaderRefreshComplete();
            }

        });

    }

    @Override
    public void onClick(View v) {

        // Flips edit mode. The labels are chosen from the old isEdit value before it is inverted.
        // The totals row is made INVISIBLE rather than GONE, so the bottom bar keeps its layout.
        if (v.getId() == mTopView.getTv_right().getId()) {
            if (!isEdit) {
                mTopView.getTv_right().setText("完成");
                tv_settlement.setText("删除");
                layout_total.setVisibility(View.INVISIBLE);
            } else {
                mTopView.getTv_right().setText("编辑");
                tv_settlement.setText("去结算");
                layout_total.setVisibility(View.VISIBLE);
            }
            isEdit = !isEdit;
            return;
        }
        switch (v.getId()) {
            // The checkbox has already toggled when the click arrives, so its new state is copied
            // to every group and every child. With an empty list, whetherSelectAll is left
            // unchanged.
            case R.id.cb_qx://全选
                for (int i = 0; i < list.size(); i++) {
                    if (mQuangxuan.isChecked()) {
                        //表示选中
                        list.get(i).setSelectState(1);
                        int size = list.get(i).getChildren().size();
                        for (int j = 0; j < size; j++) {
                            list.get(i).getChildren().get(j).setChildSelectState(1);
                        }
                        whetherSelectAll = true;
                    } else {
                        list.get(i).setSelectState(0);
                        int size = list.get(i).getChildren().size();
                        for (int j = 0; j < size; j++) {
                            list.get(i).getChildren().get(j).setChildSelectState(0);
                        }
                        whetherSelectAll = false;
                    }

                }

                // Totals are recomputed from the new selection before the list is redrawn.
                calculationMoneyAndNUmber();


                adapter.notifyDataSetChanged();
                break;
            case R.id.ll_go_to_login:
                // The login screen opens only when TimeUtils.isFastClick returns true, and it is
                // passed a "type" extra of "needToReturn".
                if (TimeUtils.isFastClick()) {
                    Intent intent = new Intent(ShopCartActivity.this, Mine_activity_LoginActivity.class);
                    intent.putExtra("type", "needToReturn");
                    startActivity(intent);
                }

                break;
            case R.id.iv_shop_cart_up_arrow:
                if (mRecommendView != null) {
                    mRecommendView.stopScroll();
                    mRecommendView.getLayoutManager().scrollToPosition(0);
                }

                break;


            case R.id.tv_shopping:
                // 返回主页
                EventBus.getDefault().post(true, "tag_shortcut_back_to_hotsale");
                Intent intent = new Intent(this, Home.class);
                intent.putExtra("isShopping", true);
                startActivity(intent);
                finish();
                break;

            case R.id.tv_clear_invalid_goods:
                // 一键清空失效商品
                StringBuilder sb = new StringBuilder();
                if (invalidList.size() > 0) {
                    int size = invalidList.size();
                    for (int i = 0; i < size; i++) {
                        sb.append(invalidList.get(i).getCarid());
                        sb.append(",");
                    }
                    deleteCartApi(sb.deleteCharAt(sb.length() - 1).toString());
                }

                break;


            case R.id.tv_settlement:
                //去结算
                StringBuilder sb1 = new StringBuilder();
                if (list.size() > 0) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        //获取每一个数据源列表
                        if (list.get(i).getChildren() != null && list.get(i).getChildren().size() > 0) {
                            for (ShopChatChild a : list.get(i).getChildren()) {
                                if (a.getChildSelectState() == 1) {
                                    sb1.append(a.getCarid()).append(",");
                                }
                            }
                        }
                    }
                    // Each selected child adds its id plus a comma, so a length of 0 means nothing
                    // is selected; a length of 1 occurs only for a single empty id.
                    if (sb1.length() <= 1) {
                        AppTools.showToast(getApplicationContext(), "请选择商品");
                        return;
                    }
                    // In edit mode the trailing comma is removed and the ids go to the
                    // confirmation dialog, which performs the delete.
                    if (isEdit) {
                        showCleanCartDailog("确定要删除所选商品？", sb1.deleteCharAt(sb1.length() - 1).toString());//选择后如果想把他们都删除
                        return;
                    }
                    // For checkout the trailing comma is removed and the joined ids are passed as
                    // the "carid" extra, but only when the network check passes.
                    if (AppTools.checkNetworkEnable(this)) {
                        sb1.deleteCharAt(sb1.length() - 1);
                        Intent intent1 = new Intent(this, ShopCardConfirmationActivity.class);   //跳转到结算页面
                        intent1.putExtra("carid", sb1.toString());
                        startActivity(intent1);
                    } else {
                        AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
                    }
                }

                break;


            default:
                break;
        }
    }

    /**
     * 获取购物车列表
     */
    public void getCartListApi() {
        String userId = AppTools.getReleaseFunctionUserId();
        // getCartList returns a parameter-check code, which is logged below through
        // ParamVerifyCodeContainer.
        int codeMsg = ApiManager.getCartList(userId, new BaseMetaCallBack<GetCartListResponse>() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onSuccess(GetCartListResponse response, int arg0) {
                // Callbacks can arrive after the screen starts finishing; the guard skips all view
                // updates in that case.
                if (isFinishing()) {
                    return;
                }

                parseResult(response); //解析返回数据
            }

            @Override
            public void onError(int code, String errorMsg, int id) {
                if (isFinishing()) {
                    return;
                }
                AppTools.showToast(ShopCartActivity.this, errorMsg);
                // Switches the content area to the network-exception view, whose tap retries
                // through initData.
                layoutContainer.showInternetExceptionView();
            }

            @Override
            public void onAfter(int id) {
                if (isFinishing()) {
                    return;
                }
                super.onAfter(id);
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();

            }
        });

        Logger.d("getCartList codemsg==========" + ParamVerifyCodeContainer.getErrorMsg(codeMsg), this);
    }

    /**
     * Maps a store id to its red-packet activity list. parseResult clears it, the store lookup
     * refills it, and the cart adapter receives it.
     */
    Map<String, List<RedPacketActivityInfoBean>> mRedPacketMap = new HashMapNotNull<>(); //商店红包列表


    private void requestShoppingCartRedPacketInfo(List<String> storeIds) {

        // Joins the store ids with commas and no trailing comma, e.g. ["a","b"] gives "a,b".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < storeIds.size(); i++) {
            sb.append(storeIds.get(i) + (i < storeIds.size() - 1 ? "," : ""));

        }
        String stores = sb.toString();
        stores = stores.trim();
        // 查询商店红包接口
        int codeMsg = ConsumerRedPacketApi.getStoreRedPacketActivityInfo(Home.cityId, stores, new BaseMetaCallBack<StoreRedPacketInfoResponse>() {
            @Override
            public void onSuccess(StoreRedPacketInfoResponse response, int id) {
                // Entries with an empty store id are skipped, and a later entry for the same store
                // overwrites an earlier one.
                if (response.body == null) return;
                for (int i = 0; i < response.body.size(); i++) {
                    StoreRedPacketInfoResponse.StoreRedPacketInfoBody redPacketInfoBody = response.body.get(i);
                    if (StringUtil.isEmpty(redPacketInfoBody.getStoreId()))
                        continue;
                    mRedPacketMap.put(redPacketInfoBody.getStoreId(), redPacketInfoBody.getTypeModes());
                }
                adapter.setRedPacketInfos(mRedPacketMap, false);
            }

            @Override
            public void onError(int code, String errorMsg, int id) {
                Logger.d(errorMsg);
            }
        });

        // A return of -1 is not logged; any other code is logged as its parameter-check message.
        if (codeMsg != -1) {
            Logger.d(ParamVerifyCodeContainer.getErrorMsg(codeMsg));
        }

    }

    /**
     * 解析接口数据
     *
     * @param response
     */
    private void parseResult(GetCartListResponse response) {
        // All three collections are emptied before refilling, so a reload never duplicates rows.
        // The red-packet map is filled again only when the asynchronous lookup answers.
        list.clear();   //将原有的数据清空
        invalidList.clear();
        mRedPacketMap.clear();
        List<ShopChatGroup> tempShopChatGroupList = new ArrayList<>();
        List<String> storeIds = new ArrayList<>();
        if (response.body != null && response.body.goodsList != null) {

            for (int i = 0; i < response.body.goodsList.size(); i++) {
                // Only stores that have at least one child are kept, so the store ids sent for red
                // packets match the groups that get displayed.
                if (response.body.goodsList.get(i).getChildren() != null && response.body.goodsList.get(i).getChildren().size() > 0) {
                    tempShopChatGroupList.add(response.body.goodsList.get(i));
                }
            }

            if (tempShopChatGroupList.size() > 0) {
                for (int i = 0; i < tempShopChatGroupList.size(); i++) {
                    storeIds.add(tempShopChatGroupList.get(i).getStoreid());
                }
                requestShoppingCartRedPacketInfo(storeIds);
            }
        }
        // Invalid goods are collected independently of the valid stores, so they can show even
        // when every store is empty.
        if (response.body != null && response.body.ivldGoodsList != null) {
            invalidList.addAll(response.body.ivldGoodsList);
        }
        if (tempShopChatGroupList.size() > 0) {
            list.addAll(tempShopChatGroupList);//加入有商品的店铺

            // Every group is expanded after the data is added; the group-click handler keeps them
            // from collapsing.
            for (int i = 0; i < list.size(); i++) {
                mShoppingCart.expandGroup(i);// 初始化listview 后，展开所有的组;

            }
        }


        adapter.notifyDataSetChanged(); //提示改变
        invalidGoodsAdapter.notifyDataSetChanged();
        // Three display states: valid goods show the totals bar and edit text, plus the clear
        // button only if invalid goods exist; only invalid goods show the list area but hide
        // editing and the bottom bar; no goods show the empty layout.
        if (list.size() > 0) {
            layout_showHaveGoods.setVisibility(View.VISIBLE);
            layout_showNoGoods.setVisibility(View.GONE);
            mTopView.getTv_right().setVisibility(View.VISIBLE);

            mBottomLayout.setVisibility(View.VISIBLE);
            if (!(invalidList.size() > 0)) {

                tv_clear_invalid_goods.setVisibility(View.GONE);
            } else {

                tv_clear_invalid_goods.setVisibility(View.VISIBLE);
            }

        } else if (list.size() == 0 && invalidList.size() > 0) {
            layout_showHaveGoods.setVisibility(View.VISIBLE);
            layout_showNoGoods.setVisibility(View.GONE);
            mTopView.getTv_right().setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
            tv_clear_invalid_goods.setVisibility(View.VISIBLE);


        } else {
            layout_showHaveGoods.setVisibility(View.GONE);
            layout_showNoGoods.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.GONE);
            mTopView.getTv_right().setVisibility(View.GONE);
            tv_clear_invalid_goods.setVisibility(View.GONE);
        }
        layoutContainer.showContentView();
    }

    /**
     * 编辑商品
     *
     * @param carId  购物车id
     * @param number 要修改的数量
     */
    private void editCartApi(final String carId, final int number, final ShopChatChild childBean) {
        // The server is updated first. The local quantity and totals change only on success, so a
        // failed edit leaves the row as it was and shows only a toast.
        int codeMsg = ApiManager.editCart(carId, number, AppTools.getLoginId(), new BaseMetaCallBack<BaseMetaResponse>() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                loading.show();
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int arg0) {
                if (isFinishing()) {
                    return;
                }


                // childBean is the same object held in list, so setting its number updates both
                // the adapter row and the next totals calculation.
                childBean.setNumber(number);
                calculationMoneyAndNUmber();//点击数量改变是，上部分的价钱和数目也相应改变

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String errorMsg, int id) {
                AppTools.showToast(ShopCartActivity.this, errorMsg);
            }

            @Override
            public void onAfter(int id) {
                if (isFinishing()) {
                    return;
                }
                super.onAfter(id);
                loading.dismiss();

            }
        });

        Logger.d("editCart  codemsg==========" + ParamVerifyCodeContainer.getErrorMsg(codeMsg), this);
    }

    /**
     * 删除商品
     *
     * @param carIds 购物车里的id
     */
    private void deleteCartApi(String carIds) {
        // An empty id string sets isClearCart, which selects the local-clear branch on success.
        if (AppTools.isEmptyString(carIds)) {
            isClearCart = true;
        }
        int codeMsg = ApiManager.deleteCart(carIds, AppTools.getLoginId(), new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                loading.show();
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int arg0) {
                if (isFinishing()) {
                    return;
                }
                if (isClearCart) {
                    layout_showHaveGoods.setVisibility(View.GONE);
                    layout_showNoGoods.setVisibility(View.VISIBLE);
                    mTopView.getTv_right().setVisibility(View.GONE);
                    list.clear();
                    adapter.notifyDataSetChanged();
                    ShoppingCartBean.clear();
                } else {
                    // After a partial delete, the selection and totals are reset and the cart is
                    // fetched again, so the list reflects the server's view.
                    mMoney.setText("0.00");
                    mQuangxuan.setChecked(false);
                    whetherSelectAll = false;
                    tv_settlement.setText(isEdit ? "删除" : "去结算");
                    getCartListApi(); // 刷新列表
                    AppTools.showToast(ShopCartActivity.this, "删除成功");
                }

            }

            @Override
            public void onError(int code, String errorMsg, int id) {
                AppTools.showToast(ShopCartActivity.this, errorMsg);
            }

            @Override
            public void onAfter(int id) {
                if (isFinishing()) {
                    return;
                }
                super.onAfter(id);
                loading.dismiss();
            }
        });

        Logger.d("deleteCart codemsg==========" + ParamVerifyCodeContainer.getErrorMsg(codeMsg), this);
    }

    /**
     * 计算金额和数量
     */
    public void calculationMoneyAndNUmber() {
        // Both totals are reset before summing; groups with a null child list are skipped. For
        // example, selected children at 12.5 times 2 and 3 times 1 give acountMoney 28.0 and
        // acount 3.
        acountMoney = 0;
        acount = 0;
        for (int group = 0; group < list.size(); group++) {
            if (list.get(group).getChildren() == null)
                continue;
            for (int i = 0; i < list.get(group).getChildren().size(); i++) {
                if (list.get(group).getChildren().get(i).getChildSelectState() == 1) {//子选中

                    acountMoney = acountMoney + list.get(group).getChildren().get(i).getSale_price() * list.get(group).getChildren().get(i).getNumber();
                    acount += list.get(group).getChildren().get(i).getNumber();

                }
            }
        }

        // In edit mode only the count label changes and the money text keeps its last value.
        // Outside edit mode the money is formatted through df, e.g. 28.0 becomes "28.00".
        if (isEdit) {

            tv_settlement.setText(acount == 0 ? "删除" : "删除(" + String.valueOf(acount) + ")");
        } else {
            tv_settlement.setText(acount == 0 ? "去结算" : "去结算(" + String.valueOf(acount) + ")");

            mMoney.setText(df.format(acountMoney) + "");

        }

    }

    /**
     * 编辑商品
     *
     * @param carId  商品在购物车的id
     * @param number 修改的数量
     */

    public void editGoods(String carId, int number, final ShopChatChild childBean) {
        // Only forwards to editCartApi, so the server update and the local-update-on-success rules
        // apply here as well.
        editCartApi(carId, number, childBean);
    }

    /**
     * Holds the current confirmation dialog; the click listeners read this field when clicked, so
     * they always dismiss the latest dialog.
     */
    private Dialog myDialog;

    /**
     * 删除确认对话框
     *
     * @param message 消息内容
     */
    private void showCleanCartDailog(String message, final String carids) {
        // A dialog that is still open is dismissed before a new one replaces it in the field.
        if (myDialog != null) {
            myDialog.dismiss();
        }
        View subview = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);
        ((TextView) subview.findViewById(R.id.tv_tishi)).setText(message);
        OnClickListener positiveListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The delete request is started before the dialog closes; the ids arrive without a
                // trailing comma.
                deleteCartApi(carids);
                myDialog.dismiss();
            }
        };
        OnClickListener negativeListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        };
        myDialog = DialogUtil.createOkCancleDialog2(subview, this, "提示", positiveListener, negativeListener);

        myDialog.show();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Repeats initData's resets without the loading view, then reloads the cart and the first
        // recommendation page.
        page = 1;
        mMoney.setText("0.00");
        mQuangxuan.setChecked(false);
        whetherSelectAll = false;
        getCartListApi();
        getRecommendData();
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The next page is requested only when the last page was full. Otherwise a toast appears
        // after one second and the footer indicator is stopped, because no request's onAfter will
        // end it.
        if (hasMore) {
            page++;
            getRecommendData();
        } else {
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(ShopCartActivity.this, "没有更多数据了", 0);
                    mPullToRefreshView.onFooterRefreshComplete();
                }
            }, 1000);
        }
    }

    /**
     * Builds a new dialog on each call, seeded with the current quantity and the inventory. The OK
     * view's tag carries the chosen quantity as an Integer, and the reduce button is enabled only
     * above 1, e.g. 1 disables it and 2 enables it.
     */
    public void showEditBuyNumberDialog(final String carid, int buyNumbers, int inventory, final ShopChatChild childBean, final TextView tvReduce) {
        editBuyNumberDialog = new EditBuyNumberDialog(this);

        editBuyNumberDialog.setBuyNumbers(buyNumbers);
        editBuyNumberDialog.setInventory(inventory);
        editBuyNumberDialog.setType(1);
        editBuyNumberDialog.setOkClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int buyNum = (int) v.getTag();
                if (buyNum > 1) {
                    tvReduce.setEnabled(true);
                } else {
                    tvReduce.setEnabled(false);
                }
                editCartApi(carid, buyNum, childBean);
                editBuyNumberDialog.dismiss();
            }
        });
        editBuyNumberDialog.setCancelClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editBuyNumberDialog.isShowing()) {
                    editBuyNumberDialog.dismiss();
                }
            }
        });
        // An empty EditText is given to the dialog as its view before it is shown.
        EditText view = new EditText(this);
        view.setText("");
        editBuyNumberDialog.setView(view);
        editBuyNumberDialog.show();

    }
}
