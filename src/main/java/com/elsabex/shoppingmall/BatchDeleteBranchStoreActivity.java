/*
 * Screen for choosing branch stores and deleting them in one request. It needs the intent extra
 * branch_type and closes when that extra is missing. A store list passed in the intent is shown as
 * it is. Otherwise page 1 is fetched through BranchAndHeadShopApi. The selection lives in
 * BatchDeleteAdapter, and refreshUI syncs the count label, delete button and select-all toggle
 * after each tap, toggle or load. Deleting asks for confirmation, sends the comma-joined ids under
 * Home.storid, then posts BatchDeleteBranchsSuccessEvent on EventBus and closes. Paging moves
 * mCurrPage forward on a footer pull, resets it on a header pull and steps it back when a later
 * page is empty or fails.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.BranchAndHeadShopApi;
import com.alrevex.bean.shoppingmall.StoreBranchsBean;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class BatchDeleteBranchStoreActivity extends MBaseActivity implements View.OnClickListener,
        PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener,
        BatchDeleteAdapter.IBatchDeleteItemClickListener {


    /**
     * 刷新
     */
    private PullToRefreshView mPullToRefreshView;

    /**
     * 已选数量
     */
    private TextView mTvHasSelectedCount;

    /**
     * 全选
     */
    private TextView mTvAllSelect;

    /**
     * 删除确定按钮
     */
    private TextView mTvDeleteConfirm;

    /**
     * 列表
     */
    private RecyclerView mRecyclerView;

    /**
     * 分店类型
     */
    private int mBranchType;

    /**
     * 当前页数
     */
    private int mCurrPage;

    /**
     * 数据源
     */
    private ArrayList<StoreInfoBean> mStoreBranchs;

    /**
     *适配器
     */
    private BatchDeleteAdapter mBatchDeleteAdapter;

    /**
     * 确认删除弹窗
     */
    private MBaseSimpleDialog mDeleteDialog;


    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // -1 marks a missing extra. It is checked before any layout work.
        mBranchType = getIntent().getIntExtra("branch_type", -1);
        // Lets footer paging carry on after a list the opener already loaded. For example, passing
        // 2 with a preloaded list makes the next footer pull ask for page 3.
        mCurrPage = getIntent().getIntExtra("current_page",1);
        mStoreBranchs = (ArrayList<StoreInfoBean>) getIntent().getSerializableExtra("store_branchs");
        // Returning before setContentView means initView never runs and no request is sent.
        if (mBranchType == -1) {
            showToast("分店数据异常");
            BatchDeleteBranchStoreActivity.this.finish();
            return;
        }
        setContentView(R.layout.batch_delete_branch_store_activity);
        initView();
    }

    private void initView() {
        mPullToRefreshView = findViewById(R.id.pull_to_refresh);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        findViewById(R.id.iv_left).setOnClickListener(this);
        mTvHasSelectedCount = findViewById(R.id.tv_has_selected_count);
        mTvDeleteConfirm = findViewById(R.id.tv_delete_confirm);
        mTvDeleteConfirm.setOnClickListener(this);
        mTvAllSelect = findViewById(R.id.tv_all_select);
        mTvAllSelect.setOnClickListener(this);
        mRecyclerView = findViewById(com.alrevex.api.R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBatchDeleteAdapter = new BatchDeleteAdapter(this);
        mRecyclerView.setAdapter(mBatchDeleteAdapter);
        //判断数据是否为空
        if (mStoreBranchs != null && mStoreBranchs.size() > 0) {
            //使用跳转传入的数据
            mBatchDeleteAdapter.addData(mStoreBranchs, false);
        } else {
            // Without a preloaded list, loading always starts at page 1, whatever current_page
            // said.
            mCurrPage = 1;
            showMBaseWaitDialog();
            requestData();

        }


    }


    @Override
    public void onClick(View v) {
        final int vId = v.getId();
        if (vId == R.id.iv_left) {
            this.finish();
        } else if (vId == R.id.tv_all_select) {
            //全选|反选
            boolean hasSelectedAll = mBatchDeleteAdapter.hasSelectedAll();
            // One button toggles between selecting every listed store and clearing the selection.
            if(hasSelectedAll){
                mBatchDeleteAdapter.unSelectedAll();
            }else{
                mBatchDeleteAdapter.selectedAll();
            }
            refreshUI();


        } else if (vId == R.id.tv_delete_confirm) {
            //删除
            if(mDeleteDialog == null){
                // The dialog is built once, on first use, and reused for later deletes.
                initDeleteConfirmDialog();
            }

            mDeleteDialog.show();

        }
    }

    @Override
    public void onBatchDeleteItemClick(View view, int pos) {
        refreshUI();
    }


    private void refreshUI() {
        //确定删除
        final int size = mBatchDeleteAdapter.getSelectedIdsList().size();
        // With nothing selected the button is disabled and greyed, so the confirm dialog cannot be
        // opened for an empty selection.
        mTvDeleteConfirm.setEnabled(size == 0 ? false : true);
        mTvDeleteConfirm.setTextColor(getResources().getColor(size == 0 ? com.alrevex.api.R.color.color_999999 : com.alrevex.api.R.color.white));

        // For example, three selected stores show "已选中 (3)".
        mTvHasSelectedCount.setText(String.format("已选中 (%s)", size));
        final boolean hasSelectedAll = mBatchDeleteAdapter.hasSelectedAll();
        mTvAllSelect.setSelected(hasSelectedAll);
        // The label offers the opposite action: "反选" once everything is selected, "全选" otherwise.
        mTvAllSelect.setText(hasSelectedAll ? "反选" :"全选");


    }

    /**
     * 初始化删除弹窗
     */
    private void initDeleteConfirmDialog() {
        if (this.isFinishing()) {
            return;
        }
        mDeleteDialog = new MBaseSimpleDialog(BatchDeleteBranchStoreActivity.this,
                "",
                "确定删除这些分店吗？删除后，你将无法获取这些店铺商品销量、会员等信息，同时系统会发消息通知这些店铺。",
                "取消",
                "确定");
        mDeleteDialog.setOnMBaseSimpleDialogClickListener(new
                MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

                    @Override
                    public void mbaseSimpleDialogRightBtnClick(
                            View v, Dialog mBaseSimpleDialog) {
                        // Only the right, confirm button starts the delete. The left button does
                        // nothing here.
                        deleteStoreBranchs();


                    }

                    @Override
                    public void mbaseSimpleDialogLeftBtnClick(View v, Dialog mBaseSimpleDialog) {

                    }
                });

    }

    /**
     * 删除店铺branchs
     */
    private void deleteStoreBranchs() {
        // The parent store is the current store held in Home.storid. The branches are the selected
        // ids joined with commas.
        String parentStoreId = Home.storid;
        String branchSToreIds = mBatchDeleteAdapter.getSelectedIdsString();
        showMBaseWaitDialog();
        BranchAndHeadShopApi.delStoreBranchs(parentStoreId, branchSToreIds, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse baseMetaResponse, int i) {
                closeMBaseWaitDialog();
                if (baseMetaResponse != null && baseMetaResponse.isSuccess()) {
                    //post event
                    EventBus.getDefault().post(new BatchDeleteBranchsSuccessEvent());
                    showToast("分店删除成功");
                    BatchDeleteBranchStoreActivity.this.finish();
                }else{
                    // Without a response there is no server message, so a fixed failure text is
                    // shown.
                    showToast(baseMetaResponse != null ? baseMetaResponse.meta.msg : "分店删除失败");
                }
            }

            @Override
            public void onError(int i, String msg, int i1) {
                closeMBaseWaitDialog();
                showToast(msg);
            }
        });
    }

    /**
     * 拉取数据
     */
    private void requestData() {
        // Requests a page of 20 stores of mBranchType, with an empty name so no name filter is
        // applied.
        BranchAndHeadShopApi.getStoreBranchs(
                Home.storid,
                String.valueOf(mBranchType),
                "",
                mCurrPage,
                20,
                new BaseMetaCallBack<StoreBranchsBean>() {
                    @Override
                    public void onSuccess(StoreBranchsBean baseMetaResponse, int i) {
                        if (BatchDeleteBranchStoreActivity.this.isFinishing()) {
                            return;
                        }
                        BatchDeleteBranchStoreActivity.this.closeMBaseWaitDialog();
                        if (null != baseMetaResponse && baseMetaResponse.isSuccess()) {
                            if (null != baseMetaResponse.body) {
                                // A last page turns footer loading off until a header refresh asks
                                // for page 1 again.
                                mPullToRefreshView.setEnablePullLoadMoreDataStatus(!baseMetaResponse.body.isLastPage);
                                if (baseMetaResponse.body.stores != null && baseMetaResponse.body.stores.size() > 0) {
                                    // Page 1 replaces the list, which also drops selected ids that
                                    // are no longer listed. Later pages append.
                                    mBatchDeleteAdapter.addData(baseMetaResponse.body.stores, mCurrPage == 1 ?
                                            false : true);
                                } else {
                                    // Page 1 with no stores clears the list. A later empty page
                                    // keeps the rows and steps the counter back, so the next pull
                                    // asks for the same page.
                                    showToast(mCurrPage == 1 ? "没有店铺" : "没有更多数据");
                                    if (mCurrPage == 1) {
                                        //显示无数据的试图
                                        mBatchDeleteAdapter.addData(new ArrayList<>(), false);
                                    }
                                    if (mCurrPage > 1) {
                                        mCurrPage--;
                                    }

                                }
                            } else {
                                showToast(mCurrPage == 1 ? baseMetaResponse.meta.msg : "没有更多数据");
                            }
                        } else {
                            showToast(baseMetaResponse != null ? baseMetaResponse.meta.msg : "数据加载失败");
                        }
                        // A replaced list may have dropped selected stores, so the count and
                        // buttons are refreshed.
                        refreshUI();
                        /**结束刷新状态*/
                        mPullToRefreshView.onFooterRefreshComplete();
                        mPullToRefreshView.onHeaderRefreshComplete();

                    }

                    @Override
                    public void onError(int i, String msg, int i1) {
                        if (BatchDeleteBranchStoreActivity.this.isFinishing()) {
                            return;
                        }
                        BatchDeleteBranchStoreActivity.this.closeMBaseWaitDialog();
                        showToast(msg);
                        // A failed later page steps the counter back, so the next pull asks for it again.
                        if (mCurrPage > 1) {
                            mCurrPage--;
                        }

                        /**结束刷新状态*/
                        mPullToRefreshView.onFooterRefreshComplete();
                        mPullToRefreshView.onHeaderRefreshComplete();
                    }
                });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Unlike the search screen, footer paging here runs even while the list is empty.
        mCurrPage++;
        requestData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Reloads from page 1. Selections are kept by id for stores that page 1 still lists.
        mCurrPage = 1;
        requestData();
    }

}
