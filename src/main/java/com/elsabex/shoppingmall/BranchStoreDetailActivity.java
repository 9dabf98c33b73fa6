/*
 * Shows the detail screen of one branch store. It reads branch_type and branch_store_id from the
 * intent and asks BranchAndHeadShopApi for one page at a time. Page 1 goes to the adapter through
 * initData, and later pages go through loadMoreData. mCurrPage is shared by header refresh, footer
 * refresh, the retry tap and both request callbacks: it is moved before a request and rolled back
 * when a later page fails or comes back empty. The adapter's callbacks open other screens. The
 * right-hand top text opens a delete confirmation; confirming it calls the delete API, posts
 * DeleteOrUnbindStoreSuccessEvent on the default EventBus and finishes.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayShopDetailActivity;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.BranchAndHeadShopApi;
import com.alrevex.bean.shoppingmall.StoreBranchDetailBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;

import org.simple.eventbus.EventBus;

public class BranchStoreDetailActivity extends MBaseActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener,
                                                                PullToRefreshView.OnHeaderRefreshListener, BranchStoreDetailAdapter.IBranchStoreItemClickListener {

    private TopView mTopView;
    private View mLayoutContentView;
    private View mLoadingErrorView;
    private TextView mTvErrorTxt;
    private RecyclerView mRecyclerView;
    private BranchStoreDetailAdapter mStoreDetailAdapter;
    /**
     * Read from the intent; -1 means missing. Only the value 2 lets requestData apply a response
     * body to the list.
     */
    private int mBranchType;
    private int mBranchStoreId;
    /**
     * One-based page number. Set to 1 for a fresh load, incremented for pull-up, and decremented
     * again when that page fails or is empty.
     */
    private int mCurrPage = 1;
    private final int PAGESIZE = 20;
    /**
     * Sent with every request as the sort argument; nothing shown here changes it.
     */
    private int mSortType = 2;
    private PullToRefreshView mPullToRefreshView;
    /**
     * Filled from page 1 and read by onContactByPhone.
     */
    private String mContactPhone;
    /**
     * Stays at the -1 sentinel until page 1 arrives; onContactByMessage refuses to open chat while
     * it is -1.
     */
    private int mBranchUserId = -1;
    private String mBranchStoreName;
    /**
     * Created lazily on the first delete tap, then reused.
     */
    private MBaseSimpleDialog mDeleteConfirmDialog;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState)
    {
        super.onMBaseCreate(savedInstanceState);
        mBranchType = getIntent().getIntExtra("branch_type",-1);
        mBranchStoreId = getIntent().getIntExtra("branch_store_id",-1);
        // A -1 value means the extra was absent. Returning before setContentView means initView
        // and the request never run on the finishing activity.
        if (mBranchType == -1 || mBranchStoreId == -1)
        {
            finish();
            return;
        }
        setContentView(R.layout.branch_store_detail_activity);
        initView();
        // The wait dialog is closed in both request callbacks.
        showMBaseWaitDialog();
        requestData();
    }

    private void initView()
    {
        mLayoutContentView = findViewById(R.id.layout_content_view);
        mLoadingErrorView = findViewById(R.id.layout_net_error);
        mTopView = (TopView) findViewById(R.id.top_view);
        mTopView.setTitle("分店详情");
        mTopView.setLeftImgVListener(this);
        mTopView.getTv_right().setText("删除");
        mTopView.getTv_right().setTextColor(Color.parseColor("#FF3C29"));
        mTopView.setTv_rightVisibility(View.VISIBLE);
        mTopView.setRightTxtVListener(this);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        // This id and tv_loadingTip come from the com.alrevex.api R class, not the module's own R.
        mRecyclerView = (RecyclerView) findViewById(com.alrevex.api.R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mStoreDetailAdapter = new BranchStoreDetailAdapter(this);
        mRecyclerView.setAdapter(mStoreDetailAdapter);
        mTvErrorTxt = (TextView) findViewById(com.alrevex.api.R.id.tv_loadingTip);
        mTvErrorTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry always restarts from page 1, so the success path takes the initData
                // branch.
                mCurrPage = 1;
                showMBaseWaitDialog();
                requestData();
            }
        });
    }

    private void requestData()
    {
        // The store id and branch type are sent as strings; page, size and sort are sent as ints.
        BranchAndHeadShopApi.getStoreBranchDetail(String.valueOf(mBranchStoreId),String.valueOf(mBranchType),
                                                                        mCurrPage,PAGESIZE,mSortType,new BaseMetaCallBack<StoreBranchDetailBean>() {
            @Override
            public void onSuccess(StoreBranchDetailBean response, int statusCode)
            {
                // Callbacks can arrive after the screen is closing; returning early keeps them
                // from touching its views.
                if (isFinishing()) return;
                if (response != null && response.isSuccess())
                {
                    // The body is only applied for branch type 2. For any other type the response
                    // message is shown instead, and the content view is still made visible below.
                    if (response.body != null && mBranchType == 2)
                    {
                        // lastPage from the server turns pull-up loading off, so the footer cannot
                        // request past the end.
                        mPullToRefreshView.setEnablePullLoadMoreDataStatus(!response.body.lastPage);
                        // Page 1 replaces everything in the adapter and caches the phone, user id
                        // and name used by the contact handlers.
                        if (mCurrPage == 1)
                        {
                            mContactPhone = response.body.contacter_phone;
                            mBranchUserId = response.body.userid;
                            mBranchStoreName = response.body.storename;
                            mStoreDetailAdapter.initData(response.body);
                        }
                        else
                        {
                            // On later pages an empty or null class list means nothing was added.
                            // The page counter is stepped back so the next pull-up asks for the
                            // same number again; for example, a pull-up from page 2 sets 3, and an
                            // empty page 3 resets it to 2.
                            if (response.body.storeClassIndexs != null && response.body.storeClassIndexs.size() > 0)
                            {
                                mStoreDetailAdapter.loadMoreData(response.body.storeClassIndexs);
                            }
                            else
                            {
                                showToast("没有更多数据");
                                mCurrPage -= 1;
                            }
                        }
                    }
                    else
                    {
                        showToast(response.meta.msg);
                    }
                    mLoadingErrorView.setVisibility(View.GONE);
                    mLayoutContentView.setVisibility(View.VISIBLE);
                }
                else
                {
                    if (response != null && response.meta != null)
                    {
                        showToast(response.meta.msg);
                    }
                    // Only a failed first page swaps to the error view with a retry label. A
                    // failed later page leaves the loaded rows in place and just undoes the
                    // increment from onFooterRefresh.
                    if (mCurrPage == 1)
                    {
                        mLoadingErrorView.setVisibility(View.VISIBLE);
                        mTvErrorTxt.setText("点击重试");
                        mLayoutContentView.setVisibility(View.GONE);
                    }
                    else
                    {
                        mCurrPage -= 1;
                    }

                }
                closeMBaseWaitDialog();

                // Both completions are called because the request may have come from either
                // gesture or from the retry tap.
                mPullToRefreshView.onFooterRefreshComplete();
                mPullToRefreshView.onHeaderRefreshComplete();
            }

            @Override
            public void onError(int statusCode, String message, int tag)
            {
                if (isFinishing()) return;
                closeMBaseWaitDialog();
                showToast(message);
                mPullToRefreshView.onFooterRefreshComplete();
                mPullToRefreshView.onHeaderRefreshComplete();
                // Same page-1 versus later-page split as the failure path in onSuccess, but the
                // error label differs.
                if (mCurrPage == 1)
                {
                    mLoadingErrorView.setVisibility(View.VISIBLE);
                    mTvErrorTxt.setText("网络异常,点击重试");
                    mLayoutContentView.setVisibility(View.GONE);
                }
                else
                {
                    mCurrPage -= 1;
                }
            }
        });
    }

    public void onContactByPhone(View v)
    {
        // The phone number is only known after page 1 has loaded.
        if (!TextUtils.isEmpty(mContactPhone))
        {
            // Dashes are stripped and the cleaned value is written back to the field. The number
            // then goes into a tel: URI for ACTION_DIAL, which opens the dialer without placing
            // the call.
            mContactPhone = mContactPhone.replace("-", "");
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(String
                    .format("tel:%s", mContactPhone))));
        }
        else
        {
            showToast("没有联系号码");
        }
    }

    public void onContactByMessage(View v)
    {
        // The store name is only checked for presence; the chat is opened with the user id alone,
        // converted to a string.
        if (mBranchUserId != -1 && !TextUtils.isEmpty(mBranchStoreName))
        {
            ChatToolsNew.toWoXin(this, mBranchUserId + "", 1);
        }
        else
        {
            showToast("数据异常");
        }
    }

    @Override
    public void onClick(View v) {
        // The back image finishes the screen. Any other view routed here is treated as the delete
        // button; initView registers only the right-hand text.
        if (v.getId() == R.id.iv_left)
        {
            finish();
        }
        else
        {
            // mBranchStoreId was already checked in onMBaseCreate, so this guard only matters if
            // the field is changed later.
            if (mBranchStoreId == -1)
            {
                showToast("店铺信息异常");
                return;
            }

            // The first tap builds and shows the dialog. Later taps toggle it between shown and
            // dismissed.
            if (mDeleteConfirmDialog == null)
            {
                initDeleteConfirmDialog();
            }
            else
            {
                if (!mDeleteConfirmDialog.isShowing())
                {
                    mDeleteConfirmDialog.show();
                }
                else
                {
                    mDeleteConfirmDialog.dismiss();
                }
            }
        }
    }

    private void initDeleteConfirmDialog()
    {
        if (isFinishing()) return;
        // The empty second argument leaves the dialog without a title; the left button is cancel
        // and the right button confirms.
        mDeleteConfirmDialog = new MBaseSimpleDialog(this,"","确定删除该分店吗？删除后，你将无法获取该店铺商品销量、会员等信息，同时系统会发消息通知该店铺。","取消","确定");
        mDeleteConfirmDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogRightBtnClick(View v,Dialog dialog) {
                // Only the right (confirm) button triggers deletion; the left-button callback is
                // empty.
                deleteBranchStore();
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v,Dialog dialog) {

            }
        });
        mDeleteConfirmDialog.show();
    }

    private void deleteBranchStore()
    {
        showMBaseWaitDialog();
        // Home.storid is passed as the first argument together with this branch's id.
        BranchAndHeadShopApi.delStoreBranchs(Home.storid, String.valueOf(mBranchStoreId), new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int statusCode)
            {
                if (isFinishing()) return;
                closeMBaseWaitDialog();
                if (response != null && response.isSuccess())
                {
                    showToast("分店删除成功");
                    // The event carries the deleted branch id so subscribers elsewhere can drop it
                    // before this screen finishes.
                    EventBus.getDefault().post(new DeleteOrUnbindStoreSuccessEvent(mBranchStoreId));
                    finish();
                }
                else if (response != null && response.meta != null)
                {
                    showToast(response.meta.msg);
                }
            }

            @Override
            public void onError(int statusCode, String message, int tag)
            {
                if (isFinishing()) return;
                showToast(message);
                closeMBaseWaitDialog();
            }
        });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view)
    {
        // Incremented before the request; an empty or failed page rolls it back in the callback.
        mCurrPage++;
        requestData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view)
    {
        // Resetting to page 1 makes the callback replace the adapter content instead of appending.
        mCurrPage = 1;
        requestData();
    }

    @Override
    public void checkGoods(StoreBranchDetailBean.BodyBean infoBean) {
        // Passes the header bean's name, id and type on to the product list screen.
        Bundle bundle = new Bundle();
        bundle.putString("store_name", infoBean.storename);
        bundle.putString("rel_store_id", infoBean.storeid);
        bundle.putInt("rel_store_type", infoBean.store_type);
        intentInto(HeadStoreProductListActivity.class, bundle);
    }

    @Override
    public void toStoreInfo(StoreBranchDetailBean.BodyBean infoBean) {
        // A store_type of 0 opens the store info screen by the user id. Every other type opens the
        // takeaway shop detail screen with storeid under key_store_id.
        if (infoBean.store_type == 0) {
            ActivityJumpManager.toNewStoreInfoActivity(this, ("" + infoBean.userid));
        } else {
            Intent intent = new Intent();
            intent.setClass(this, TakeAwayShopDetailActivity.class);
            intent.putExtra("key_store_id", infoBean.storeid);
            startActivity(intent);
        }
    }

    @Override
    public void onBranchStoreItemClick(View v, int position, StoreBranchDetailBean.BodyBean.StoreClassIndexsBean infoBean) {
        // The class row's store id and class id are sent as strings, and StoreMarket_DetailFlag is
        // set to false.
        Bundle bundle = new Bundle();
        bundle.putString("store_id", String.valueOf(infoBean.store_id));
        bundle.putString("StoreMarket_ClassId", String.valueOf(infoBean.class_id));
        bundle.putString("Goods_DetailTitle", infoBean.class_name);
        bundle.putBoolean("StoreMarket_DetailFlag", false);
        intentInto(Store_Goods_Detail_activity.class, bundle);
    }
}
