/*
 * Manages takeaway goods in two linked panes: a category RecyclerView and a sticky-header ListView
 * of goods grouped by category. requestData loads the categories with their goods through
 * TakeAwayGoodsManageApi, refills both adapters, and scrolls the goods list to the selected
 * category. Tapping a category scrolls the goods list, and scrolling the goods list moves the
 * highlight to the first visible row's category. The isFromClassScroll flag keeps these two paths
 * from fighting each other. Event-bus subscribers reload after category or goods changes; the add
 * and sort buttons delegate to TakeAwayGoodsManageHelper; onDestroy releases the helper and
 * adapter and cancels pending requests.
 */
package com.normelin.ui.activities.takeaways;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.goods.CopyMoveGoodsSelectActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.adapters.takeaways.TakeAwayGoodsManageListAdapter;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.bean.takeaway.TakeAwayGoodsCategoryBean;
import com.alrevex.bean.takeaway.TakeAwayGoodsManageResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.widget.stickylistheaders.StickyListHeadersListView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 商品管理
 */
public class TakeAwayGoodsManageActivity extends MBaseActivity {
    /**
     * The category adapter holds this same list, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<TakeAwayGoodsCategoryBean> mCategoryBeanList = new ArrayList<>();
    /**
     * 0 means no category is selected. Rows whose classid equals this value are drawn highlighted,
     * and the value is passed to the add menu.
     */
    private long mCurrSelectedCategoryId = 0L;//当前选中的，购物车分类id
    private RecyclerView mRvGoodsCategory;
    private StickyListHeadersListView mGoodsListView;
    private MBaseLayoutContainer mBaseLayoutContainer;
    private CommonAdapter<TakeAwayGoodsCategoryBean> mCategoryAdapter;
    /**
     * Set to true just before a programmatic setSelection, so the onScroll that follows does not
     * recompute the selection. It is cleared when the list goes idle or the user starts a touch
     * scroll.
     */
    private boolean isFromClassScroll;//是否由购物车分类点击引起的滚动，防止由此产生左右同步滚动紊乱的问题
    private TakeAwayGoodsManageListAdapter mGoodsManageListAdapter;
    private View btnCopytoSubbranch;//复制到分店
    private TakeAwayGoodsManageHelper mGoodsManageHelper;
    private ViewGroup mBottomContainer;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_take_away_goods_manage);
        // Wraps the content area to switch between loading, content, empty and error states.
        // Tapping a state view retries with the first category reselected.
        mBaseLayoutContainer = new MBaseLayoutContainer(findViewById(R.id.layout_content_view));
        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View view, View v, IMBaseLayout mbaseLayout) {
                mBaseLayoutContainer.showLoadingViewProgress();
                requestData(true);
            }
        });
        mBaseLayoutContainer.showLoadingViewProgress();

        mGoodsManageHelper = new TakeAwayGoodsManageHelper(this);
        btnCopytoSubbranch = findViewById(R.id.btnCopytoSubbranch);
        // The copy-to-branch button is shown only when the application reports a head shop and
        // AppTools.isCustom() is false.
        btnCopytoSubbranch.setVisibility(RoyalApplication.getInstance().isHeadShop() && !AppTools.isCustom() ? View.VISIBLE : View.GONE);
        initView();
        // Registered after initView because the listener reads mGoodsListView and both adapters.
        registerRecyclerViewListener();
        requestData(true);
    }

    private void initView() {
        mBottomContainer = (ViewGroup) findViewById(R.id.ll_bottom_btn_layout);
        //购物车分类列表
        mRvGoodsCategory = (RecyclerView) findViewById(R.id.rv_goods_category);
        mRvGoodsCategory.setLayoutManager(new LinearLayoutManager(this));
        // The list is cleared before the adapter is built on it, so the category pane starts empty
        // until the first load succeeds.
        mCategoryBeanList.clear();
        mCategoryAdapter = new CommonAdapter<TakeAwayGoodsCategoryBean>(this,
                R.layout.item_take_away_goods_manage_category_layout, mCategoryBeanList) {

            @Override
            protected void convert(ViewHolder holder, final TakeAwayGoodsCategoryBean categoryBean, int position) {
                holder.setText(R.id.tv_goods_category_name, categoryBean.getClassName());
                // The selected row gets a white background and the red marker; the other rows are
                // gray.
                boolean isCurrentCategory = mCurrSelectedCategoryId == categoryBean.getClassid();
                holder.itemView.setBackgroundColor(getResources().getColor(isCurrentCategory ? com.alrevex.api.R.color.white : R.color.bg_gray));
                holder.setVisible(R.id.view_red_sign, isCurrentCategory);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final long currCategoryId = categoryBean.getClassid();
                        // Tapping the category that is already selected does nothing.
                        if (mCurrSelectedCategoryId != currCategoryId) {
                            //如果当前点击的购物车分类与当前所加载的购物车分类不一致，则左滚右
                            isFromClassScroll = true;
                            // The adapter maps the class id to the row where that category begins.
                            // The flag set above makes the onScroll fired by setSelection skip
                            // re-deriving the selection.
                            final int position = mGoodsManageListAdapter.findFirstPositionByClassId(currCategoryId);
                            mGoodsListView.setSelection(position);
                            mCurrSelectedCategoryId = currCategoryId;
                            mCategoryAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        };
        mRvGoodsCategory.setAdapter(mCategoryAdapter);
        //购物车商品列表
        mGoodsListView = findViewById(R.id.rv_goods_list);
        mGoodsManageListAdapter = new TakeAwayGoodsManageListAdapter(this);
        mGoodsListView.setAdapter(mGoodsManageListAdapter);
    }

    private void registerRecyclerViewListener() {
        mGoodsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only idle and touch-scroll states clear the flag, and a fling does not. A user
                // drag therefore hands syncing back to onScroll.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    isFromClassScroll = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!isFromClassScroll) {
                    //左滚右
                    final int position = mGoodsListView.getFirstVisiblePosition();
                    // The first visible row's header id is its category id. The loop scrolls the
                    // category pane so the matching row sits at the top. If nothing matches, the
                    // pane stays put, but the id is still stored.
                    final long currentCategoryId = mGoodsManageListAdapter.getHeaderId(position);
                    for (int i = 0; i < mCategoryBeanList.size(); i++) {
                        if (mCategoryBeanList.get(i).getClassid() == currentCategoryId) {
                            ((LinearLayoutManager) mRvGoodsCategory.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                            break;
                        }
                    }
                    mCurrSelectedCategoryId = currentCategoryId;
                    // A full rebind moves the highlight, because each row compares its id in
                    // convert.
                    mCategoryAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * true selects the first category after loading and shows no wait dialog, since the first load
     * uses the loading view. false shows the wait dialog and keeps the current selection.
     */
    private void requestData(final boolean updateClassId) {
        if (!updateClassId) {
            showMBaseWaitDialog();
        }
        // The activity is passed as the request tag; onDestroy passes the same object to cancel.
        TakeAwayGoodsManageApi.getTakeAwayGoodsManageList(new BaseMetaCallBack<TakeAwayGoodsManageResponse>() {
            @Override
            public void onSuccess(TakeAwayGoodsManageResponse response, int id) {
                // Results arriving after finish() are ignored, so no views are touched on a
                // closing screen.
                if (!isFinishing()) {
                    closeMBaseWaitDialog();
                    // A null or empty body shows the empty view and leaves both adapters holding
                    // their previous data.
                    if (response.getBody() != null && response.getBody().size() > 0) {
                        mCategoryBeanList.clear();
                        mCategoryBeanList.addAll(response.getBody());
                        if (updateClassId) {
                            // For example, a body of categories with ids 5 and 9, loaded with
                            // updateClassId true, selects 5.
                            mCurrSelectedCategoryId = mCategoryBeanList.get(0).getClassid();
                        }
                        mCategoryAdapter.notifyDataSetChanged();
                        //刷新购物车商品列表
                        mGoodsManageListAdapter.refreshData(response.getBody());
                        // With a selection of 0 the goods list is not repositioned. Otherwise it
                        // jumps back to the start of the selected category after the refresh.
                        if (mCurrSelectedCategoryId != 0) {
                            isFromClassScroll = true;
                            final int position = mGoodsManageListAdapter.findFirstPositionByClassId(mCurrSelectedCategoryId);
                            mGoodsListView.setSelection(position);
                        }
                        mBaseLayoutContainer.showContentView();
                    } else {
                        mBaseLayoutContainer.showEmptyView();
                    }
                    // The bottom buttons appear after any successful response, empty or not, but
                    // stay as laid out after an error.
                    mBottomContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int statusCode, String errorMsg, int id) {
                if (!isFinishing()) {
                    closeMBaseWaitDialog();
                    // The error message is shown in the state view and as a toast.
                    mBaseLayoutContainer.showOtherExceptionView(errorMsg);
                    showToast(errorMsg);
                }
            }
        }, this);
    }

    /**
     * 复制到分店
     *
     * @param view
     */
    public void copytoSubbranchClick(View view) {
        CopyMoveGoodsSelectActivity.gotoCopyMoveGoodsSelectActivity(this, false);
    }

    /**
     * 添加
     *
     * @param view
     */
    public void onAddClick(View view) {
        // The current selection is forwarded so a new goods item defaults to that category; 0 is
        // forwarded when none is selected.
        mGoodsManageHelper.onAddClick(mCurrSelectedCategoryId);
    }

    /**
     * 分类/商品排序
     *
     * @param view
     */
    public void onSortClick(View view) {
        mGoodsManageHelper.onSortClick();
    }

    public void onPreviewStore(View view) {
        // Home.storid is passed unchanged as the store id for the preview.
        ActivityJumpManager.toTakeawayShopDetails(this, Home.storid);
    }

    public void onFinishActivity(View view) {
        finish();
    }

    /**
     * 添加购物车分类成功
     *
     * @param mbEvent
     */
    @Subscriber(tag = "tag_take_away_category_add_success")
    public void onTakeAwayCategoryAddSuccess(MBaseEvent mbEvent) {
        if (!isFinishing()) {
            // Reloads with false, so the current selection is kept after adding a category.
            requestData(false);
        }
    }

    /**
     * 编辑购物车分类成功
     *
     * @param mbEvent
     */
    @Subscriber(tag = "tag_take_away_category_edit_success")
    public void onTakeAwayCategoryEditSuccess(MBaseEvent mbEvent) {
        if (!isFinishing()) {
            requestData(false);
        }
    }

    /**
     * 删除购物车分类成功
     *
     * @param mbEvent
     */
    @Subscriber(tag = "tag_take_away_category_delete_success")
    public void onTakeAwayCategoryDeleteSuccess(MBaseEvent mbEvent) {
        if (!isFinishing()) {
            // Reloads with true here, because the deleted category may have been the selected one;
            // the selection resets to the first category.
            requestData(true);
        }
    }

    /**
     * 购物车分类排序成功：重新刷新列表
     *
     * @param mbEvent
     */
    @Subscriber(tag = "tag_take_away_category_sort_success")
    public void onTakeAwayCategorySortSuccess(MBaseEvent mbEvent) {
        if (!isFinishing()) {
            requestData(false);
        }
    }

    /**
     * 商品排序成功：重新刷新列表
     *
     * @param mbEvent
     */
    @Subscriber(tag = "tag_take_away_goods_sort_success")
    public void onTakeAwayGoodsSortSuccess(MBaseEvent mbEvent) {
        if (!isFinishing()) {
            requestData(false);
        }
    }

    /**
     * 商品上架/下架成功
     *
     * @param mbEvent
     */
    @Subscriber(tag = "tag_take_away_goods_sale_or_stop")
    public void onTakeAwayGoodsStopSale(MBaseEvent mbEvent) {
        if (!isFinishing()) {
            // Key "1" shows the wait dialog, and "2" reloads with the selection reset. Any other
            // key is treated as a message: the dialog closes and the key is toasted.
            switch (mbEvent.getKey()) {
                case "1":
                    showMBaseWaitDialog();
                    break;
                case "2":
                    requestData(true);
                    break;
                default:
                    closeMBaseWaitDialog();
                    showToast(mbEvent.getKey());
                    break;
            }
        }
    }

    /**
     * 删除商品成功
     *
     * @param mbEvent
     */
    @Subscriber(tag = "tag_take_away_goods_delete")
    public void onTakeAwayGoodsDelete(MBaseEvent mbEvent) {
        if (!isFinishing()) {
            requestData(false);
        }
    }

    /**
     * 添加外卖，刷新数据
     *
     * @param mbEvent
     */
    @Subscriber(tag = "tag_take_away_goods_add")
    public void onTakeAwayGoodsAdd(MBaseEvent mbEvent) {
        if (!isFinishing()) {
            if ("key_take_away_goods_add".equals(mbEvent.getKey())) {
                // For this key, args must be a Long; any other type fails the cast and null fails
                // unboxing. A nonzero id becomes the selection, so the reload below keeps it and
                // scrolls the goods list to it.
                long classId = (Long) mbEvent.getArgs();
                if (classId != 0) {
                    isFromClassScroll = true;
                    mCurrSelectedCategoryId = classId;
                    mCategoryAdapter.notifyDataSetChanged();
                }
            }
            // Reloads for every key, not only the add key.
            requestData(false);
        }
    }

    @Override
    protected void onDestroy() {
        // The helper and adapter are released before super.onDestroy, and pending API calls are
        // cancelled afterwards.
        if (mGoodsManageHelper != null) {
            mGoodsManageHelper.destroy();
        }
        if (mGoodsManageListAdapter != null) {
            mGoodsManageListAdapter.destroyAdapter();
        }
        super.onDestroy();
        TakeAwayGoodsManageApi.cancel(this);
    }
}
