/*
 * Abstract activity for a paged store search by name. Subclasses supply the request URL, extra
 * post parameters and the row-click handling. Tapping the edit view's right button resets to page
 * 1 and calls searchStore, which posts name, page and pageSize through OkHttpUtils. The shared
 * resuleCallback then replaces or appends rows in the adapter and turns load-more on or off from
 * isLastPage. Header and footer pulls reuse the last submitted term and are ignored while the list
 * is empty. mCurrPage is moved forward before a request and stepped back when a later page comes
 * back empty or fails.
 */
package com.elsabex.shoppingmall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamHelper;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.shoppingmall.StoreBranchsBean;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.widget.MBaseEditTextView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Map;

public abstract class BaseStoreSearchActivity extends MBaseActivity implements
        PullToRefreshView.OnFooterRefreshListener,
        View.OnClickListener, StoreSearchAdapter.IStoreSearchItemClickListener,
        MBaseEditTextView.OnEditRightBtnClickListener,
        PullToRefreshView.OnHeaderRefreshListener {


    /**
     * 搜索title
     */
    private MBaseEditTextView mMBaseEditTextView;

    /**
     * 刷新
     */
    private PullToRefreshView mPullToRefreshView;

    /**
     * 列表
     */
    private RecyclerView mRecyclerView;

    /**
     * 适配器
     */
    private StoreSearchAdapter mSearchAdapter;

    /**
     * 当前页数
     */
    private int mCurrPage = 1;

    /**
     * 每页个数
     */
    private final int PAGESIZE = 20;

    /**
     * 搜索字段
     */
    private String searchStoreName;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // The layout has to be set before initView, because every view below is looked up with
        // findViewById.
        setContentView(R.layout.storesearch_loading_title_root_layout);
        initView();
    }

    private void initView() {
        findViewById(com.alrevex.api.R.id.titleBarBack).setOnClickListener(this);
        mMBaseEditTextView = findViewById(R.id.edt_input_search);
        mMBaseEditTextView.setOnEditRightBtnClickListener(this);
        mRecyclerView = findViewById(com.alrevex.api.R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // isShopMall() is read only once, here, so the adapter keeps whatever mode it returned
        // when the screen was created.
        mSearchAdapter = new StoreSearchAdapter(this, this.isShopMall());
        mRecyclerView.setAdapter(mSearchAdapter);
        mPullToRefreshView = findViewById(R.id.pull_to_refresh);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
    }

    /**
     * 加载更多
     *
     * @param view refresh
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // An empty list means no search has shown results yet, so there is nothing to page.
        // Completing the footer still ends the pull animation.
        if (mSearchAdapter.getData().size() == 0) {
            /**内容为空*/
            /**直接返回*/
            mPullToRefreshView.onFooterRefreshComplete();
            return;
        }
        // The counter moves forward before the request. The callback reads it to choose between
        // append and replace, and moves it back if the page is empty or fails.
        mCurrPage++;
        searchStore();
    }

    /**
     * 刷新
     *
     * @param view refresh
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (mSearchAdapter.getData().size() == 0) {
            /**内容为空*/
            /**直接返回*/
            mPullToRefreshView.onHeaderRefreshComplete();
            return;
        }
        // An earlier last-page response may have turned load-more off, so a refresh from page 1
        // turns it back on.
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
        mCurrPage = 1;
        searchStore();
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == com.alrevex.api.R.id.titleBarBack) {
            this.finish();
        }
    }


    /**
     * item 点击事件跳转详情
     * @param view view
     * @param pos pos
     * @param data  data
     */
    @Override
    public void onStoreSearchItemClick(View view, int pos, StoreInfoBean data) {
        onItemClick(view, pos, data);
    }

    /**
     * 搜索店铺
     *
     * @param v v
     */
    @Override
    public void rightBtnEditClickListener(View v) {
        // The term is stored in a field, so later pulls search the submitted text even if the box
        // has been edited since.
        searchStoreName = mMBaseEditTextView.getMBaseEditText();
        // Empty input sends no request and leaves mCurrPage and the list as they are.
        if (TextUtils.isEmpty(searchStoreName)) {
           return;
        }
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
        mCurrPage = 1;
        searchStore();
    }


    /**
     * One callback serves every page request. It reads mCurrPage when the response arrives, not
     * when the request was sent.
     */
    private BaseMetaCallBack<StoreBranchsBean> resuleCallback = new BaseMetaCallBack<StoreBranchsBean>() {

        @Override
        public void onSuccess(StoreBranchsBean bean, int id) {
            // A finishing activity skips all view updates, including ending the refresh
            // animations.
            if (BaseStoreSearchActivity.this.isFinishing()) {
                return;
            }
            BaseStoreSearchActivity.this.closeMBaseWaitDialog();
            if (null != bean && bean.isSuccess()) {
                if (null != bean.body) {
                    // A last page turns footer loading off, so no further page is asked for until
                    // a new search or refresh turns it back on.
                    mPullToRefreshView.setEnablePullLoadMoreDataStatus(!bean.body.isLastPage);
                    if (bean.body.stores != null && bean.body.stores.size() > 0) {
                        // Page 1 passes false, which replaces the list. Any later page passes true
                        // and appends, so page 3 adds its rows after pages 1 and 2.
                        mSearchAdapter.addData(bean.body.stores, mCurrPage == 1 ?
                                false : true);
                        mPullToRefreshView.setVisibility(View.VISIBLE);
                    } else {
                        // On page 1 an empty result clears the old rows and hides the list. On a
                        // later page the rows already loaded stay visible.
                        if (mCurrPage == 1) {
                            //显示无数据的试图
                            mSearchAdapter.addData(new ArrayList<>(), false);
                        }
                        mPullToRefreshView.setVisibility(mCurrPage == 1 ? View.INVISIBLE : View.VISIBLE);
                        showToast(mCurrPage == 1 ? "没有匹配的店铺" : "没有更多数据");
                        // For example, a footer pull raises the counter from 2 to 3. If page 3
                        // comes back empty the counter returns to 2, so the next pull asks for 3
                        // again.
                        if (mCurrPage > 1) {
                            mCurrPage--;
                        }
                    }
                } else {
                    // A successful response with no body shows the server message on page 1 and
                    // the end-of-data prompt on later pages.
                    showToast(mCurrPage == 1 ? bean.meta.msg : "没有更多数据");
                }
            } else if (null != bean) {
                showToast(bean.meta.msg);
            }
            /**结束刷新状态*/
            mPullToRefreshView.onFooterRefreshComplete();
            mPullToRefreshView.onHeaderRefreshComplete();
        }


        @Override
        public void onError(int code, String msg, int localErrorCode) {
            if (BaseStoreSearchActivity.this.isFinishing()) {
                return;
            }
            BaseStoreSearchActivity.this.closeMBaseWaitDialog();
            // Step back so the next pull asks for the failed page again.
            if (mCurrPage > 1) {
                mCurrPage--;
            }
            showToast(msg);
            /**结束刷新状态*/
            mPullToRefreshView.onFooterRefreshComplete();
            mPullToRefreshView.onHeaderRefreshComplete();
        }
    };

    /**
     * 搜索店铺
     */
    private void searchStore() {
        String url = getStoreSearchUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Map<String,String> postParams = new HashMapNotNull<>();
        // Subclass parameters go in first, so a key of the same name from getStoreType is
        // overwritten by name, page or pageSize.
        postParams.putAll(getStoreType());
        postParams.put("name", searchStoreName);
        postParams.put("page", String.valueOf(mCurrPage));
        final int pageSize = PAGESIZE;
        postParams.put("pageSize", String.valueOf(pageSize));
        //请求网络
        ParamHelper.generatePostKey(url,postParams);

        // The key is generated only after every parameter is already in the map.
        showMBaseWaitDialog();
        OkHttpUtils.post()
                .url(url)
                .params(postParams)
                .tag("storeSearch")
                .build()
                .execute(resuleCallback);
    }

    @Override
    public void rightBtnNormalClickListener(View v) {
        // Runs when the right button is tapped in its normal state. It only shows a prompt and
        // sends no request.
        showToast("请输入搜索名称");
    }

    /**
     * 获取搜索链接
     * @return url
     */
    protected abstract String getStoreSearchUrl();

    /**
     * 获取搜索类型
     * @return postType
     */
    protected abstract Map<String,String> getStoreType();

    /**
     * 是否是用于商城实体店搜索
     * @return 是
     */
    public boolean isShopMall(){
        // Defaults to false. A subclass that overrides it changes the adapter mode chosen in
        // initView.
        return false;
    }

    /**
     * item 点击事件跳转详情
     * @param view view
     * @param pos pos
     * @param data  data
     */
    protected abstract void onItemClick(View view,int pos, StoreInfoBean data);

}
