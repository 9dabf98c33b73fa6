/*
 * Shows the store's goods for one class and one shelf state in a paged, pull-to-refresh list where
 * the user ticks items and then deletes them, flips their shelf state or reassigns their
 * categories in one batch. The selection lives on each GoodsListBean's showEdit flag inside
 * goodsList, which the adapter is given. The header toggle, the adapter callback and getCheckGoods
 * all read or write that flag. Each batch action turns the ticked items into a comma-separated gid
 * string, sends it through GoodsManagerApi and clears the shop goods cache. When a delete or
 * shelve succeeds, returnSuccess reloads the list from page 1, while category changes are finished
 * by an EventBus event handled here.
 */
package com.normelin.royal.goods;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.bean.goods.GoodsClassIdsGoodsIdsBean;
import com.normelin.royal.bean.goods.GoodsManagerStateBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseLoadingLeftTitleActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.goods.GoodManagerBean;
import com.alrevex.bean.goods.GoodsListBean;
import com.alrevex.core.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 商品管理（批量管理商品、包括分类管理、删除、上下架）
 *
 */
public class GoodsManagerEditActivity extends MBaseLoadingLeftTitleActivity implements View.OnClickListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Created once in onMBaseCreate over goodsList. The list is only changed in place with clear
     * and addAll, each time followed by notifyDataSetChanged.
     */
    GoodsManagerEditAdapter adapter;
    private Dialog resetPasswordTipDialog;
    private PullToRefreshView mPullRefersh;
    private ListView mLvGoods;
    private TextView tv_selectAll, mTvShelve, mTvDelete;
    /**
     * Filters the list request. A null or empty value is sent as "-1" by initData.
     */
    private String classId = "";
    // 点击传来过来的上下架状态
    private int type = 0;// type 0下架 1上架
    /**
     * One-based page sent to the server. A footer refresh raises it before the request, and
     * initData lowers it again when that load fails or comes back empty, so the same page is asked
     * for on the next pull.
     */
    private int pageNum = 1;// 第一页
    /**
     * Tracks the select-all icon. imageSelect sets it, and the header toggle in onClick flips it.
     */
    private boolean isSelectAll = false;
    private ArrayList<GoodsListBean> goodsList;
    private LinearLayout mLlCheckButton;

    /**
     * Must run after setContentView. The category button is wired here, while delete, shelve and
     * the toggle are wired in onMBaseCreate, and all of them go to the same onClick.
     */
    private void assignViews() {
        mPullRefersh = (PullToRefreshView) findViewById(R.id.pull_refersh);
        mLvGoods = (ListView) findViewById(R.id.lv_goods);
        tv_selectAll = (TextView) findViewById(R.id.tv_selectAll);
        mTvShelve = (TextView) findViewById(R.id.tv_shelve);
        mTvDelete = (TextView) findViewById(R.id.tv_delete);
        mLlCheckButton = (LinearLayout) findViewById(R.id.mLlCheckButton);
        findViewById(R.id.tvGoodsCategory).setOnClickListener(this);
    }

    /**
     * 设置全选图标
     *
     * @param flag
     */
    private void imageSelect(boolean flag) {
        // A true flag means every item is ticked, so the label offers to unselect all. It also
        // stores the flag in isSelectAll so that the next header tap toggles from the state shown.
        isSelectAll = flag;
        Drawable dra;
        if (flag) {// 取消全选
            dra = getResources().getDrawable(R.drawable.icon_clean_unchecked2);
            tv_selectAll.setText(R.string.unselectAll);
        } else {// 全选
            dra = getResources().getDrawable(R.drawable.icon_clean_unchecked);
            tv_selectAll.setText(R.string.selectAll);
        }
        /// 这一步必须要做,否则不会显示.
        dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
        tv_selectAll.setCompoundDrawables(dra, null, null, null);
    }

    /**
     * Reads type and classId from the launching Intent before anything uses them. type picks the
     * shelve button label and is passed to both the adapter and the list request.
     */
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        classId = getIntent().getStringExtra("classId");
        setContentView(R.layout.goodsmanager_edit_activity);
        assignViews();
        if (type == 1) {
            mTvShelve.setText("上架");
        } else {
            mTvShelve.setText("下架");
        }
        setTitle("已选中 " + "(" + 0 + ")");// 默认已选中0
        mTvDelete.setOnClickListener(this);
        mLlCheckButton.setOnClickListener(this);
        mTvShelve.setOnClickListener(this);
        goodsList = new ArrayList<GoodsListBean>();
        // The callback given to the adapter recounts showEdit over the whole list. For example, 3
        // of 3 ticked shows the unselect-all icon and 2 of 3 shows select-all. An empty list gives
        // 0 >= 0, which also counts as all selected.
        adapter = new GoodsManagerEditAdapter(this, R.layout.goods_manager_edit_item, goodsList, type,
                new IselectCallBack() {
                    @Override
                    public void selectNum() {
                        int num = 0;
                        for (GoodsListBean goodsBean : goodsList) {
                            if (goodsBean.showEdit) {
                                num += 1;
                            }
                        }
                        imageSelect(num >= goodsList.size() ? true : false);
                        setTitle("已选中 " + "(" + num + ")");
                    }
                });
        mLvGoods.setAdapter(adapter);
        // First load, page 1.
        initData("", false);
        mPullRefersh.setOnHeaderRefreshListener(this);
        mPullRefersh.setOnFooterRefreshListener(this);
        // A retry from the base loading view restarts at page 1.
        this.setLoadAgainListener(new IloadingAgainListener() {
            @Override
            public void loadAgain() {
                pageNum = 1;
                initData("", false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tapping the title closes the screen.
        if (v.getId() == com.alrevex.api.R.id.tv_title) {
            this.finish();
        } else if (v.getId() == R.id.mLlCheckButton) {
            if ((goodsList == null || goodsList.size() == 0)) {
                return;
            }
            isSelectAll = !isSelectAll;
            for (GoodsListBean productItem : goodsList) {
                productItem.showEdit = isSelectAll;
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            // Every remaining button needs at least one ticked item. sb collects their gids, for
            // example "12,15".
            StringBuilder sb = new StringBuilder();
            boolean hasCheckedGoods = getCheckGoods(sb);
            if (!hasCheckedGoods) {
                showToast("请先选择商品");
                return;
            }
            int id = v.getId();
            if (id == R.id.tv_delete) {
                View queDingChongPZH = View.inflate(this, R.layout.dialog_tv, null);
                TextView tvTishi = (TextView) queDingChongPZH.findViewById(R.id.tv_tishi);
                tvTishi.setGravity(Gravity.CENTER);
                tvTishi.setText("确认删除该商品吗？");
                // Delete runs only after the user confirms. The dialog is kept in a field so both
                // button handlers can dismiss it.
                resetPasswordTipDialog = DialogUtil.createOkCancleNoTitleDialog(queDingChongPZH,
                        GoodsManagerEditActivity.this, "取消", "确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetPasswordTipDialog.dismiss();
                                showMBaseWaitDialog();
                                GoodsManagerApi.deleteGoodsOrFactorty(sb.toString(),
                                        new OkHttpClientManager.ResultCallback<GoodsManagerStateBean>() {
                                            @Override
                                            public void onError(Request request, Exception e) {
                                                closeMBaseWaitDialog();
                                                showToast("网络异常");
                                            }

                                            @Override
                                            public void onResponse(GoodsManagerStateBean response) {
                                                closeMBaseWaitDialog();
                                                returnSuccess(response, 1);
                                            }
                                        });
                                // The cache is cleared as soon as the request is issued, not when
                                // its result arrives.
                                TakeawayApi.clearShopGoodsCache(Home.storid);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetPasswordTipDialog.dismiss();
                            }
                        });
                resetPasswordTipDialog.show();
            } else if (id == R.id.tv_shelve) {
                showMBaseWaitDialog();
                // The same id string goes in as both id arguments, together with the screen's
                // type.
                GoodsManagerApi.setGoodsShowStatus(type, sb.toString(), sb.toString(),
                        new OkHttpClientManager.ResultCallback<GoodsManagerStateBean>() {
                            @Override
                            public void onError(Request request, Exception e) {
                                closeMBaseWaitDialog();
                                showToast("网络异常");
                            }

                            @Override
                            public void onResponse(GoodsManagerStateBean response) {
                                closeMBaseWaitDialog();
                                returnSuccess(response, 0);
                            }
                        });
                TakeawayApi.clearShopGoodsCache(Home.storid);
            } else if (id == R.id.tvGoodsCategory) {
                // Opens the category chooser. The chosen categories are applied in
                // onGoodsCategoryChooseEvent when an event with its tag is posted.
                setStoreClassList(sb.toString());
            }
        }
    }

    /**
     * 获取商品
     *
     * @param url
     * @param isLoadMore
     */
    void initData(String url, final boolean isLoadMore) {
        // The full-screen loading state is used only when nothing is shown yet, so pull refreshes
        // keep the current list visible.
        if ((goodsList == null || goodsList.size() <= 0)) {
            showLoaingState();
        }
        // Requests 20 items of page pageNum for the current class and shelf state.
        GoodsManagerApi.getStoreGoodsList(url, StringUtil.isEmpty(classId)?"-1":classId, type, 20, pageNum, new BaseMetaCallBack<GoodManagerBean>() {
            @Override
            public void onSuccess(GoodManagerBean goodManagerBean, int code) {
                // Results that arrive after the activity has started finishing are dropped.
                if (isFinishing()) {
                    return;
                }
                showContentState();
                mPullRefersh.onHeaderRefreshComplete();
                mPullRefersh.onFooterRefreshComplete();
                if (goodManagerBean != null) {
                    if (goodManagerBean.isSucess()) {
                        if (goodManagerBean.body != null) {
                            if (goodManagerBean.body.list != null
                                    && goodManagerBean.body.list.size() > 0) {
                                // Before page 1 replaces the list, ticks are carried over. Each
                                // ticked old item that equals an item in the new page, as found by
                                // contains and indexOf through GoodsListBean.equals, sets that new
                                // item's showEdit to true. Ticked items missing from the new page
                                // lose their tick.
                                if (pageNum == 1) {// 第一页先清除原来保存的
                                    for (GoodsListBean goodsBean : goodsList) {
                                        if (goodsBean != null && goodsBean.showEdit) {
                                            List<GoodsListBean> tempGoodList=goodManagerBean.body.list;
                                            if (tempGoodList.contains(goodsBean)) {
                                                int indexof=tempGoodList.indexOf(goodsBean);
                                                GoodsListBean listBean=tempGoodList.get(indexof);
                                                    listBean.showEdit = true;
                                            }
                                        }
                                    }
                                    goodsList.clear();
                                }
                                goodsList.addAll(goodManagerBean.body.list);
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                showContentState();
                            } else {// 说明到底了
                                // Empty page. On page 1 the old list is cleared and the empty view
                                // shown. On a later page the list is kept and a no-more-data toast
                                // appears.
                                if (goodsList.size() > 0) {
                                    if (pageNum == 1) {// 清空，上下架从0开始
                                        goodsList.clear();
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                        showEmptyState();
                                    } else {
                                        showToast("没有更多数据");
                                        showContentState();
                                    }
                                } else {// 从0开始返回为空
                                    showEmptyState();
                                    imageSelect(false);
                                    setTitle("已选中（0）");
                                }
                                // Undoes the footer refresh's increment, for example pageNum 3
                                // back to 2, so the next pull asks for page 3 again.
                                if (isLoadMore)
                                    pageNum--;
                            }
                        }
                    } else {
                        // The server reported failure. An empty screen shows the empty state with
                        // the selection reset. Otherwise the current list stays and the server's
                        // message is shown.
                        if (goodsList == null || goodsList.size() <= 0) {
                            imageSelect(false);
                            setTitle("已选中（0）");
                            showEmptyState();
                        } else {
                            if (goodManagerBean != null && goodManagerBean.meta != null) {
                                showToast(goodManagerBean.meta.desc);
                            }
                            showContentState();
                        }
                        if (isLoadMore)
                            pageNum--;
                    }
                }
            }

            @Override
            public void onError(int code, String e, int flag) {
                if (isFinishing()) {
                    return;
                }
                showToast("网络异常");
                mPullRefersh.onHeaderRefreshComplete();
                mPullRefersh.onFooterRefreshComplete();
                // After a network error, the error view appears only when there is no list to keep
                // showing.
                if (goodsList == null || goodsList.size() == 0) {
                    showErrorState();
                } else {
                    showContentState();
                }
                if (isLoadMore)
                    pageNum--;
            }
        });
    }

    /**
     * 设置分类
     *
     * @param selGoodsId
     */

    private void setStoreClassList(String selGoodsId) {
        // Passes the store id and the comma-separated gids of the ticked goods.
        Intent product_intent = new Intent(this, GoodsReleaseCompileCategoryChooseActivity.class);
        product_intent.putExtra("store_id", Home.storid);
        product_intent.putExtra("goods_id", selGoodsId);
        startActivity(product_intent);
    }

    /**
     * 商品分类被选中事件
     *
     * @param event
     */
    @Subscriber(tag = "tag_goods_classid_choose")
    public void onGoodsCategoryChooseEvent(GoodsCategoryChooseEvent event) {
        // Packs the chosen class ids and goods ids into one bean and sends it as a JSON string.
        GoodsClassIdsGoodsIdsBean classIdsGoodsIdsBean = new GoodsClassIdsGoodsIdsBean();
        classIdsGoodsIdsBean.setClass_ids(event.mGoodsClassIdsList);
        classIdsGoodsIdsBean.setGoods_ids(event.mGoodsIdsList);

        String cgJson = new Gson().toJson(classIdsGoodsIdsBean);
        showMBaseWaitDialog();
        GoodsManagerApi.setStoreClassGoods(cgJson, new OkHttpClientManager.ResultCallback<GoodsManagerStateBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        closeMBaseWaitDialog();
                        showToast("网络异常");
                    }

                    @Override
                    public void onResponse(GoodsManagerStateBean response) {
                        closeMBaseWaitDialog();
                        if (response != null) {
                            if (response.isSucee()) {
                                showToast(response.meta.getDesc());
                                // On success, posts true under the release-or-edit tag so goods
                                // lists that subscribe to it can reload.
                                EventBus.getDefault().post(true, "tag_release_or_edit_goods_success");//点击确定，通知商品列表刷新
                            } else {
                                showToast(response.meta.getDesc());
                            }
                        }
                    }
                });
        // As with delete and shelve, the cache is cleared when the request is issued.
        TakeawayApi.clearShopGoodsCache(Home.storid);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advance first. initData, called with isLoadMore true, steps back if the load fails or
        // returns nothing.
        pageNum += 1;
        initData("", true);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Restarts from page 1. Existing ticks survive through the carry-over in initData.
        pageNum = 1;
        initData("", false);
    }

    /**
     * 获取选中的商品
     *
     * @param sb
     * @return
     */
    private boolean getCheckGoods(StringBuilder sb) {
        // sb must be empty on entry, because the result is decided by its length. Each ticked item
        // adds its gid and a comma, and the last comma is removed, so gids 12 and 15 give "12,15".
        // With no ticks, sb stays empty and false is returned.
        boolean flag = false;
        for (GoodsListBean goodsBean : goodsList) {
            if (goodsBean.showEdit) {
                sb.append(goodsBean.getGid() + ",");
            }
        }
        if (sb.length() > 0) {
            flag = true;
            sb.deleteCharAt(sb.length() - 1);
        }
        return flag;
    }

    /**
     * @param response
     * @param type     0上下架 1删除
     */
    private void returnSuccess(final GoodsManagerStateBean response, int type) {
        // The type parameter hides the field of the same name. Both 0 (shelve) and 1 (delete)
        // reload from page 1 so the list shows the server state after the change. Other values
        // only show the server message.
        if (response != null) {
            if (response.isSucee()) {
                switch (type) {
                    case 0:
                    case 1:
                        pageNum = 1;
                        initData("", false);
                        break;
                    default:
                        if (response.meta != null && !TextUtils.isEmpty(response.meta.getDesc())) {
                            showToast(response.meta.getDesc());
                        }
                        break;
                }
            } else {// 提示服务器返回的错误信息
                // Shows the server's error text when it has one. A null response does nothing.
                if (response.meta != null && !TextUtils.isEmpty(response.meta.getDesc())) {
                    showToast(response.meta.getDesc());
                }
            }
        }
    }
}
