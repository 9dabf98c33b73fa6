/*
 * Lists a related head store's goods so that the current store can copy items into its own
 * catalogue. Data is paged through the shared `page` counter. `loadData` raises it,
 * `requestGoodList` sends it to `GoodsManagerMoveCopyApi`, and the callback either fills the
 * adapter or steps the counter back. Pull-to-refresh and the filter popup reset `page` to 0 before
 * loading, and scrolling to the bottom asks for the next page. A single item is copied from its
 * swipe menu. Batch copying runs in `BatchEditProductActivity`, and its result flags the copied
 * rows here.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayFoodDetailActivity;
import com.normelin.ui.activities.takeaways.TakeAwayGoodsManageActivity;
import com.elsabex.MBaseActivity;
import com.elsabex.view.MenuSelectedTextView;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.goodscopy.GoodsManagerMoveCopyApi;
import com.alrevex.bean.goodscopy.BranchGoodsListResponse;
import com.alrevex.bean.shoppingmall.StoreCopyMoveResponse;
import com.alrevex.utils.ToastUtil;
import com.alrevex.widget.swipemenurecyclerview.Closeable;
import com.alrevex.widget.swipemenurecyclerview.OnSwipeMenuItemClickListener;
import com.alrevex.widget.swipemenurecyclerview.SwipeMenu;
import com.alrevex.widget.swipemenurecyclerview.SwipeMenuCreator;
import com.alrevex.widget.swipemenurecyclerview.SwipeMenuItem;
import com.alrevex.widget.swipemenurecyclerview.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 总店所有商品列表
 */
public class HeadStoreProductListActivity extends MBaseActivity implements View.OnClickListener {

    private TopView topView;
    /**
     * Filter that `showData` applies to each page as it arrives. It starts as `TAG_ALL` and is
     * changed only from the popup menu.
     */
    private int currentFilterTag = 0;
    private String title = "";
    /**
     * 总店id
     */
    private String relStoreid = "";//总部id

    /**
     * Read from the launching Intent. It chooses the detail screen on an item tap and the
     * goods-management screen after a copy, and it is sent with every list and copy request.
     */
    private int relStoreType;//总店的外卖标识，0零售，1外卖

    /**
     * 获取来自哪个模块，是外卖还是礼拜购，0零售，1外卖
     */
    private int myStoreType;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SwipeMenuRecyclerView swipeMenuRecyclerView;
    private HeadStoreProductListAdapter adapter;
    /**
     * The same list instance is passed to the adapter, whose `setData` and `addData` change it in
     * place, so this field always shows the rows on screen.
     */
    private ArrayList<BranchGoodsListResponse.BodyBean> productList;

    /**
     * Values stored in `currentFilterTag`. `showData` keeps every row for `TAG_ALL` and only rows
     * with `isCanCopy` for `TAG_COPY`; for any other value it builds an empty list.
     */
    private static final int TAG_ALL = 0;
    private static final int TAG_MOVE = 1;
    private static final int TAG_COPY = 2;

    private PopupWindow mPopupWindow;

    private MenuSelectedTextView menuAll;
    private MenuSelectedTextView menuCopy;
    private MenuSelectedTextView menuMove;
    private TextView tvBatch;//批量操作
    private TextView tvSaleNum;//出售中（数量）

    private Dialog dialog;
    private Dialog tipDialog;
    /**
     * 分页 页码
     */
    private int page = 0;


    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_head_store_product_list);

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            // The launcher must supply `store_name`, `rel_store_id` and `rel_store_type`. A
            // missing int extra reads as 0, which the code treats as retail.
            title = bundle.getString("store_name");
            relStoreid = bundle.getString("rel_store_id");
            relStoreType = bundle.getInt("rel_store_type");
        }
        // Set from the application-wide takeaway flag: 1 means takeaway, 0 means retail.
        myStoreType = RoyalApplication.getInstance().isTakeaway() ? 1 : 0;
        initView();
        loadData();
    }

    /**
     * Increments before requesting, so a reset to 0 followed by `loadData` fetches page 1.
     * `requestGoodList` and `showData` treat page 1 as a fresh list rather than an append.
     */
    private void loadData() {
        page++;
        requestGoodList();
    }

    private void initView() {
        topView = (TopView) findViewById(R.id.topView);
        // An empty title leaves the layout's default title in place.
        if (!AppTools.isEmpty(title)) {
            topView.setTitle(title);
        }
        topView.getIv_left().setOnClickListener(this);
        topView.getIv_search().setVisibility(View.VISIBLE);
        topView.getIv_search().setOnClickListener(this);
        swipeMenuRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.swipeMenuRecyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshView);
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        swipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeMenuRecyclerView.setHasFixedSize(true);
        swipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        swipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        swipeMenuRecyclerView.addOnScrollListener(mOnScrollListener);

        productList = new ArrayList<>();
        adapter = new HeadStoreProductListAdapter(productList);
        adapter.setOnItemClickListener(new HeadStoreProductListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Checks that the position is still inside the current list, and that the row is
                // non-null, before reading the goods id.
                if (adapter != null && adapter.getItemCount() > position && adapter.getData(position) != null) {
                    // Retail head stores (type 0) open the general goods detail screen with extra
                    // `GoodsId`. Any other type opens the takeaway food detail screen with
                    // `key_goods_id`.
                    if (relStoreType == 0) {
                        Intent intent = new Intent(HeadStoreProductListActivity.this, GoodsDetailsActivity.class);
                        intent.putExtra("GoodsId", adapter.getData(position).getGoodsid());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(HeadStoreProductListActivity.this, TakeAwayFoodDetailActivity.class);
                        intent.putExtra("key_goods_id", adapter.getData(position).getGoodsid());
                        startActivity(intent);
                    }

                }
            }
        });
        swipeMenuRecyclerView.setAdapter(adapter);

        // `tvBatch` opens the filter popup and anchors it. `tvSaleNum` shows how many rows are
        // currently loaded.
        tvBatch = (TextView) findViewById(R.id.tvBatch);
        tvSaleNum = (TextView) findViewById(R.id.tvSaleNum);
        tvBatch.setOnClickListener(this);
        findViewById(R.id.btnCopy).setOnClickListener(this);
    }

    /**
     * 复制菜单的创建器。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
                @Override
                public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                    // The menu button borrows the `card_high` dimension for its width and fills
                    // the row's height.
                    int width = getResources().getDimensionPixelSize(R.dimen.card_high);

                    // This is the only menu item, and it carries the one-key copy label.
                    // `copyFunc` handles its click.
                    SwipeMenuItem deleteItem = new SwipeMenuItem(HeadStoreProductListActivity.this)
                            .setBackgroundDrawable(R.drawable.menu_red_selector)
                            .setText("一键复制")
                            .setTextColor(Color.WHITE)
                            .setWidth(width)
                            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

                    rightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。

                }
            };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            // The row is closed first, so it slides back whether or not a copy follows.
            closeable.smoothCloseMenu();// 关闭被点击的菜单。

            // Only direction -1 starts a copy; clicks from any other direction do nothing beyond
            // closing the menu.
            if (direction == -1) {
                // 复制动作。
                copyFunc(adapterPosition);
            }
        }
    };

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Waits 300 ms, then resets `page` to 0 and reloads page 1. The refresh spinner is
            // cleared in both request callbacks.
            swipeMenuRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    page = 0;
                    loadData();
                }
            }, 300);
        }
    };

    /**
     * 滑动到底部时加载下一页。
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // `canScrollVertically(1)` is false once the list cannot scroll further down.
            if (!recyclerView.canScrollVertically(1)) {//判断是否是上下滚动达到底部
                // The 20-row threshold is compared with the total row count, not with the size of
                // the last page. For example, 25 loaded rows at the bottom still request another
                // page. Under `TAG_COPY` the count is the filtered one.
                if (adapter != null && adapter.getItemCount() >= 20) {//最后一页不足20条了，不再查询
                    loadData();
                }
            }
        }
    };


    /**
     * 请求总店商品
     */
    private void requestGoodList() {
        // The blocking wait dialog is used only for the first page; later pages load without it.
        if (page == 1) {
            showMBaseWaitDialog();
        }
        String mtag = "requestGoodList";
        String sortType = "";
        // Sends the page number together with the current store's type and id and the head store's
        // type and id. The callback reads `page` when the response arrives, not the value that was
        // sent.
        int errorCode = GoodsManagerMoveCopyApi.goodsList(
                sortType,
                page,
                myStoreType,//	Int	必须有	当前所在的外卖标志,0 零售(非外卖)商品,1外卖商品
                Home.storid, //	String	必须有	当前所在的门店Id，即登录时返回的storeid
                relStoreType,//	Int	必须有	要移动到的门店的外卖标识,0 零售(非外卖)商品,1外卖商品
                relStoreid,//	String	必须有	要移动到的门店Id
                mtag,
                new BaseMetaCallBack<BranchGoodsListResponse>() {

                    @Override
                    public void onSuccess(BranchGoodsListResponse response, int flag) {
                        // Drops the result if the activity is finishing, so no view is touched
                        // after it closes.
                        if (isFinishing()) {
                            return;
                        }
                        if (page == 1) {
                            closeMBaseWaitDialog();
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        // A non-empty page goes through `showData`. An empty page clears the list
                        // only when it was page 1. In every empty case `page` steps back, so the
                        // next bottom scroll asks for the same page again.
                        if (response.getBody() != null && response.getBody().size() > 0) {
                            showData(response.getBody());
                        } else {
                            if (page == 1) {
                                adapter.setData(new ArrayList<BranchGoodsListResponse.BodyBean>());
                            }
                            page--;  //没数据，页码回退
                        }
                        // The label shows the adapter's row count after this page, which is the
                        // number of rows loaded after filtering.
                        tvSaleNum.setText("出售中（"+(adapter!=null?adapter.getItemCount():0)+"）");
                    }

                    @Override
                    public void onError(int statusCode, String responseString, int flag) {
                        if (isFinishing()) {
                            return;
                        }
                        if (page == 1) {
                            closeMBaseWaitDialog();
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Steps back on failure so that the same page is requested again. For
                        // example, if page 3 fails, `page` drops to 2 and the next `loadData` asks
                        // for 3.
                        page--;//页码回退
                        ToastUtil.showShort(HeadStoreProductListActivity.this, responseString);
                    }
                });
        // Any value other than -1 is treated as a parameter error code and shown as a toast
        // through `ParamVerifyCodeContainer`.
        if (errorCode != -1) {
            ToastUtil.showShort(HeadStoreProductListActivity.this, ParamVerifyCodeContainer.getErrorMsg(errorCode));
        }
    }

    /**
     * Filters one server page by `currentFilterTag`, then replaces the list on page 1 or appends
     * it on later pages. `TAG_ALL` passes the server list itself through unchanged.
     */
    private void showData(List<BranchGoodsListResponse.BodyBean> body) {
        //按当前筛选条件过滤。

        List<BranchGoodsListResponse.BodyBean> body_filter = new ArrayList<>();

        if (currentFilterTag == TAG_ALL) {
            body_filter = body;
        } else {
            if (currentFilterTag == TAG_COPY) {
                for (BranchGoodsListResponse.BodyBean b : body) {
                    if (b.isCanCopy())
                        body_filter.add(b);
                }
            }
        }

        // The replace on page 1 is what makes a refresh or filter switch discard earlier rows. For
        // example, if 8 of 20 rows are copyable after switching to `TAG_COPY`, the list then holds
        // just those 8.
        if (page == 1) {
            adapter.setData(body_filter);
        } else {
            adapter.addData(body_filter);
        }
    }

    /**
     * Asks the server to copy one goods item and, on success, flags the row at `position` as
     * copied. `copyFunc` passes the current store as the from pair and the head store as the to
     * pair.
     */
    private void copyGoods(final int position, String goodsId, int fromStoreType, String fromStoreId, int toStoreType, String toStoreId) {
        // The wait dialog is closed in both callbacks. On error it is closed without the
        // `isFinishing` check used on success.
        showMBaseWaitDialog("正在一键复制商品");
        String tag = "copyGoods";
        GoodsManagerMoveCopyApi.copyGoods(goodsId, fromStoreType, fromStoreId, toStoreType, toStoreId, tag, new BaseMetaCallBack<StoreCopyMoveResponse>() {

            @Override
            public void onError(int statusCode, String responseString, int flag) {
                closeMBaseWaitDialog();
                com.normelin.utils.ToastUtil.show(responseString);
            }

            @Override
            public void onSuccess(StoreCopyMoveResponse response, int flag) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                // Success requires a `successModel` with a count above zero. A missing body or a
                // zero count is reported as the item already being among the store's on-sale goods
                // or in its warehouse.
                if (response.getBody() != null && response.getBody().getSuccessModel() != null && response.getBody().getSuccessModel().getNum() > 0) {
                    // 更新布局
                    adapter.getData(position).setHasCopy(true);
                    // Redraws just this row after setting its `hasCopy` flag, so a later swipe
                    // copy on it is refused by `copyFunc`.
                    adapter.notifyItemChanged(position);
                    showSuccessDialog();
                } else {
                    com.normelin.utils.ToastUtil.show("所选商品已存在与您出售中商品或仓库，无法重复复制");
                }
            }
        });
    }

    /**
     * The dialog is kept in a field so that `onDestroy` can dismiss it. The confirm listener is
     * empty. The view-goods button opens the retail or takeaway goods-management screen by
     * `relStoreType`, then finishes this activity.
     */
    private void showSuccessDialog() {
        dialog = DialogUtil.getOkCancelTipBlackDialog(HeadStoreProductListActivity.this, "",
                "\n1件商品一键复制成功\n",
                "确定", "查看商品", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳转门店商品列表
                        if(relStoreType==0){
                            ActivityJumpManager.toGoodsManagementActivity(HeadStoreProductListActivity.this);
                        }else{
                            intentInto(TakeAwayGoodsManageActivity.class);
                        }
                        HeadStoreProductListActivity.this.finish();
                    }
                }, false);
        dialog.show();
    }


    /**
     * 一键复制
     */
    private void copyFunc(final int adapterPosition) {
        // Positions past the end of the list are ignored.
        if (adapter != null && adapter.getItemCount() > adapterPosition) {
            BranchGoodsListResponse.BodyBean data = adapter.getData(adapterPosition);
            // An already-copied row is refused before `isCanCopy` is checked, so `hasCopy` takes
            // priority over the can-copy flag.
            if(data.isHasCopy()){
                com.normelin.utils.ToastUtil.show("该商品已存在您的出售中商品或仓库，无法重复复制");
                return;
            }
            if (data.isCanCopy()) {
                copyGoods(adapterPosition, data.getGoodsid(), myStoreType, Home.storid, relStoreType, relStoreid);
            } else {
                com.normelin.utils.ToastUtil.show("该商品不支持一键复制");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
            // Opens batch copy with type 0 and the head store's id and type under request code
            // 100. The result is handled in `onActivityResult`.
            case R.id.btnCopy:
                // 批量复制
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                bundle.putString("rel_store_id", relStoreid);
                bundle.putInt("rel_store_type", relStoreType);
                Intent intent = new Intent(HeadStoreProductListActivity.this, BatchEditProductActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 100);
                break;

            // Search opens on its own screen with the same store id and type. It does not filter
            // this list.
            case R.id.iv_search:
                Bundle b = new Bundle();
                b.putString("rel_store_id", relStoreid);
                b.putInt("rel_store_type", relStoreType);
                intentInto(HeadStoreProductListSearchActivity.class, b);
                //  搜索
                break;

            case R.id.tvBatch:
                // 筛选
                showFilterMen(currentFilterTag);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request 100 is the batch copy screen. It returns `copy_goods_list`, and every loaded
            // row whose goods id matches a returned item flagged `hasCopy` is flagged as well.
            // Each row is checked against each returned item; for example, 30 rows and 5 items
            // make 150 comparisons.
            if (requestCode == 100) {

                if (data != null) {
                    // 已复制的商品通过返回值得到，手动处理数据
                    ArrayList<BranchGoodsListResponse.BodyBean> copy_goods_list = data.getParcelableArrayListExtra("copy_goods_list");
                    if(copy_goods_list!=null&&copy_goods_list.size()>0){
                        if (adapter != null && adapter.getDataList() != null && adapter.getDataList().size() > 0) {
                            for(BranchGoodsListResponse.BodyBean a :adapter.getDataList()){
                                for(BranchGoodsListResponse.BodyBean b:copy_goods_list){
                                    if(b!=null&&!TextUtils.isEmpty(b.getGoodsid())&&b.getGoodsid().equals(a.getGoodsid())
                                    && b.isHasCopy()){
                                        a.setHasCopy(true);
                                    }
                                }
                            }
                           // The whole list is redrawn once, after all matches are set.
                           adapter.notifyDataSetChanged();
                        }
                    }
                }

            }
        }
    }


    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so both
        // dialogs are dismissed and their fields cleared.
        super.onDestroy();
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            tipDialog = null;
        }
    }


    private void showTip() {
        // The tip dialog is created once and reused. It is shown only when it is not already
        // visible.
        if (tipDialog == null) {
            tipDialog = DialogUtil.createTipDialog(HeadStoreProductListActivity.this, "当前允许复制的商品您已全部复制过，请查看您的出售中商品或仓库");
        }
        if (tipDialog != null && !tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    private void dismissMenu() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 显示选择菜单
     *
     * @param selectedTag 当前选中的筛选条件
     */
    private void showFilterMen(int selectedTag) {
        // The popup and its two menu views are built on first use and kept. Later calls only
        // update the highlight and show the popup again.
        if (mPopupWindow == null) {
            final View popMenu = LayoutInflater.from(this).inflate(R.layout.popuwindow_batch_menu, null);
            View mask = popMenu.findViewById(R.id.mask);
            menuAll = (MenuSelectedTextView) popMenu.findViewById(R.id.menuAll);
            menuCopy = (MenuSelectedTextView) popMenu.findViewById(R.id.menuCopy);
            menuAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching the filter resets `page`, so `loadData` fetches page 1 and
                    // `showData` replaces the list under the new filter.
                    currentFilterTag = TAG_ALL;
                    //切换
                    page = 0;
                    loadData();
                    dismissMenu();
                }
            });
            menuCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 可复制
                    currentFilterTag = TAG_COPY;
                    page = 0;

                    loadData();
                    dismissMenu();
                }
            });

            // Tapping the dimmed mask area outside the menu closes the popup.
            mask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissMenu();
                }
            });
            // The popup is as wide as `Constants.scrrenWidth` and fills the parent's height.
            mPopupWindow = new PopupWindow(popMenu, Constants.scrrenWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            // A background drawable is set together with outside-touchable and focusable, so
            // outside touches and the back key close the popup.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });

        }
        // TAG_ALL highlights "all" and TAG_COPY highlights "copyable"; TAG_MOVE has no menu entry.
        menuAll.setSelect(selectedTag == TAG_ALL);
        menuCopy.setSelect(selectedTag == TAG_COPY);
        //默认选择一个。
        mPopupWindow.showAsDropDown(tvBatch);
    }


}
