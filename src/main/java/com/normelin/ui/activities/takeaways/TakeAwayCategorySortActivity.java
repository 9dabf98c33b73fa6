/*
 * Shows the current store's takeaway goods categories in a vertical list that the user reorders by
 * dragging, then saves the new order to the server. onMBaseCreate wires the list, the
 * ItemTouchHelper and a state container, then calls requestData, whose callback either fills the
 * adapter or switches the container to its empty or network-error view. Leaving through the back
 * arrow or the back key opens one lazily built confirm dialog whose save button runs
 * onSaveCategorySort. A successful save posts an EventBus event under a fixed tag and finishes.
 * Each request passes this activity as its owner, and onDestroy cancels by the same object.
 */
package com.normelin.ui.activities.takeaways;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal_home.R;
import com.normelin.ui.adapters.takeaways.TakeAwayCategorySortAdapter;
import com.elsabex.ItemDragHelperCallback;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.elsabex.OnStartDragListener;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.bean.takeaway.TakeAwayGoodsCategoryResponse;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import org.simple.eventbus.EventBus;

public class TakeAwayCategorySortActivity extends MBaseActivity implements View.OnClickListener,
        OnStartDragListener {

    private RecyclerView mRecyclerView;
    private TakeAwayCategorySortAdapter mSortAdapter;
    private MBaseLayoutContainer mBaseLayoutContainer;
    /**
     * Shared between the list and onStartDrag, which is the only place a drag is started.
     */
    private ItemTouchHelper mTouchHelper;
    /**
     * Built on the first exit attempt and reused afterwards; onKeyDown reads whether it is showing
     * to decide whether to intercept the back key.
     */
    private MBaseSimpleDialog mConfirmDialog;


    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_take_away_category_sort);
        findViewById(R.id.iv_back_arrow).setOnClickListener(this);

        // The id comes from the library's R class, not the app's, so the layout must declare the
        // list under that id.
        mRecyclerView = (RecyclerView) findViewById(com.alrevex.api.R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 添加控制item的长按拖拽与否
        ItemTouchHelper.Callback callback = new ItemDragHelperCallback() {
            @Override
            public boolean isLongPressDragEnabled() {
                // Long-press dragging is off, so reordering only begins when onStartDrag passes a
                // view holder to mTouchHelper.
                return false;
            }
        };

        mTouchHelper = new ItemTouchHelper(callback);
        mTouchHelper.attachToRecyclerView(mRecyclerView);

        mSortAdapter = new TakeAwayCategorySortAdapter(this);
        mRecyclerView.setAdapter(mSortAdapter);

        // The container swaps the list's place among loading, content, empty and error views; its
        // click listener retries by showing progress again and repeating requestData.
        mBaseLayoutContainer = new MBaseLayoutContainer(mRecyclerView);
        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View v1, View v2, IMBaseLayout layout) {
                mBaseLayoutContainer.showLoadingViewProgress();
                requestData();
            }
        });
        mBaseLayoutContainer.showLoadingViewProgress();
        requestData();
    }

    private void requestData() {
        // Loads categories for the store id held statically in Home, passing this activity as the
        // owner that onDestroy later cancels.
        TakeAwayGoodsManageApi.getTakeAwayStoreGoodsClassList(Home.storid, 0, new BaseMetaCallBack<TakeAwayGoodsCategoryResponse>() {
            @Override
            public void onSuccess(TakeAwayGoodsCategoryResponse takeAwayGoodsCategoryResponse, int code) {
                // A callback can arrive after the activity has started finishing, so each one
                // checks isFinishing before touching views.
                if (!isFinishing()) {
                    // A null body and an empty list both end in the empty view; only a list with
                    // at least one category reaches the adapter.
                    if (takeAwayGoodsCategoryResponse.getBody() != null &&
                            takeAwayGoodsCategoryResponse.getBody().size() > 0) {
                        mSortAdapter.refreshData(takeAwayGoodsCategoryResponse.getBody());
                        mBaseLayoutContainer.showContentView();
                    } else {
                        mBaseLayoutContainer.showEmptyView();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg, int errorUserCenter) {
                if (!isFinishing()) {
                    mBaseLayoutContainer.showInternetExceptionView();
                    showToast(msg);
                }
            }
        }, this);
    }

    public void onSaveCategorySort(View view) {
        String categoryIdsStr = mSortAdapter.getAllCateforyIdsStr(",");
        if (StringUtil.isEmpty(categoryIdsStr)) { // 不需要修改并保存
            finish();
            return;
        }

        // The wait dialog stays up until one of the two callbacks closes it.
        showMBaseWaitDialog();
        TakeAwayGoodsManageApi.sortTakeAwayGoodsCategory(categoryIdsStr, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse baseResponse, int code) {
                if (!isFinishing()) {
                    closeMBaseWaitDialog();
                    // Other screens can subscribe to this tag to learn that the category order
                    // changed; the event itself carries an empty string.
                    EventBus.getDefault().post(new MBaseEvent(""), "tag_take_away_category_sort_success");
                    finish();
                }
            }

            @Override
            public void onError(int errorCode, String msg, int errorUserCenter) {
                // On failure the activity stays open with the current order, so the user can
                // trigger the save again.
                if (!isFinishing()) {
                    showToast(msg);
                    closeMBaseWaitDialog();
                }
            }
        }, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_arrow:
                exitActivityConfirm();
                break;
        }
    }

    // 开始拖拽
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mTouchHelper.startDrag(viewHolder);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the confirm dialog is hidden, the back key is consumed and opens it; when it is
        // already showing, the key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mConfirmDialog == null || !mConfirmDialog.isShowing()) {
                exitActivityConfirm();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitActivityConfirm() {
        // The left button leaves without saving and the right button runs the same save path as
        // onSaveCategorySort.
        if (mConfirmDialog == null) {
            mConfirmDialog = new MBaseSimpleDialog(this, "", "是否保存排序？", "不保存", "保存");
            mConfirmDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogLeftBtnClick(View v1, Dialog dialog) {
                    finish();
                }

                @Override
                public void mbaseSimpleDialogRightBtnClick(View v1, Dialog dialog) {
                    onSaveCategorySort(v1);
                }
            });
        }
        mConfirmDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests registered under this activity, the same object passed with each call
        // above.
        TakeAwayGoodsManageApi.cancel(this);
    }

}
