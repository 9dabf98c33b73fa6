/*
 * Shows a paged list of the current store's head stores or branch stores, chosen by the
 * "branch_type" extra, and closes at once when that extra is missing. initData resets to page 1
 * and shows the wait dialog, then requestData fetches one page of 20 stores. The result either
 * replaces the adapter's rows or is appended to them. Pull-down and pull-up only set mCurrPage
 * before calling requestData, and a later page that fails or comes back empty steps the counter
 * back. A right-side options dialog offers adding a store, batch deleting (branches only) and
 * switching back to single-store mode, which is allowed only when the loaded list is empty.
 * Event-bus subscribers reload page 1 after deletes, unbinds and agreements made on other screens.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.BranchAndHeadShopApi;
import com.alrevex.bean.shoppingmall.StoreBranchsBean;
import com.alrevex.dialog.common.MBaseRightDialog;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

/**
 * 我的总店 / 我的分店列表
 * {@link com.elsabex.shoppingmall.MyHeadBranchStoreListAdapter}
 */

public class MyHeadBranchStoreListActivity extends MBaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private TextView mTvTitle;
    private ImageView mIvAddIcon;

    private PullToRefreshView mPullToRefreshView;
    private RecyclerView mRecyclerView;
    private MyHeadBranchStoreListAdapter mStoreListAdapter;

    private MBaseRightDialog mOptionsDialog;
    //SwitchToSingleMode --> 切换回单店模式
    private MBaseSimpleDialog mSwitchSingleDialog;
    //是否已经绑定了总店或者分店
    private MBaseSimpleDialog mHasBindStoreDialog;

    private View mLoadingErrorView;

    private TextView mTvEmptyTxt;

    /**
     * 1-based page of the latest request; onFooterRefresh raises it before requesting and the
     * callbacks lower it again when that page fails or is empty, so it ends up on the last page
     * actually shown.
     */
    private int mCurrPage = 1;
    private final int PAGESIZE = 20;
    //分店与总店标识
    private int mBranchType;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // -1 marks a missing extra; with no type there is nothing to request or title, so the
        // screen finishes before any layout is inflated.
        mBranchType = getIntent().getIntExtra("branch_type", -1);
        if (mBranchType == -1) {
            finish();
            return;
        }
        setContentView(R.layout.my_head_branch_store_list_activity);
        initView();
        initData();
    }

    private void initView() {
        mLoadingErrorView = findViewById(R.id.layout_net_error);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mTvTitle = (TextView) findViewById(com.alrevex.api.R.id.tv_title);
        // Type 2 is titled as branches; every other value, including 1, is titled as head stores.
        mTvTitle.setText(mBranchType == 2 ? "我的分店" : "我的总店");
        mIvAddIcon = (ImageView) findViewById(R.id.iv_add);
        mTvEmptyTxt = (TextView) findViewById(R.id.tv_empty_data_txt);

        mRecyclerView = (RecyclerView) findViewById(com.alrevex.api.R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);

        // The adapter gets the type so a row tap can open the matching detail screen.
        mStoreListAdapter = new MyHeadBranchStoreListAdapter(mBranchType);
        mRecyclerView.setAdapter(mStoreListAdapter);

        // loading错误View
        // 点击了重新刷新，重新发起接口调用
        findViewById(com.alrevex.api.R.id.tv_loadingTip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying from the error view restarts at page 1 with the wait dialog, the same
                // as the first load.
                initData();
            }
        });
    }

    /**
     * Full reload used at start, on retry and by the event subscribers; the pull-to-refresh paths
     * skip the wait dialog and rely on the pull indicator instead.
     */
    private void initData() {
        mCurrPage = 1;
        showMBaseWaitDialog();
        requestData();
    }

    private void requestData() {
        // Requests page mCurrPage for Home.storid, with the type sent as a string and an empty
        // third argument; both callbacks return early while the activity is finishing so a closing
        // screen's views are left alone.
        BranchAndHeadShopApi.getStoreBranchs(Home.storid, String.valueOf(mBranchType), "", mCurrPage, PAGESIZE,
                new BaseMetaCallBack<StoreBranchsBean>() {
                    @Override
                    public void onSuccess(StoreBranchsBean storeBranchsBean, int flag) {
                        if (isFinishing()) {
                            return;
                        }
                        if (storeBranchsBean != null && storeBranchsBean.isSuccess()) {
                            if (storeBranchsBean.body != null) {
                                // Pull-up is disabled once the server reports the last page, so
                                // onFooterRefresh cannot ask past the end.
                                mPullToRefreshView.setEnablePullLoadMoreDataStatus(!storeBranchsBean.body.isLastPage);
                                if (storeBranchsBean.body.stores != null && storeBranchsBean.body.stores.size() > 0) {
                                    mTvEmptyTxt.setVisibility(View.GONE);
                                    mPullToRefreshView.setVisibility(View.VISIBLE);
                                    // Page 1 replaces the rows (isAdd false) and later pages
                                    // append; e.g. after pulling up to page 3, its 20 stores land
                                    // after the 40 already shown.
                                    mStoreListAdapter.addData(storeBranchsBean.body.stores, mCurrPage != 1);
                                } else {
                                    // An empty first page means there are no stores: the hint
                                    // takes the list's place and the adapter is cleared, so
                                    // getCurrentDataAll reports zero, which the single-mode and
                                    // batch-delete checks rely on.
                                    if (mCurrPage == 1) {
                                        showEmptyTxt();
                                        mStoreListAdapter.addData(new ArrayList<>(), false);
                                    } else {
                                        showToast("没有更多数据");
                                        // Undoes the increment from onFooterRefresh so the next
                                        // pull asks for this same page again.
                                        mCurrPage--;
                                    }
                                }
                            } else {
                                String tipMsg = "没有更多数据";
                                // On page 1 the server's message is shown; on later pages a
                                // generic no-more-data text is shown instead.
                                showToast(mCurrPage == 1 ? storeBranchsBean.meta.msg : tipMsg);
                            }

                            mLoadingErrorView.setVisibility(View.GONE);
                        } else {
                            showToast(storeBranchsBean.meta.msg);
                            if (mCurrPage == 1) {
                                // Only a first-page failure swaps the list for the error view; a
                                // failed later page keeps the rows already loaded.
                                mLoadingErrorView.setVisibility(View.VISIBLE);
                                mPullToRefreshView.setVisibility(View.GONE);
                            }
                        }
                        // Both refresh indicators are completed whichever gesture started the
                        // request, because requestData does not record its caller.
                        closeMBaseWaitDialog();
                        mPullToRefreshView.onFooterRefreshComplete();
                        mPullToRefreshView.onHeaderRefreshComplete();
                    }

                    @Override
                    public void onError(int flag, String msg, int statusCode) {
                        if (isFinishing()) {
                            return;
                        }
                        closeMBaseWaitDialog();
                        showToast(msg);
                        mPullToRefreshView.onFooterRefreshComplete();
                        mPullToRefreshView.onHeaderRefreshComplete();
                        if (mCurrPage == 1) {
                            mLoadingErrorView.setVisibility(View.VISIBLE);
                            mPullToRefreshView.setVisibility(View.GONE);
                        } else {
                            // A failed later page lowers the counter so the next pull-up retries
                            // the same page.
                            mCurrPage--;
                        }
                    }
                });
    }

    //无数据的文字提示
    private void showEmptyTxt() {
        String storeStr = getResources().getString(R.string.branch_store_bracket_txt);
        String descStr = getResources().getString((mBranchType == 2 ? R.string.has_no_branch_store_prompt : R.string.has_no_head_store_prompt));
        SpannableString spannableString = new SpannableString(String.format("%s%s", descStr, storeStr));
        // The text is built as prompt then bracket, so the grey span from the prompt's length to
        // the end colours only the bracket part.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(com.alrevex.api.R.color.color_999999)), descStr.length(),
                spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvEmptyTxt.setText(spannableString);
        mTvEmptyTxt.setVisibility(View.VISIBLE);
        mPullToRefreshView.setVisibility(View.GONE);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down always restarts at page 1, which makes the adapter replace rather than append.
        mCurrPage = 1;
        requestData();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page is raised before the request so the callback sees mCurrPage != 1 and appends.
        mCurrPage++;
        requestData();
    }

    public void onBranchOptionsClick(View view) {
        // The first tap builds the dialog and initOptionsDialog opens it itself; later taps reopen
        // it only when it is not already showing, rotating the add icon to match.
        if (mOptionsDialog == null) {
            initOptionsDialog();
        } else if (!mOptionsDialog.isShowing()) {
            openOptions(true);
            mOptionsDialog.show();
        }
    }

    private void openOptions(boolean isOpen) {
        // rotate_right plays when the menu opens and rotate_left when it closes; the dismiss
        // listener triggers the closing turn.
        Animation mAnimation = AnimationUtils.loadAnimation(this, isOpen ? R.anim.rotate_right : R.anim.rotate_left);
        mAnimation.setInterpolator(new LinearInterpolator());
        mIvAddIcon.startAnimation(mAnimation);
    }

    //-------------------- 添加总店/分店,批量删除,切换单店模式 --------------------
    private void initOptionsDialog() {
        mOptionsDialog = new MBaseRightDialog(this);
        // Items depend on the type: branches get add, batch delete and single mode at positions 0
        // to 2, head stores get only add and single mode at 0 and 1, which is why position 1 is
        // read by mBranchType below.
        mOptionsDialog.addItemView(mBranchType == 2 ? "添加分店" : "添加总店", R.drawable.mall_icon_add);
        if (mBranchType == 2) {
            mOptionsDialog.addItemView("批量删除", R.drawable.mall_icon_delete);
        }
        mOptionsDialog.addItemView("单店模式", R.drawable.mall_icon_switch_mode);

        mOptionsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                openOptions(false);
            }
        });
        mOptionsDialog.setOnMBaseRightDialogItemOnClick(new MBaseRightDialog.OnMBaseRightDialogItemOnClick() {
            @Override
            public void mbaseRightDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
                switch (position) {
                    case 0:
                        //添加总店或分店
                        Intent intent = new Intent(MyHeadBranchStoreListActivity.this, AddHeadBranchShopActivity.class);
                        // The add screen gets the type under the key "branchType", unlike the
                        // "branch_type" key passed to the search and batch-delete screens.
                        intent.putExtra("branchType", mBranchType);
                        startActivity(intent);
                        break;
                    case 1:
                        //总店没有批量删除选项，第二项即为单店模式
                        openOptions(false);
                        if (mBranchType == 1) {
                            SwitchToSingleMode();
                        } else {
                            batchDelete();
                        }
                        break;
                    case 2:
                        //分店的单店模式
                        openOptions(false);
                        SwitchToSingleMode();
                        break;
                }
            }
        });
        openOptions(true);
        mOptionsDialog.show();
    }

    //单店模式判断,切换回单店模式
    private void SwitchToSingleMode() {
        //无总店或无分店时，才可以切换回单店模式
        if (mStoreListAdapter.getCurrentDataAll().size() == 0) {
            // Both confirmation dialogs are built once on first use and reused; their texts are
            // fixed then from mBranchType, which is only set in onMBaseCreate.
            if (mSwitchSingleDialog == null) {
                initSwitchToSingleModeDialog();
            }
            mSwitchSingleDialog.show();
        } else {
            if (mHasBindStoreDialog == null) {
                initHasBindStoreDialog();
            }
            mHasBindStoreDialog.show();
        }
    }

    //---------------------------搜索界面
    public void onSearchClick(View view) {
        Intent intent = new Intent(this, BranchStoreSearchActivity.class);
        // The search screen is scoped to the same head or branch type as this list.
        intent.putExtra("branch_type", mBranchType);
        startActivity(intent);
    }

    //返回
    public void onBackClick(View view) {
        finish();
    }

    //--------------------------批量删除
    private void batchDelete() {
        //有无店铺判断
        if (mStoreListAdapter.getCurrentDataAll().size() == 0) {
            showToast("没有店铺");
        } else {
            Intent intent = new Intent(this, BatchDeleteBranchStoreActivity.class);
            // Passes the adapter's list holding every row appended so far across pages, plus the
            // current page number.
            intent.putExtra("store_branchs", mStoreListAdapter.getCurrentDataAll());
            intent.putExtra("branch_type", mBranchType);
            //当前页码
            intent.putExtra("current_page", mCurrPage);
            startActivity(intent);
        }
    }

    //--------------------------切换回单店模式
    private void resetStoreType() {
        showMBaseWaitDialog();
        // Resets this store's type on the server; the server message is shown either way, and only
        // on success is the app-wide branch type set to 0 and the user sent to the selection
        // screen, with this screen finished.
        BranchAndHeadShopApi.resetStoreBranchType(Home.storid, String.valueOf(mBranchType), new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse baseMetaResponse, int flag) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                showToast(baseMetaResponse.meta.msg);
                if (baseMetaResponse.isSuccess()) {
                    RoyalApplication.getInstance().setBranchType(0);
                    startActivity(new Intent(MyHeadBranchStoreListActivity.this, HeadAndBranchShopSelectActivity.class));
                    finish();
                }
            }

            @Override
            public void onError(int flag, String error, int statusCode) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                showToast(error);
            }
        });
    }

    private void initSwitchToSingleModeDialog() {
        // The warning names the pending requests that will lapse: joining a head store for type 1,
        // adding branches otherwise.
        String str = String.format("确定切换回单店模式吗？切换回单店模式后，你可以重新选择身份开启总店与分店模式，但是当前发出的%s申请将全部失效。", mBranchType == 1 ? "加入总店" : "添加分店");
        mSwitchSingleDialog = new MBaseSimpleDialog(this, "", str, "取消", "确定");
        mSwitchSingleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                // Only the right button acts; the left one just closes the dialog with no request.
                resetStoreType();
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

            }
        });
    }

    private void initHasBindStoreDialog() {
        // Tells the user what to undo first for their type; both click handlers are empty, so this
        // dialog only informs.
        String str = String.format("当前店铺已绑定%s，如需切换单店模式，请先%s。", mBranchType == 1 ? "总店" : "分店", mBranchType == 1 ? "解除绑定的总店" : "删除所有的已绑定的分店");
        mHasBindStoreDialog = new MBaseSimpleDialog(this, "", str, "", "确定");
        mHasBindStoreDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {

            }
        });
    }

    //--------------------------更新动作
    @Subscriber
    public void onBatchDeleteBranchsSuccess(BatchDeleteBranchsSuccessEvent e) {
        // A batch delete may remove rows from several loaded pages, so the list is reloaded from
        // page 1.
        if (isFinishing()) {
            return;
        }
        initData();
    }

    @Subscriber
    public void onDeleteOrUnbindStoreSuccessEvent(DeleteOrUnbindStoreSuccessEvent event) {
        if (isFinishing()) {
            return;
        }
        //从列表中移除该店铺
        mStoreListAdapter.deleteStore(event.mStoreId);
        // Once the last shown row is gone, page 1 is reloaded so further stores, or the empty
        // hint, appear.
        if (mStoreListAdapter.getCurrentDataAll().size() == 0) {
            //第一页重新加载
            initData();
        }
    }

    @Subscriber(tag = "bus_add_branch_or_mainstroe_refresh")
    public void agreeAddBranchOrHeadStore(String tag) {
        if (isFinishing()) {
            return;
        }
        // Adding or agreeing to a store reloads the list for either type.
        if (mBranchType != -1) {
            initData();
        }
    }

    @Subscriber(tag = "bus_unbunding_branch_mainstore_refresh")
    public void agreeUnbindHeadStore(String tag) {
        if (isFinishing()) {
            return;
        }
        // Only the head-store list (type 1) reloads on an unbind event.
        if (mBranchType == 1) {
            initData();
        }
    }

    @Subscriber(tag = "bus_mainstore_delete_branch_refresh")
    public void headStoreDeleteBranch(String tag) {
        if (isFinishing()) {
            return;
        }
        // Only the head-store list (type 1) reloads when a head store deletes a branch.
        if (mBranchType == 1) {
            initData();
        }
    }

    @Subscriber(tag = "bus_mainstore_agree_branch_refresh")
    public void storeAgreeOrUnbind(String tag) {
        if (isFinishing()) {
            return;
        }
        // Agreement or unbind events reload the list for either type.
        if (mBranchType != -1) {
            initData();
        }
    }

}
