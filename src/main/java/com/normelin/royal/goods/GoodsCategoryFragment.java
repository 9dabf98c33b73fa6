/*
 * Shows a store's custom goods categories in a draggable list and lets the user add, edit, delete
 * and reorder them through dialogs and server calls. onMBaseCreateView builds the list and loads
 * it through requestData, and initData switches between the list and an empty-state text. Each
 * change goes through GoodsManagerApi. On success it posts a refresh event carrying this
 * fragment's hashCode, so other subscribers reload while this instance ignores its own event and
 * calls requestData itself. mCompileClassId and childInParentId must be set before
 * showAddCategoryDialog, because the dialog's confirm button reads them later in
 * mbaseSimpleDialogRightBtnClick.
 */
package com.normelin.royal.goods;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.bean.goods.CommonResponseBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.ItemDragHelperCallback;
import com.elsabex.MBaseFragment;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.goods.GetStoreCustomCategoryResponse;
import com.alrevex.core.config.EventBusBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

//商品分类
public class GoodsCategoryFragment extends MBaseFragment implements View.OnClickListener, AddCategoryDialog.OnMBaseSimpleDialogClickListener,
        DeleteCategoryDialog.OnCategoryDeleteListener, GoodsCategoryFragmentAdapter.OnCategoryClickListener {
    /**
     * Empty-state text. This fragment is passed as its click listener, so tapping the marked span
     * reaches onClick and opens the add dialog.
     */
    private PartClickListenerTextView mTvEmptyTxt;
    private FrameLayout mHeaderLayout;
    /**
     * RecyclerView
     */
    private RecyclerView mRecyclerView;
    /**
     * 适配器
     */
    private GoodsCategoryFragmentAdapter mListAdapter;

    /**
     * Id of the category being edited. An empty string sends a request that adds a new category
     * instead of editing one.
     */
    private String mCompileClassId;
    /**
     * Parent id for a child category, or an empty string for a top-level one. addCategory also
     * uses it to pick the default name.
     */
    private String childInParentId;

    public static GoodsCategoryFragment getInstance() {
        return new GoodsCategoryFragment();
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.goodscategory_fg_layout);
        mHeaderLayout = (FrameLayout) findViewById(R.id.header_container);
        mRecyclerView = (RecyclerView) findViewById(R.id.drag_item_recycler_view);
        mRecyclerView.setVerticalScrollBarEnabled(true);
        //设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //为RecyclerView绑定适配器
        mListAdapter = new GoodsCategoryFragmentAdapter(getActivity());
        mListAdapter.setOnCategoryClickListener(this);
        // Attaching the ItemTouchHelper is what makes rows draggable. The resulting order is read
        // back from the adapter in onItemDragEnded.
        ItemDragHelperCallback callback = new ItemDragHelperCallback();
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        //将ItemTouchHelper和RecyclerView绑定
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(mListAdapter);
        mTvEmptyTxt = (PartClickListenerTextView) findViewById(R.id.tv_empty_data_txt);
        // The span range 18 to 21 and the red colour mark the clickable part of the message.
        mTvEmptyTxt.setSpannableString("您的店铺还未添加自定义商品分类，现在去添加吧！", 18, 21, R.color.red, this);
        addHeaderView();
        // The first load runs before the sticky registration, so a sticky refresh event delivered
        // on registration may trigger a second fetch.
        requestData();
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void onMBaseDestroyView() {
        super.onMBaseDestroyView();
        // Unregistering here stops refresh events from touching views that no longer exist.
        EventBus.getDefault().unregister(this);
    }

    private void requestData() {
        ApiManager.getStoreCustomCategory(Home.storid, "", new BaseMetaCallBack<GetStoreCustomCategoryResponse>() {
            // onBefore and onAfter bracket the request, so the wait dialog opens and closes once
            // per call whatever the outcome.
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showMBaseWaitDialog();
            }

            @Override
            public void onSuccess(GetStoreCustomCategoryResponse response, int id) {
                // The view may be gone by the time the response arrives. Only a live, attached
                // fragment applies the list and broadcasts it on tag_goods_category_change.
                if (response.body != null && getActivity() != null && !isDetached()) {
                    initData(response.body);
                    EventBus.getDefault().post(response.body, "tag_goods_category_change");
                } else {
                    showToast("数据加载失败");
                }
            }

            @Override
            public void onError(int errorCode, String message, int id) {
                showToast(message);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                closeMBaseWaitDialog();
            }
        }, this);
    }

    /**
     * Reloads silently, with no wait dialog and no error toast, whenever any screen reports a
     * category change.
     */
    @Subscriber(tag = "tag_goods_category_change_refresh")
    public void refreshGoodsCategory(EventBusBean bean) {
        // ignore refresh events posted by this fragment itself
        if ("key_goods_category_change_refresh".equals(bean.getKey())) {
            // For this key, args holds the posting fragment's hashCode. A match means this
            // instance posted the event and has already reloaded through requestData. Events with
            // any other key always reload.
            int fromHashCode = (Integer) bean.args;
            int currentHashCode = this.hashCode();
            if (fromHashCode == currentHashCode) {
                return;
            }
        }
        ApiManager.getStoreCustomCategory(Home.storid, "", new BaseMetaCallBack<GetStoreCustomCategoryResponse>() {
            @Override
            public void onSuccess(GetStoreCustomCategoryResponse response, int id) {
                // There is no detach check here. A null body reaches initData and shows the empty
                // state.
                initData(response.body);
            }

            @Override
            public void onError(int errorCode, String message, int id) {

            }
        }, this);
    }

    private void addHeaderView() {
        TextView tvTip = new TextView(getActivity());
        int padding = AppTools.dip2px(getActivity(), 10);
        tvTip.setPadding(padding, padding, padding, padding);
        tvTip.setText("单击可进行编辑,长按可进行排序");
        tvTip.setTextSize(14);
        tvTip.setClickable(false);
        tvTip.setTextColor(Color.parseColor("#ADADAD"));
        mHeaderLayout.removeAllViews();
        mHeaderLayout.addView(tvTip);
    }

    private void initData(List<GetStoreCustomCategoryResponse.ListBean> body) {
        // For a null or empty list, the adapter is not refreshed; its old rows stay in it but are
        // hidden along with the header.
        if (body != null && body.size() != 0) {
            mTvEmptyTxt.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mHeaderLayout.setVisibility(View.VISIBLE);
            mListAdapter.refreshData(body);
        } else {
            mTvEmptyTxt.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mHeaderLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {//添加分类
        // Clearing both ids makes the confirm button create a top-level category.
        mCompileClassId = "";
        childInParentId = "";
        showAddCategoryDialog("添加分类", false, "");
    }

    private void showDeleteDialog(String classId) {
        DeleteCategoryDialog categoryDialog = new DeleteCategoryDialog(getActivity(), classId);
        categoryDialog.setCategoryDeleteListener(this);
        categoryDialog.showDeleteDialog();
    }

    /**
     * An empty classId adds a category, and a non-empty one renames it. A blank name gets a
     * default: an empty parentId gives "未命名分类", otherwise "未命名子分类".
     */
    public void addCategory(String classId, String className, String parentId) {
        if (TextUtils.isEmpty(className)) {
            if (TextUtils.isEmpty(parentId)) {
                className = "未命名分类";
            } else {
                className = "未命名子分类";
            }
        }
        showMBaseWaitDialog();
        GoodsManagerApi.addOrCompileStoreCategory(Home.storid, classId, className, parentId, new OkHttpClientManager.ResultCallback<CommonResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("请求失败");
                closeMBaseWaitDialog();
            }

            @Override
            public void onResponse(CommonResponseBean response) {
                if (response != null && response.getMeta() != null) {
                    // Only code 200 broadcasts and reloads, but the server's description is
                    // toasted for every code.
                    if (response.getMeta().getCode() == 200) {
                        EventBus.getDefault().post(new EventBusBean("key_goods_category_change_refresh", GoodsCategoryFragment.this.hashCode()), "tag_goods_category_change_refresh");
                        requestData();
                    }
                    showToast(response.getMeta().getDesc());
                } else {
                    showToast("请求失败");
                }
                closeMBaseWaitDialog();
            }
        });
        // The goods cache is cleared as soon as the request is sent, without waiting for the
        // response.
        TakeawayApi.clearShopGoodsCache(Home.storid);
    }

    /**
     * Stores the target ids first so the confirm button edits this category, then opens the dialog
     * prefilled with its current name.
     */
    private void compileCategory(String tittle, boolean showLeft, String classId, String className, String parentId) {
        mCompileClassId = classId;
        childInParentId = parentId;
        showAddCategoryDialog(tittle, showLeft, className);
    }

    /**
     * sortClassIds lists class ids in their new display order.
     */
    private void sortCategory(List<String> sortClassIds) {
        showMBaseWaitDialog();
        GoodsManagerApi.sortStoreCategory(Home.storid, sortClassIds, new OkHttpClientManager.ResultCallback<CommonResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("请求失败");
                // Every failure path calls requestData to restore the server's order. Its onAfter
                // closes the wait dialog opened above, which is why only the success branch closes
                // it directly.
                requestData();
            }

            @Override
            public void onResponse(CommonResponseBean response) {
                if (response != null && response.getMeta() != null) {
                    int code = response.getMeta().getCode();
                    if (code == 200) {
                        // On success the adapter already shows the new order, so its data is
                        // broadcast as is instead of being fetched again.
                        EventBus.getDefault().post(mListAdapter.getData(), "tag_goods_category_change");
                        EventBus.getDefault().post(new EventBusBean("key_goods_category_change_refresh", GoodsCategoryFragment.this.hashCode()), "tag_goods_category_change_refresh");
                        closeMBaseWaitDialog();
                    } else {
                        requestData();
                    }
                    showToast(response.getMeta().getDesc());
                } else {
                    showToast("请求失败");
                    requestData();
                }
            }
        });
    }

    private void showAddCategoryDialog(String title, boolean clearInput, String input) {
        // The boolean goes to the dialog unchanged: the add and edit paths pass false for
        // top-level categories and true for child ones.
        AddCategoryDialog categoryDialog = new AddCategoryDialog(getActivity(), title, clearInput, "取消", "确定");
        categoryDialog.setPerformInput(input);
        categoryDialog.setOnMBaseSimpleDialogClickListener(this);
        categoryDialog.showCategoryDialog();
    }

    @Override
    public void mbaseSimpleDialogLeftBtnClick(View mView, Dialog dialog) {

    }

    @Override
    public void mbaseSimpleDialogRightBtnClick(View mView, String input, Dialog dialog) {
        // Reads the ids stored before this dialog was shown, so one handler serves add, add-child
        // and edit.
        addCategory(mCompileClassId, input, childInParentId);
    }

    @Override
    public void onDeleteCategory(String mDeleteClassId) {
        showMBaseWaitDialog();
        GoodsManagerApi.deleteStoreCategory(Home.storid, mDeleteClassId, new OkHttpClientManager.ResultCallback<CommonResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("请求失败");
                closeMBaseWaitDialog();
            }

            @Override
            public void onResponse(CommonResponseBean response) {
                if (response != null && response.getMeta() != null) {
                    if (response.getMeta().getCode() == 200) {
                        EventBus.getDefault().post(new EventBusBean("key_goods_category_change_refresh", GoodsCategoryFragment.this.hashCode()), "tag_goods_category_change_refresh");
                        requestData();
                    }
                    showToast(response.getMeta().getDesc());
                } else {
                    showToast("请求失败");
                }
                closeMBaseWaitDialog();
            }
        });
        TakeawayApi.clearShopGoodsCache(Home.storid);
    }

    @Override
    public void addChildCategory(String classId) {//添加子分类,classId为父类classId
        // An empty edit id with a parent id set makes the confirm button create a child under
        // classId.
        mCompileClassId = "";
        childInParentId = classId;
        showAddCategoryDialog("添加子分类", true, "");
    }

    @Override
    public void compileParentCategory(String classId, String className) {
        // An empty parent id keeps the edited category at the top level.
        compileCategory("编辑分类", false, classId, className, "");
    }

    @Override
    public void deleteParentCategory(String classId) {
        showDeleteDialog(classId);
    }

    @Override
    public void showCategoryGoods(String classId, String className) {
        ((GoodsManageActivity) getActivity()).setRightFragment();
        EventBus.getDefault().post(new CheckCategoryGoodsEvent(classId, className));
    }

    @Override
    public void compileChildCategeory(String classId, String childClassId, String className) {
        // The parent id is kept in childInParentId, so the rename request leaves the child under
        // the same parent.
        compileCategory("编辑子分类", true, childClassId, className, classId);
    }

    @Override
    public void sortChildCategory(ArrayList<String> chilRenclassIds) {
        sortCategory(chilRenclassIds);
    }

    @Override
    public void deleteChildCategory(String classId) {
        showDeleteDialog(classId);
    }

    @Override
    public void onItemDragEnded(int fromPosition, int toPosition) {
        // A drop back onto the starting position sends no request.
        if (fromPosition == toPosition) {
            return;
        }
        if (mListAdapter != null) {
            ArrayList<String> chilRenclassIds = new ArrayList<>();
            // Reads the adapter's order after the move, not the two positions. For example, rows
            // reordered to B, C, A send [B, C, A].
            for (int i = 0; i < mListAdapter.getItemCount(); i++) {
                chilRenclassIds.add(((GetStoreCustomCategoryResponse.ListBean) mListAdapter.getData().get(i)).getClass_id());
            }
            sortCategory(chilRenclassIds);
        }
    }
}
