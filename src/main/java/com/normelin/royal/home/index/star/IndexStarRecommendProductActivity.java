/*
 * Shows a paged grid of recommended goods for the promotion id passed in the PROMID extra, and
 * opens the goods detail screen when an item is tapped. onCreate reads the extra and wires both
 * pull listeners, initView attaches the adapter and starts the first request, and every request
 * goes through requestData. The field curNum is the shared page counter: requestData raises it
 * before sending, and the error and empty-result paths lower it again, so a later footer pull asks
 * for the same page once more. A header pull resets it to zero so the next request is page one.
 */
package com.normelin.royal.home.index.star;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.home.index.star.adapter.IndexStarGoodsAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.index.IndexStarApi;
import com.alrevex.bean.index.StarRecommendGoodsBean;

import java.util.ArrayList;
import java.util.List;

public class IndexStarRecommendProductActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * Intent extra key under which callers pass the promotion id; if the extra is absent,
     * getStringExtra leaves promId null.
     */
    public static final String PROMID = "promid";


    @BindView(R.id.pull_to_refresh)
    PullToRefreshView pullToRefresh;
    @BindView(R.id.gv_goods)
    GridView gvGoods;

    private IndexStarGoodsAdapter adapter;
    private List<StarRecommendGoodsBean.Body> dataList;


    @BindView(R.id.layout_net_error)
    RelativeLayout mLayoutNetError;
    @BindView(R.id.layout_no_data)
    RelativeLayout mLayoutNoData;
    @BindView(R.id.tv_normal)
    TextView mHintTextView;
    @BindView(R.id.tv_hint)
    TextView mTipsTextView;
    @BindView(R.id.tv_reload)
    TextView mReloadTextView;


    /**
     * Number of the last page loaded; 0 means nothing is loaded yet, so the next request asks for
     * page 1.
     */
    private int curNum = 0;

    private String promId = "";

    private void showLoading() {
        showLoadingDialog(true);
    }

    /**
     * A value of 1 ends the header pull and any other value ends the footer pull; callers pass the
     * page number that was requested.
     */
    private void hideLoading(int type) {
        showLoadingDialog(false);
        if (type == 1) {
            pullToRefresh.onHeaderRefreshComplete();
        } else {
            pullToRefresh.onFooterRefreshComplete();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_star_recommend_product);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            promId = getIntent().getStringExtra(PROMID);
        }
        pullToRefresh.setOnFooterRefreshListener(this);
        pullToRefresh.setOnHeaderRefreshListener(this);
        initView();
    }

    private void initView() {
        setTitle("精品推荐");

        dataList = new ArrayList<>();
        adapter = new IndexStarGoodsAdapter(this, dataList);
        adapter.setItemOnclickInterface(new IndexStarGoodsAdapter.ItemOnclickInterface() {
            @Override
            public void onClick(String goodsId) {
                Intent it = new Intent(IndexStarRecommendProductActivity.this, GoodsDetailsActivity.class);
                it.putExtra("GoodsId", goodsId);
                startActivity(it);
            }
        });
        gvGoods.setAdapter(adapter);

        // Runs after the adapter is set, so the first page has a grid to fill.
        requestData();
    }

    public void requestData() {
        if (AppTools.checkNetworkEnable(this)) {
            showLoading();
            // Sends the token and login id only when present, otherwise empty strings, along with
            // promId, the coordinates held by Home and the page as text. The page is raised before
            // sending, e.g. curNum 2 requests page "3".
            IndexStarApi.getHomePromotionExtList(AppTools.isLogin() && !TextUtils.isEmpty(RoyalApplication.getInstance().getLoginToken()) ? RoyalApplication.getInstance().getLoginToken() : "", !AppTools.isEmpty(AppTools.getLoginId()) ? AppTools.getLoginId() : "", promId, Home.longitude + "", Home.latitude + "", (++curNum) + "", new BaseMetaCallBack<StarRecommendGoodsBean>() {
                @Override
                public void onSuccess(StarRecommendGoodsBean res, int resultCode) {
                    // curNum still holds the requested page here, so the matching pull indicator
                    // is ended.
                    hideLoading(curNum);
                    showData(res.getBody());
                }

                @Override
                public void onError(int code, String message, int resultCode) {
                    // The indicator is ended before the rollback so it is chosen by the page that
                    // was asked for. Code 201 only shows a toast and keeps the layout; other codes
                    // may switch to the error layout. Example: curNum 2 asks for page 3, gets 201
                    // and returns to 2.
                    hideLoading(curNum);
                    curNum--;
                    if (code == 201) {
                        AppTools.showToast(IndexStarRecommendProductActivity.this, "没有更多数据");
                    } else {
                        showFailedData();
                        AppTools.showToast(IndexStarRecommendProductActivity.this, "网络访问异常");
                    }
                }
            });
        } else {
            // No request is sent, so end the pull for the page that would have been asked for.
            hideLoading(curNum + 1);
            showFailedData();
            AppTools.showToast(this, "网络不可用，请检查网络！");
        }
    }

    private void showEmptyLayout() {
        mLayoutNoData.setVisibility(View.VISIBLE);
        mTipsTextView.setText("暂无精品推荐数据");
        mHintTextView.setText("");
        pullToRefresh.setVisibility(View.GONE);
        mLayoutNetError.setVisibility(View.GONE);
    }

    private void showNomalLayout() {
        mLayoutNoData.setVisibility(View.GONE);
        pullToRefresh.setVisibility(View.VISIBLE);
        mLayoutNetError.setVisibility(View.GONE);
    }

    private void showFailedData() {
        // When items are already shown, a failed request leaves the grid in place instead of
        // swapping in the error layout.
        if (dataList != null && dataList.size() > 0) {
            return;
        }
        mLayoutNoData.setVisibility(View.GONE);
        pullToRefresh.setVisibility(View.GONE);
        mLayoutNetError.setVisibility(View.VISIBLE);

        // The reload link retries with the rolled-back curNum, so after a failed first page it
        // asks for page 1 again.
        mReloadTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }

    /**
     * Non-empty pages are appended through the adapter. An empty or null body rolls curNum back,
     * and on page 1 it also shows the empty layout, e.g. curNum 1 with no items shows it and
     * returns curNum to 0.
     */
    private void showData(List<StarRecommendGoodsBean.Body> res) {
        if (res != null) {
            if (res.size() > 0) {
                showNomalLayout();
                adapter.addData(res);
            } else {
                if (curNum == 1) {
                    showEmptyLayout();
                }
                --curNum;
            }
        } else {
            if (curNum == 1) {
                showEmptyLayout();
            }
            --curNum;
        }
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        requestData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Clears the list and restarts paging at zero, so the request that follows asks for page
        // 1.
        if (dataList != null) {
            dataList.clear();
        }
        curNum = 0;
        requestData();
    }
}
