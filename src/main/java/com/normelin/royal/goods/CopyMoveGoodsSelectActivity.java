/*
 * Lists the store's goods page by page so the user can tick some and pass their ids on for copying
 * or moving to branch stores. A boolean intent extra picks move or copy mode, which sets both the
 * title and the category sent to GoodsManagerMoveCopyApi. initData loads the page in pageNum into
 * the shared datas list that the adapter renders; pull-to-refresh resets pageNum to 1 and
 * load-more increments it. Selection lives in each row's isSelect flag, and the adapter's
 * IselectCallBack recounts it after every tap or data change to update the title count, the
 * select-all control and the proceed button.
 */
package com.normelin.royal.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseLoadingLeftTitleActivity;
import com.elsabex.shoppingmall.LoadMoreListView;
import com.elsabex.shoppingmall.SwipeRefreshView;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.goodscopy.GoodsManagerMoveCopyApi;
import com.alrevex.bean.goodscopy.BranchGoodsListResponse;
import com.alrevex.core.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CopyMoveGoodsSelectActivity extends MBaseLoadingLeftTitleActivity implements View.OnClickListener {

    private final String tag = "CopyMoveGoodsSelectActivity";

    private TextView tv_selectAll;
    private Button btn_delete;

    /**
     * True in move mode and false in copy mode; read from the intent extra in onMBaseBundleCreate.
     */
    private boolean isMoveFlag = false;

    private List<BranchGoodsListResponse.BodyBean> datas = new ArrayList<>();

    /**
     * Mirrors the select-all label; imageSelect sets it from the real count, so a tap on
     * select-all flips from the state actually shown.
     */
    private boolean isSelectAll;
    CopyMoveGoodsSelectAdapter adapter;
    private LoadMoreListView refresh_ListView;
    private SwipeRefreshView swipeRefreshLayout;
    /**
     * Guards initData against a second request while one is in flight; cleared in onAfter.
     */
    private boolean isOnloading = false;
    private int pageSize = 20;

    /**
     * Page index sent with each request, starting at 1; pageSub lowers it again when a later page
     * fails or comes back empty.
     */
    int pageNum = 1;

    /**
     * Does nothing on a null context; the flag goes under the same key that onMBaseBundleCreate
     * reads back.
     */
    public static void gotoCopyMoveGoodsSelectActivity(Context context, boolean isMoveFlag) {
        if (context == null)
            return;
        Intent intent = new Intent(context, CopyMoveGoodsSelectActivity.class);
        intent.putExtra("GoodsCopyMoveFlagKey", isMoveFlag);
        context.startActivity(intent);
    }

    /**
     * Sets the icon and label of the select-all control and records the state in isSelectAll.
     * Bounds must be set first, because setCompoundDrawables draws a drawable only within bounds
     * already set on it.
     */
    private void imageSelect(boolean ischeck) {
        isSelectAll = ischeck;
        int resId;
        if (ischeck) {
            resId = R.drawable.icon_clean_checked;
            tv_selectAll.setText(R.string.unselectAll);
        } else {
            resId = R.drawable.icon_clean_unchecked;
            tv_selectAll.setText(R.string.selectAll);
        }

        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_selectAll.setCompoundDrawables(drawable, null, null, null);
    }

    private String getTilte() {
        if (isMoveFlag)
            return "搬家至分店的商品";
        else
            return "复制至分店的商品";
    }

    @Override
    protected void onMBaseBundleCreate(Bundle savedInstanceState) {
        super.onMBaseBundleCreate(savedInstanceState);

        if (getIntent() != null) {
            isMoveFlag = getIntent().getBooleanExtra("GoodsCopyMoveFlagKey", false);
        }
        setContentView(R.layout.goods_copymove_select_activity);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        tv_selectAll = (TextView) findViewById(R.id.tv_selectAll);
        tv_selectAll.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        btn_delete.setEnabled(false);
        // Starts with a count of zero and the proceed button disabled until a row is ticked.
        setTitle(getTilte() + " (0)");

        datas.clear();
        pageNum = 1;
        refresh_ListView = (LoadMoreListView) findViewById(R.id.refresh_ListView);
        swipeRefreshLayout = (SwipeRefreshView) findViewById(R.id.swipeRefreshLayout);
        adapter = new CopyMoveGoodsSelectAdapter(this, R.layout.copymove_goods_select_item, datas,
                new IselectCallBack() {

                    @Override
                    public void selectNum() {
                        // Counts ticked rows in datas. Select-all shows as on only when there is
                        // at least one row and every row is ticked: 20 rows with 20 ticked turns
                        // it on, 19 ticked turns it off, and an empty list stays off.
                        boolean isSelect = false;
                        int selectNum = 0;

                        for (BranchGoodsListResponse.BodyBean body : datas) {
                            if (body.isSelect)
                                selectNum++;
                        }

                        imageSelect(selectNum > 0 && selectNum >= datas.size());
                        setTitle(getTilte() + " (" + selectNum + ")");
                        if (selectNum > 0)
                            isSelect = true;
                        btn_delete.setEnabled(isSelect);
                    }
                });

        refresh_ListView.setAdapter(adapter);
        refresh_ListView.setLoadMoreListener(new LoadMoreListView.ILoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Moves to the next page; if that page fails or is empty, pageSub steps back so
                // the same page is asked for again next time.
                pageNum++;
                initData(false);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Restarts from page 1; the success handler then clears datas before adding the
                // fresh rows.
                pageNum = 1;
                initData(false);
            }
        });

        pageNum = 1;
        initData(false);
    }

    void initData(final boolean isPullRefresh) {
        // Drops the call while a request is running, so a refresh and a load-more cannot overlap;
        // both gestures are switched off until the response arrives.
        if (isOnloading) {
            return;
        }
        isOnloading = true;

        swipeRefreshLayout.setEnabled(isOnloading ? false : true);
        refresh_ListView.setEnableAutoLoadMore(isOnloading ? false : true);

        // The full loading view appears only when nothing is on screen yet; otherwise the existing
        // list stays visible during the load.
        boolean showLoadView = datas.size() == 0;
        if (showLoadView) {
            showLoaingState();
        }
        if (isPullRefresh && !showLoadView) {
            swipeRefreshLayout.autoRefresh();
        }

        // Copy mode sends category 1 and move mode sends category 2.
        int category = 1;
        if (isMoveFlag) {
            category = 2;
        }

        // Sends 1 when the application reports takeaway mode, else 0.
        int isupdownshelf = RoyalApplication.getInstance().isTakeaway() ? 1 : 0;
        GoodsManagerMoveCopyApi.getMyGoodsList(category, pageNum, pageSize, isupdownshelf, AppTools.getStoreid(),
                tag, new BaseMetaCallBack<BranchGoodsListResponse>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Runs after both success and error to re-enable pull-to-refresh;
                        // load-more is switched back on inside those handlers.
                        isOnloading = false;
                        swipeRefreshLayout.setEnabled(isOnloading ? false : true);
                    }

                    @Override
                    public void onSuccess(BranchGoodsListResponse response, int id) {
                        swipeRefreshLayout.setRefreshing(false);
                        refresh_ListView.loadStateSucess();
                        if (response.body != null && response.body != null) {
                            // A full page keeps load-more on and a short page switches it off;
                            // with pageSize 20, a reply of 12 rows turns it off.
                            refresh_ListView.setEnableAutoLoadMore(response.body.size() >= pageSize ? true : false);
                            // Page 1 replaces the list, which also drops earlier selection flags,
                            // since they live on the row objects.
                            if (pageNum == 1) {
                                datas.clear();
                            }

                            // An empty later page shows the list's empty footer and steps pageNum
                            // back.
                            if (response.body.size() == 0 && pageNum > 1) {
                                refresh_ListView.loadStateEmpty();
                                pageSub();
                            }

                            datas.addAll(response.body);
                            if (datas.size() > 0) {
                                showContentState();
                            } else {
                                showEmptyState();
                            }

                            // The adapter's notifyDataSetChanged also calls selectNum, so the
                            // title count and buttons follow the new rows.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A null body is handled as an error, using the server's description
                            // when present and the generic network message otherwise.
                            String internetError = RoyalApplication.getInstance().getResources()
                                    .getString(com.alrevex.api.R.string.MBaseLayout_Internet_Exception);
                            if (response.meta != null && !StringUtil.isEmpty(response.meta.desc)) {
                                internetError = response.meta.desc;
                            }
                            onError(-1, internetError, -1);
                        }
                    }

                    @Override
                    public void onError(int id, String desc, int code) {
                        swipeRefreshLayout.setRefreshing(false);
                        refresh_ListView.loadStateSucess();
                        refresh_ListView.setEnableAutoLoadMore(true);
                        // With rows on screen, a failed later page shows the list's failure footer
                        // and a failed first page shows a toast, keeping the old rows either way;
                        // with no rows the error view replaces the content.
                        if (datas.size() > 0) {
                            if (pageNum > 1) {
                                refresh_ListView.loadStateFail();
                            } else {
                                showToast(desc);
                            }
                            showContentState();
                        } else {
                            showErrorState();
                        }
                        pageSub();
                    }

                    // Steps back one page but never below 1, so the page that failed or came back
                    // empty is requested again.
                    void pageSub() {
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                });
    }

    /**
     * Shows the refresh spinner and reloads from page 1, passing the argument to initData as its
     * pull-refresh flag.
     */
    private void refreshData(boolean showLoadView) {
        swipeRefreshLayout.setRefreshing(true);
        pageNum = 1;
        initData(showLoadView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_selectAll:
                if (datas.size() > 0) {
                    // Sets every row to the flipped state; notifyDataSetChanged then recounts and
                    // resynchronises isSelectAll through imageSelect.
                    isSelectAll = !isSelectAll;
                    for (BranchGoodsListResponse.BodyBean body : datas) {
                        body.isSelect = isSelectAll;
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.btn_delete:
                // Builds a comma-separated id list of the selected goods. For example, selecting
                // ids 5 and 9 gives "5,9", whichever rows they are in.
                int size = datas.size();
                StringBuilder goodsids = new StringBuilder();

                for (int i = 0; i < size; i++) {
                    BranchGoodsListResponse.BodyBean body = datas.get(i);
                    if (body.isSelect()) {
                        if (goodsids.length() > 0) {
                            goodsids.append(",");
                        }
                        goodsids.append(body.goodsid);
                    }
                }

                // The button is enabled only while selectNum has counted at least one ticked row.
                ActivityJumpManager.gotoPublicGoodsToSubbranchActivity(this, isMoveFlag, goodsids.toString());

                break;
            default:
                break;
        }
    }
}
