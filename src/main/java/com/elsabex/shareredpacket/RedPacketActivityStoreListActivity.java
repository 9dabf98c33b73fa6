/*
 * Shows a paged list of stores running red-packet activities near the location held in Home's
 * static fields. The title bar fades in as the list scrolls. Setup builds the views and requests
 * page 1. Each footer pull advances mCurrentPage and fetches the next page, and the callback then
 * replaces or appends rows, or switches the container to its empty or error view. The
 * create-activity entry appears only for "shop" logins whose store has business and audit status
 * "2".
 */
package com.elsabex.shareredpacket;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.normelin.ui.widgets.ColorTransferImageView;
import com.normelin.ui.widgets.takeaways.CircleBackView;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.shareredpacket.RedPacketActivityStoreListResponse;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.DensityUtil;

public class RedPacketActivityStoreListActivity extends MBaseActivity implements PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

    private MBaseLayoutContainer mLayoutContainer;
    private RecyclerView mRecyclerView;
    private PullToRefreshView mPullToRefreshView;
    private String TAG = getClass().getSimpleName();
    private RedPacketActivityStoreListAdapter mStoreListAdapter;
    /**
     * 1-based index of the last requested page. A failed load-more rolls it back, so the next pull
     * retries the same page.
     */
    private int mCurrentPage = 1;
    /**
     * A page that returns exactly this many rows is taken to mean more may follow.
     */
    private int PAGE_SIZE = 20;
    private CircleBackView mCircleBackView;
    private TextView mTvSearch;
    private View mSearchLayout;
    private ColorTransferImageView colorTransferImageViewSearch;
    private View mTitleBg;
    private View mGotoActivityCreate;

    @Override
    protected void onMBaseBundleCreate(Bundle bundle) {
        super.onMBaseBundleCreate(bundle);
        setContentView(R.layout.activity_red_packet_action_store_list);
        initView();
        // initView must run first, because the request callback uses the adapter, container and
        // refresh view that it creates.
        requestData();
    }

    private void initView() {
        mCircleBackView = (CircleBackView) findViewById(R.id.circleBackView);
        mCircleBackView.setOnClickListener(this);
        mTvSearch = (TextView) findViewById(R.id.tv_search_activity_store);
        mSearchLayout = findViewById(R.id.ll_search_layout);
        colorTransferImageViewSearch = (ColorTransferImageView) findViewById(R.id.colorTransferImageViewSearch);
        mTitleBg = findViewById(R.id.title_bg);
        mTitleBg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 48)));
        mGotoActivityCreate = findViewById(R.id.view_goto_red_packet_activity_create);
        mGotoActivityCreate.setOnClickListener(this);
        UserStoreBean userStoreBean = RoyalApplication.getInstance().getUserStoreBean();
        String businessif = userStoreBean.getBusinessif();
        String audit_status = userStoreBean.getAudit_status();
        boolean isShop = Home.loginType.equalsIgnoreCase("shop")
                && StringUtil.equals(businessif, "2")
                &&StringUtil.equals(audit_status, "2");
        mGotoActivityCreate.setVisibility(isShop ? View.VISIBLE : View.GONE);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh_red_packet_activity_store);
        // Only footer load-more is enabled. Page 1 is reloaded through the container's retry click
        // instead.
        mPullToRefreshView.setEnablePullTorefresh(false);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_red_packet_activity_store);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mStoreListAdapter = new RedPacketActivityStoreListAdapter(this, RedPacketActivityStoreListAdapter.TYPE_STORE_LIST);
        mRecyclerView.setAdapter(mStoreListAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Child 0 is the first view currently laid out, which is the adapter's header
                // image while the list is near the top.
                View firstChildView = recyclerView.getChildAt(0);
                if (firstChildView != null) {
                    int itemHeight = firstChildView.getHeight();
                    float offset = recyclerView.computeVerticalScrollOffset() * 1.0f;
                    // The fraction reaches 1 once the scroll offset equals the first child's
                    // height minus the 48dp title height. Example: a 300px header at 3x density
                    // (48dp = 144px) gives 156px, so an offset of 78px yields 0.5, and 156px or
                    // more is clamped to 1.
                    float fractionValue = Math.abs(offset / (itemHeight - DensityUtil.dp2px(recyclerView.getContext(), 48)));
                    if (fractionValue > 1) {
                        fractionValue = 1;
                    }
                    changeTitleStatus(fractionValue);
                }
            }
        });

        mLayoutContainer = new MBaseLayoutContainer(mPullToRefreshView);
        mLayoutContainer.setFullOnClick(false);
        mLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View view, View view1, IMBaseLayout imBaseLayout) {
                // The retry handler starts over from page 1 and shows the loading view before
                // requesting.
                mCurrentPage = 1;
                mLayoutContainer.showLoadingViewProgress();
                requestData();
            }
        });
        // The title starts fully opaque while loading. The first successful page resets it to 0,
        // so the header shows through.
        mLayoutContainer.showLoadingViewProgress();
        changeTitleStatus(1);
    }

    private void requestData() {
        // An empty keyword requests the unfiltered list for the current location and region.
        ConsumerRedPacketApi.getRedPacketActivityStoreList(Home.latitude,
                Home.longitude,
                Home.provid,
                Home.cityId,
                Home.areaid,
                "",
                mCurrentPage, PAGE_SIZE,
                new BaseMetaCallBack<RedPacketActivityStoreListResponse>() {
                    @Override
                    public void onSuccess(RedPacketActivityStoreListResponse response, int rc) {
                        mPullToRefreshView.onFooterRefreshComplete();
                        // An empty first page shows the empty view. An empty later page, or a null
                        // body, falls through to refreshData, which ignores null or empty lists
                        // and keeps the rows as they are.
                        if (mCurrentPage == 1 && response.body != null && response.body.size() == 0) {
                            mLayoutContainer.showEmptyView();
                        } else {
                            mStoreListAdapter.refreshData(response.body, mCurrentPage != 1);
                            mLayoutContainer.showContentView();
                            if (mCurrentPage == 1) {
                                changeTitleStatus(0);
                            }
                        }
                        if(response.body != null) {
                            // Load-more stays on only after a full page. For example, 20 rows keep
                            // it on and 7 rows turn it off.
                            mPullToRefreshView.setEnablePullLoadMoreDataStatus(response.body.size() == PAGE_SIZE);
                        }
                    }

                    @Override
                    public void onError(int rc, String msg, int action) {
                        // Only a first-page failure swaps in the network-error view. A failed
                        // later page keeps the rows already shown.
                        if (mCurrentPage == 1) {
                            mLayoutContainer.showInternetExceptionView();
                        }
                        mPullToRefreshView.onFooterRefreshComplete();
                        showToast(msg);
                        // Undoes onFooterRefresh's increment.
                        if (mCurrentPage > 1) {
                            mCurrentPage--;
                        }
                    }
                },
                TAG);
    }

    /**
     * value runs from 0 (transparent title, white text) to 1 (opaque title, grey text). Text
     * colour and search box background switch at 0.5, while alpha, icon grey and back-button
     * progress change smoothly.
     */
    private void changeTitleStatus(float value) {
        mTitleBg.setAlpha(value);
        mTvSearch.setTextColor(getResources().getColor(value > 0.5 ? com.alrevex.api.R.color.color_999999 : com.alrevex.api.R.color.white));
        // Blends each RGB channel linearly from 255 to 102. Value 0 gives 255, 0.5 gives 178, and
        // 1 gives 102.
        int color = (int) ((1 - value) * 255 + 102 * value);
        colorTransferImageViewSearch.setColor(Color.rgb(color, color, color));
        mSearchLayout.setBackgroundResource(value > 0.5 ? R.drawable.shape_corner_rectangle_eee_bg : R.drawable.shape_corner_rectangle_transparent_bg);
        mCircleBackView.setProcess(value);
    }

    public void onSearchActivityStore(View v) {
        Intent intent = new Intent(this, RedPacketActivityStoreSearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advances the page before requesting. onError rolls it back if the request fails.
        mCurrentPage++;
        requestData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.circleBackView:
                finish();
                break;
            case R.id.view_goto_red_packet_activity_create:
                Intent intent = new Intent(this, StuffIntoMoneyActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
