/*
 * Lets the user search goods by keyword inside one category, given by the "classId" intent extra,
 * and change which goods belong to that category. Results load 20 to a page and can be paged
 * further. Searching, pull-to-refresh, the retry view and the edit-success event all reset or
 * advance pageNum and then call initData. Its callback replaces goodsList on page 1 and appends to
 * it on later pages. Selection toggles arrive through the "refresh_select_category_goods_tag"
 * event and are tracked as pending additions and removals, which save sends as comma-separated id
 * strings. Row actions reach this class by list position from the adapter; each calls the goods
 * API and then patches goodsList in place.
 */
package com.normelin.royal.goods;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.goods.GoodsManagementCallback;
import com.normelin.royal.activity.goods.ReleaseGoodsActivity;
import com.normelin.royal.bean.goods.GoodsManagerStateBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.factories.FactoryGoodsReleaseActivity;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.goods.GoodsApi;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.cityexpress.EmptyBodyResponse;
import com.alrevex.bean.goods.SelectCategoryGoodsResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CategorySearchGoodsActivity extends MBaseActivity implements View.OnClickListener, GoodsManagementCallback
        , PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    private ImageView mImageBack;
    private EditText mSearchEditText;
    private ImageView mClearImageView;
    private TextView mSaveCategoryGoodsTextView;
    private ListView mGoodsListView;
    private PullToRefreshView mPullToRefreshView;
    private TextView mSearchTextView;

    private MBaseLayoutContainer mBaseLayoutContainer;

    /**
     * Rises by one on each footer pull. It drops back when a later page comes back empty or fails.
     * It is reset to 1 by search, header refresh, retry, the edit-success event, and an unshelve
     * that leaves fewer than 6 rows.
     */
    private int pageNum = 1;
    /**
     * Search refuses an empty keyword. Header refresh and retry still query with whatever is
     * stored here, which can be this initial empty value.
     */
    private String keyword = "";
    /**
     * The same list instance is handed to the adapter. Every change here must be followed by
     * notifyDataSetChanged so the ListView stays in step.
     */
    private List<SelectCategoryGoodsResponse.BodyBean> goodsList;
    /**
     * Gids of goods that were not selected on load and have since been selected.
     */
    private List<String> goodsIdList;
    /**
     * Gids of goods that were selected on load and have since been deselected.
     */
    private List<String> deleteGoodsIdList;
    private String classId;
    private SetCategoryToSelectGoodsAdapter adapter;
    private Dialog resetPasswordTipDialog;
    /**
     * Set only by a successful delete or unshelve. onBackPressed reads it to decide whether to
     * post a refresh event.
     */
    private boolean isChange = false;//标记数据发生了操作

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_category_search_goods);
        classId = getIntent().getStringExtra("classId");
        initView();
    }

    private void initView() {
        mSaveCategoryGoodsTextView = findViewById(R.id.tv_save_category_goods);
        mGoodsListView = findViewById(R.id.goodsListView);
        mSearchTextView = findViewById(R.id.tv_search);
        mClearImageView = findViewById(R.id.iv_clear);
        mSearchEditText = findViewById(R.id.et_search);
        mImageBack = findViewById(R.id.iv_back);
        mPullToRefreshView = findViewById(R.id.pull_refersh);
        // Switches the pull-to-refresh area between the loading, content, empty and network-error
        // views.
        mBaseLayoutContainer = new MBaseLayoutContainer(mPullToRefreshView);

        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);

        goodsList = new ArrayList<>();
        goodsIdList = new ArrayList<>();
        deleteGoodsIdList = new ArrayList<>();
        mImageBack.setOnClickListener(this);
        mClearImageView.setOnClickListener(this);
        mSaveCategoryGoodsTextView.setOnClickListener(this);
        mSearchTextView.setOnClickListener(this);

        // This activity is passed as the GoodsManagementCallback, so row buttons come back to the
        // methods below with the row position.
        adapter = new SetCategoryToSelectGoodsAdapter(this, R.layout.goods_manager_item, goodsList, this);
        mGoodsListView.setAdapter(adapter);
        // The retry click on the error or empty view reloads from page 1 with the stored keyword.
        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View errorView, View view, IMBaseLayout mBaseLayout) {
                pageNum = 1;
                initData(keyword,classId);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.onBackPressed();
                break;
            case R.id.iv_clear:
                mSearchEditText.setText("");
                break;
            case R.id.tv_save_category_goods://保存商品

                // This only checks that results exist. Whether anything was actually toggled is
                // checked further down.
                if (goodsList.size() == 0 ){
                    showToast("暂无搜索商品，无法保存");
                    return;
                }

                // Each id is followed by a comma except the last one. For example, [a, b, c]
                // becomes "a,b,c" and an empty list becomes "".
                StringBuffer ids = new StringBuffer();
                StringBuffer deleteIds = new StringBuffer();
                for (int i=0;i<goodsIdList.size();i++){
                    ids.append(goodsIdList.get(i));
                    if (goodsIdList.size() > 0 && i < goodsIdList.size() - 1) {
                        ids.append(",");
                    }
                }
                for (int i=0;i<deleteGoodsIdList.size();i++){
                    deleteIds.append(deleteGoodsIdList.get(i));
                    if (deleteGoodsIdList.size() > 0 && i < deleteGoodsIdList.size() - 1) {
                        deleteIds.append(",");
                    }
                }
                // With no pending additions or removals, the screen closes without sending a
                // request.
                if (ids.length() == 0 && deleteIds.length() == 0){
                    finish();
                    return;
                }
                save(ids.toString(),deleteIds.toString());

                break;
            case R.id.tv_search:
                // The input is trimmed, so text made only of spaces is rejected like empty text.
                keyword = mSearchEditText.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    showToast("请输入要搜索商品的关键字");
                    return;
                }
                AppTools.hiddenSoftInput(this, mSearchTextView);
                pageNum = 1;
                initData(keyword,classId);
                break;
        }
    }

    /**
     * 接收商品编辑成功的消息，刷新商品数据
     */
    @Subscriber(tag = "tag_release_or_edit_goods_success")
    public void editGoodsRefresh(boolean event) {
        // Pending additions and removals are discarded before the reload, so any unsaved toggles
        // are lost when an edit succeeds elsewhere.
        pageNum = 1;
        goodsList.clear();
        adapter.notifyDataSetChanged();
        goodsIdList.clear();
        deleteGoodsIdList.clear();
        initData(keyword, classId);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isChange) {
            // This is posted after super.onBackPressed(), so it goes out while the activity is
            // already finishing.
            EventBus.getDefault().post(true, "refresh_select_category_search_goods_tag");
        }
    }

    /**
     * 添加原来选中的商品
     */
    private void addSelectGoodsId() {
        // isOriginal decides which pending list a later toggle changes in refreshSelectListData.
        // The loop runs over the whole list after each page is added, so rows from earlier pages
        // are simply marked again.
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).isSelect == 1) {
                goodsList.get(i).isOriginal = true;
            }
        }
    }

    /**
     * 获取商品数据
     */
    void initData(String keyword,String classId) {
        // The full-screen loading view appears only when no rows are shown yet. On later pages and
        // refreshes, the existing rows stay visible under the pull indicator.
        boolean isShowDiaog = true;
        if (goodsList != null && goodsList.size() > 0) {
            isShowDiaog = false;
        }
        if (isShowDiaog) {
            mBaseLayoutContainer.showLoadingViewProgress();
        }
        GoodsManagerApi.getStoreGoodsListToSelect(keyword, classId,20, pageNum, new BaseMetaCallBack<SelectCategoryGoodsResponse>() {
            @Override
            public void onSuccess(SelectCategoryGoodsResponse response, int code) {
                // A response that arrives after the activity started finishing is ignored, so no
                // views are touched.
                if (CategorySearchGoodsActivity.this.isFinishing()) {
                    return;
                }
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
                closeMBaseWaitDialog();
                // If a later page comes back empty, pageNum-- undoes the footer increment, so the
                // next pull asks for the same page again. For example, an empty page 3 leaves
                // pageNum at 2 and keeps the content view. An empty page 1 shows the empty view.
                if (response.body != null && response.body.size() > 0) {
                    // Page 1 replaces the list and drops pending additions and removals.
                    if (pageNum == 1) {
                        goodsIdList.clear();
                        deleteGoodsIdList.clear();
                        goodsList.clear();
                    }
                    goodsList.addAll(response.body);
                    addSelectGoodsId();
                    mBaseLayoutContainer.showContentView();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else if (pageNum > 1) {
                    pageNum--;
                    mBaseLayoutContainer.showContentView();
                } else {
                    mBaseLayoutContainer.showEmptyView();
                }
            }

            @Override
            public void onError(int code, String msg, int errorCode) {
                if (CategorySearchGoodsActivity.this.isFinishing()) {
                    return;
                }
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();

                showToast("网络异常");
                // Rows already on screen stay visible after a failure. Without rows, the
                // network-error view appears, and its click retries through the listener set in
                // initView.
                if (goodsList != null && goodsList.size() != 0) {
                    mBaseLayoutContainer.showContentView();
                } else {
                    mBaseLayoutContainer.showInternetExceptionView();
                }
                // Undoes the footer increment so the failed page is requested again on the next
                // pull.
                if (pageNum > 1) {
                    pageNum--;
                }
            }
        });
    }

    /**
     * 选择商品刷新选择列表数据
     */
    @Subscriber(tag = "refresh_select_category_goods_tag")
    private void refreshSelectListData(String queryGid) {
        // Each toggle flips membership in one pending list. For a good not selected on load, that
        // is goodsIdList; for one selected on load, it is deleteGoodsIdList. For example, tapping
        // an originally selected g1 once gives deleteGoodsIdList [g1], and tapping it again
        // removes g1, leaving no net change.
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).gid.equals(queryGid)) {

                if (!goodsList.get(i).isOriginal) {
                    if (goodsIdList.contains(queryGid)) {
                        goodsIdList.remove(queryGid);
                    } else {
                        goodsIdList.add(queryGid);
                    }
                } else {
                    if (deleteGoodsIdList.contains(queryGid)) {
                        deleteGoodsIdList.remove(queryGid);
                    } else {
                        deleteGoodsIdList.add(queryGid);
                    }
                }

            }
        }

    }

    private void save(String ids,String deleteIds) {
        // On success, the screen closes and a refresh event is posted whether or not isChange is
        // set. On error, the server message is shown and the pending lists are kept, so the user
        // can press save again.
        GoodsApi.saveCategoryGoods(classId, ids,deleteIds, new BaseMetaCallBack<EmptyBodyResponse>() {
            @Override
            public void onSuccess(EmptyBodyResponse response, int code) {
                showToast("保存成功");
                finish();
                EventBus.getDefault().post(true, "refresh_select_category_search_goods_tag");
            }

            @Override
            public void onError(int code, String msg, int errorCode) {
                showToast(msg);
            }
        },"save");
    }

    @Override
    public void checkGood(int position) {

    }

    @Override
    public void shelveGood(int position) {

    }

    @Override
    public void unShelveGood(int position) {
        // The takeaway cache for Home.storid is cleared right after the request is sent, without
        // waiting for the result.
        shelvesGoodApi(position);
        TakeawayApi.clearShopGoodsCache(Home.storid);
    }

    @Override
    public void editGood(int position) {
        Intent intent;
        // Enterprise users edit in FactoryGoodsReleaseActivity and everyone else in
        // ReleaseGoodsActivity. Both receive the row's gid and releaseType 3.
        boolean isEnterPriseUser = BaseActivity.isEnterPriseUser(RoyalApplication.getInstance());
        if (isEnterPriseUser) {
            intent = new Intent(this, FactoryGoodsReleaseActivity.class);
        } else {
            intent = new Intent(this, ReleaseGoodsActivity.class);
        }
        intent.putExtra("gid", goodsList.get(position).gid);
        intent.putExtra("releaseType", 3);
        startActivity(intent);
    }

    @Override
    public void copyGood(int position) {
        // Copying always opens ReleaseGoodsActivity, whatever the user type, with releaseType 1
        // and isCopyRelease set.
        Intent intent = new Intent(this, ReleaseGoodsActivity.class);
        intent.putExtra("gid", goodsList.get(position).gid);
        intent.putExtra("releaseType", 1);
        intent.putExtra("isCopyRelease", true);
        startActivity(intent);
    }

    @Override
    public void deleteGood(final int position) {
        View view = View.inflate(this, R.layout.dialog_tv, null);
        TextView textView = view.findViewById(R.id.tv_tishi);
        textView.setGravity(Gravity.CENTER);
        textView.setText("确认删除该商品吗？");
        // The dialog is kept in a field so both button listeners can dismiss it.
        resetPasswordTipDialog = DialogUtil.createOkCancleNoTitleDialog(view, this, "取消", "确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPasswordTipDialog.dismiss();
                showMBaseWaitDialog();
                // position was captured when the dialog opened. On success that index is removed
                // from goodsList.
                GoodsManagerApi.deleteGoodsOrFactorty(goodsList.get(position).gid, new OkHttpClientManager.ResultCallback<GoodsManagerStateBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        closeMBaseWaitDialog();
                        showToast("网络异常");
                    }

                    @Override
                    public void onResponse(GoodsManagerStateBean response) {
                        if (CategorySearchGoodsActivity.this.isFinishing()) {
                            return;
                        }
                        closeMBaseWaitDialog();
                        if (response.isSucee()) {
                            isChange = true;
                            goodsList.remove(position);
                            // After the last row is deleted, the list area switches to the empty
                            // view.
                            if (goodsList.size() == 0) {
                                mBaseLayoutContainer.showEmptyView();
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // The server's description is shown on failure as well as on success.
                        showToast(response.meta.getDesc());
                    }
                });
                // Like the unshelve path, the cache is cleared right after the delete request is
                // sent rather than on its response.
                TakeawayApi.clearShopGoodsCache(Home.storid);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPasswordTipDialog.dismiss();
            }
        });
        resetPasswordTipDialog.show();
    }

    @Override
    public void addRecommendedGood(final int position) {
        showMBaseWaitDialog();
        SelectCategoryGoodsResponse.BodyBean bean = goodsList.get(position);
        // The current isRecommend value is sent as it is. On success it is flipped locally: "0"
        // becomes "1", and any other value becomes "0".
        GoodsManagerApi.setGoodsRecommendStatus(bean.gid, bean.isRecommend, new OkHttpClientManager.ResultCallback<GoodsManagerStateBean>() {
            @Override
            public void onError(Request request, Exception e) {
                closeMBaseWaitDialog();
                showToast("网络异常");
            }

            @Override
            public void onResponse(GoodsManagerStateBean response) {
                if (CategorySearchGoodsActivity.this.isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                if (response.isSucee()) {
                    if ("0".equals(goodsList.get(position).isRecommend)) {
                        goodsList.get(position).isRecommend = "1";
                    } else {
                        goodsList.get(position).isRecommend = "0";
                    }
                    adapter.notifyDataSetChanged();
                }
                showToast(response.meta.getDesc());
            }
        });
    }

    @Override
    public void copyToSubbranch(int position) {

    }

    @Override
    public void moveToSubbranch(int position) {

    }


    /**
     * 点击下架按钮调用的接口
     */
    private void shelvesGoodApi(final int position) {
        showMBaseWaitDialog();
        SelectCategoryGoodsResponse.BodyBean bean = goodsList.get(position);
        // Sends show status 0 for this row's gid. On success the row is removed from the list.
        GoodsManagerApi.setGoodsShowStatus(0, bean.gid, bean.gid, new OkHttpClientManager.ResultCallback<GoodsManagerStateBean>() {
            @Override
            public void onError(Request request, Exception e) {
                closeMBaseWaitDialog();
                showToast("网络异常");
            }

            @Override
            public void onResponse(GoodsManagerStateBean response) {
                if (CategorySearchGoodsActivity.this.isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                if (response.isSucee()) {
                    isChange = true;
                    goodsList.remove(position);
                    adapter.notifyDataSetChanged();
                    // If fewer than 6 rows remain after the removal, page 1 is reloaded to fill
                    // the screen, for example when 6 rows drop to 5. Loading page 1 also clears
                    // pending additions and removals.
                    if (goodsList != null && goodsList.size() < 6) {
                        pageNum = 1;
                        initData(keyword,classId);
                    }
                    // The toast appears only on success. A failed response just closes the wait
                    // dialog.
                    showToast(response.meta.getDesc());
                }
            }
        });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull always starts over from page 1 with the current keyword and class.
        pageNum = 1;
        initData(keyword, classId);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // A footer pull asks for the next page. initData's callbacks step pageNum back if that
        // page is empty or fails.
        pageNum += 1;
        initData(keyword, classId);
    }
}
