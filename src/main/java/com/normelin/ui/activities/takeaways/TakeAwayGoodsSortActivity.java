/*
 * Shows the takeaway goods grouped by category in two lists: categories on the left, and on the
 * right the goods of the selected category, which can be reordered by dragging. The order is
 * loaded from the API when the screen opens, and again whenever the layout container's retry view
 * is tapped; after each load the first category is selected. Saving asks the goods adapter for a
 * JSON sort string, posts it to the server, broadcasts a tagged EventBus event and closes the
 * screen. The back key and the finish button first ask whether to save the new order.
 */
package com.normelin.ui.activities.takeaways;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal_home.R;
import com.normelin.ui.adapters.takeaways.TakeAwayGoodsSortAdapter;
import com.elsabex.ItemDragHelperCallback;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.elsabex.OnStartDragListener;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.bean.takeaway.TakeAwayGoodsSortResponse;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 外卖菜单排序管理
 */
public class TakeAwayGoodsSortActivity extends MBaseActivity implements OnStartDragListener, View.OnClickListener {

    /**
     * Switches between the loading, content, empty and network-error views; its click callback
     * shows progress again and reloads the data.
     */
    private MBaseLayoutContainer mLayoutContainer;
    private RecyclerView mRvGoodsSortCategory;
    private RecyclerView mRvGoodsSortList;
    private TextView mTvSave;
    /**
     * Created in initView; onStartDrag hands view holders to it, so it must exist before any drag
     * is requested.
     */
    private ItemTouchHelper mTouchHelper;
    private CommonAdapter<TakeAwayGoodsSortResponse.BodyBean> mCategoryAdapter;
    private TakeAwayGoodsSortAdapter mGoodsSortAdapter;
    /**
     * Backing list of the category adapter. It is also the source of each category's goods list
     * and the input for the JSON sort string, and it is filled in place so the adapter keeps the
     * same reference.
     */
    private List<TakeAwayGoodsSortResponse.BodyBean> mGoodsSortList = new ArrayList<>();
    /**
     * Compared with each bean's classid in convert: the match gets a white background and the red
     * mark, every other row gets gray.
     */
    private int mSelectedClassId;
    private MBaseSimpleDialog mConfirmDialog;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_take_away_goods_sort);
        mLayoutContainer = new MBaseLayoutContainer(findViewById(R.id.layout_content_view));
        mLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View fromId, View clickId, IMBaseLayout formLayout) {
                mLayoutContainer.showLoadingViewProgress();
                requestData();
            }
        });

        mLayoutContainer.showLoadingViewProgress();
        // initView runs before requestData so both adapters exist when the load callback uses
        // them.
        initView();
        requestData();
    }

    private void initView() {
        mRvGoodsSortCategory = findViewById(R.id.rv_goods_sort_category);
        mRvGoodsSortCategory.setLayoutManager(new LinearLayoutManager(this));
        mTvSave = findViewById(R.id.tv_save_goods_sort);
        mTvSave.setOnClickListener(this);

        // Cleared before the category adapter wraps it, so the list starts empty until the load
        // succeeds.
        mGoodsSortList.clear();
        mCategoryAdapter = new CommonAdapter<TakeAwayGoodsSortResponse.BodyBean>(this, R.layout.item_take_away_goods_manage_category_layout, mGoodsSortList) {
            @Override
            protected void convert(ViewHolder holder, TakeAwayGoodsSortResponse.BodyBean bean, int position) {
                holder.setText(R.id.tv_goods_category_name, bean.getClassName());
                // Selection is tracked by class id rather than by row position.
                boolean isSelected = mSelectedClassId == bean.getClassid();
                holder.itemView.setBackgroundColor(getResources().getColor(isSelected ? com.alrevex.api.R.color.white : R.color.bg_gray));
                holder.setVisible(R.id.view_red_sign, isSelected);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a row selects its category, passes its goods list to the
                        // right-hand adapter and redraws every category row, which clears the old
                        // highlight.
                        mSelectedClassId = mGoodsSortList.get(position).getClassid();
                        List<TakeAwayGoodsSortResponse.BodyBean.GoodsListBean> goodsListBeans = mGoodsSortList.get(position).getGoodsList();
                        mGoodsSortAdapter.refreshData(mSelectedClassId, goodsListBeans);
                        mCategoryAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        mRvGoodsSortCategory.setAdapter(mCategoryAdapter);
        mRvGoodsSortList = findViewById(R.id.rv_goods_sort_list);
        mRvGoodsSortList.setLayoutManager(new LinearLayoutManager(this));
        // Long-press dragging is turned off, so a drag starts only when startDrag is called
        // through onStartDrag.
        ItemTouchHelper.Callback callback = new ItemDragHelperCallback() {
            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }
        };
        mTouchHelper = new ItemTouchHelper(callback);
        mTouchHelper.attachToRecyclerView(mRvGoodsSortList);
        // The adapter receives this activity, which implements OnStartDragListener.
        mGoodsSortAdapter = new TakeAwayGoodsSortAdapter(this);
        mRvGoodsSortList.setAdapter(mGoodsSortAdapter);
    }

    private void requestData() {
        TakeAwayGoodsManageApi.getTakeAwayGoodsSortInfo(new BaseMetaCallBack<TakeAwayGoodsSortResponse>() {
            @Override
            public void onSuccess(TakeAwayGoodsSortResponse response, int showcode) {
                // Skips UI work if the activity is already closing when the response arrives.
                if (isFinishing()) {
                    return;
                }
                // A non-empty body replaces the list and selects the first category. For example,
                // with three categories the first one's classid is highlighted and its goods are
                // shown. A null or empty body shows the empty view.
                if (response.getBody() != null && response.getBody().size() > 0) {
                    mGoodsSortList.clear();
                    mGoodsSortList.addAll(response.getBody());
                    mSelectedClassId = mGoodsSortList.get(0).getClassid();
                    mCategoryAdapter.notifyDataSetChanged();
                    mGoodsSortAdapter.refreshData(mSelectedClassId, mGoodsSortList.get(0).getGoodsList());
                    mLayoutContainer.showContentView();
                } else {
                    mLayoutContainer.showEmptyView();
                }
            }

            @Override
            public void onError(int showcode, String errorReason, int position) {
                if (isFinishing()) {
                    return;
                }
                // On failure the reason is shown as a toast, and the network-exception view offers
                // a retry through the container's click callback.
                showToast(errorReason);
                mLayoutContainer.showInternetExceptionView();
            }
        }, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save_goods_sort) {
            onSaveGoodsSort();
        }
    }

    public void onSaveGoodsSort() {
        // If nothing was loaded, there is nothing to save and the screen stays open.
        if (mGoodsSortList.size() == 0) {
            return;
        }
        String sortJsonData = mGoodsSortAdapter.getAllSortJsonStr(mGoodsSortList);
        // An empty string or "[]" means there is no order to send, so the screen closes without a
        // request.
        if (StringUtil.isEmpty(sortJsonData) || sortJsonData.equalsIgnoreCase("[]")) {
            finish();
            return;
        }

        showMBaseWaitDialog();
        // Disabled while the request is in flight to block duplicate submissions; it is enabled
        // again only on error.
        mTvSave.setEnabled(false);
        TakeAwayGoodsManageApi.sortTakeAwayGoods(sortJsonData, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse bodyBean, int showcode) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                // Broadcasts success under this tag before closing, so subscribers to the tag are
                // notified.
                EventBus.getDefault().post(new MBaseEvent(""), "tag_take_away_goods_sort_success");
                finish();
            }

            @Override
            public void onError(int showcode, String errorReason, int position) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                showToast(errorReason);
                mTvSave.setEnabled(true);
            }
        }, this);
    }

    public void onFinishActivity(View view) {
        // Leaving the screen goes through the save prompt instead of closing directly.
        exitActivityConfirm();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mTouchHelper.startDrag(viewHolder);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is intercepted only while the prompt is not on screen; otherwise the key falls
            // through to the default handling.
            if (mConfirmDialog == null || !mConfirmDialog.isShowing()) {
                exitActivityConfirm();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitActivityConfirm() {
        // The dialog is built once and reused. The left button discards the order by finishing.
        // The right button calls onSaveGoodsSort, which closes the screen only on success or when
        // there is nothing to send.
        if (mConfirmDialog == null) {
            mConfirmDialog = new MBaseSimpleDialog(this, "", "是否保存排序？", "不保存", "保存");
            mConfirmDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
                    finish();
                }

                @Override
                public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                    onSaveGoodsSort();
                }
            });

        }
        mConfirmDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the API to cancel the requests that were started with this activity as their last
        // argument.
        TakeAwayGoodsManageApi.cancel(this);
    }

}
