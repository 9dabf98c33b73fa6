/*
 * Shows a paged list of quality-recommended stores for a location under a header view, with a
 * title bar that fades from transparent to white as the list scrolls. onMBaseCreate reads the
 * location from the launch Intent, builds the views, then shows a loading view and requests page
 * 1. loadMore asks for the next page, and the shared page counter decides whether a response
 * replaces the list or extends it. A failed later page rolls the counter back, while a failed
 * first page shows an error view whose click reloads the current page.
 */
package com.normelin.ui.activities.takeaways.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.view.refresh.MBaseLoadMoreListView;
import com.elsabex.view.refresh.MBaseLoadMoreViewImpl;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.takeaway.home.QualityRecommendResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 品质推荐的界面
 */
public class QualityRecommendActivity extends MBaseActivity implements IMBaseLayout.OnMBaseLayoutClick, MBaseLoadMoreViewImpl.LoadMoreListener {

    private MBaseLoadMoreListView mListView;
    private MBaseLayoutContainer mMBaseLayoutContainer;
    private ImageView ivBack;
    private TextView tvTitle;
    private QualityRecommendAdapter adapter;
    private View headView;
    private View rlViewTop, vLine;
    /**
     * These Home defaults are replaced in onMBaseCreate by the Intent extras, and getStringExtra
     * gives null for any extra that was not put.
     */
    private String provid = Home.provid;// 省Id
    private String cityid = Home.cityId;// 市Id
    private String areaid = Home.areaid;// 地区Id
    private String latitude = String.valueOf(Home.latitude);
    private String longitude = String.valueOf(Home.longitude);
    /**
     * This is a 1-based page number. loadMore raises it before the request and the failure
     * handlers lower it again, so it holds the last page asked for that has not failed.
     */
    private int page = 1;
    private int pageSize = 20;
    private List<QualityRecommendResponse.QualityRecommendBody> list;
    /**
     * This is the fade fraction above which the title and back arrow switch to their dark
     * variants.
     */
    private float DIVIDER_VALUE = 0.7f;

    /**
     * Puts the five location strings as extras under the keys that onMBaseCreate reads back. A
     * null context starts nothing.
     */
    public static void goToQualityRecommendActivity(Context context, String provid, String cityid, String areaid, String latitude, String longitude) {
        if (context != null) {
            Intent mIntent = new Intent(context, QualityRecommendActivity.class);
            mIntent.putExtra("provid", provid);
            mIntent.putExtra("cityid", cityid);
            mIntent.putExtra("areaid", areaid);
            mIntent.putExtra("latitude", latitude);
            mIntent.putExtra("longitude", longitude);
            context.startActivity(mIntent);
        }
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.quality_recommend_activity_layout);
        // These are read before the first request, because loadDataInfo sends them.
        provid = getIntent().getStringExtra("provid");
        cityid = getIntent().getStringExtra("cityid");
        areaid = getIntent().getStringExtra("areaid");
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        // initView must run before initData, because the container made in initData wraps
        // mListView. Both must run before loadDataInfo, whose callback fills list and adapter.
        initView();
        initData();
        mMBaseLayoutContainer.showLoadingViewProgressWithAnimation("努力加载中...");
        loadDataInfo();
    }

    private void initView() {
        rlViewTop = (View) this.findViewById(R.id.rl_view_top);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(com.alrevex.api.R.id.tv_title);
        vLine = (View) findViewById(com.alrevex.api.R.id.v_line);
        mListView = (MBaseLoadMoreListView) findViewById(R.id.mListView);
        headView = LayoutInflater.from(this).inflate(R.layout.quality_recommend_activity_head_layout, null);
        // The header sits at list position 0, so while it is the first visible row getScroll
        // returns just how far its top is above the list.
        mListView.addHeaderView(headView);
        mListView.setLoadMoreListener(this);

        // Starts at alpha 0, so the title is white and the arrow uses the white drawable over the
        // transparent bar.
        changeColor(0);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The offset is clamped to 200 px and scaled to 0..1. For example, y = 50 gives
                // bfb 0.25, a bar alpha of (int)(255 * 0.25) = 63, and the white title; any y
                // above 140 gives a fraction over 0.7 and switches to the dark title.
                int y = getScroll();
                int totalHeight = 200;
                if (y > 200) {
                    y = 200;
                }
                float bfb = 1.0f * y / totalHeight;
                if (bfb >=1.0f){
                    bfb = 1.0f;
                }

                rlViewTop.setBackgroundColor(Color.argb((int) (255 * bfb), 255, 255, 255));
                vLine.setAlpha(bfb);
                changeColor(bfb);
            }
        });
    }

    /**
     * Estimates the scroll offset as how far the first visible row's top is above the list, plus
     * that row's height times its position. This assumes the rows above share that height; for
     * example, position 2, height 300 and top -40 give 640. An empty list returns 0.
     */
    public int getScroll() {
        View c = mListView.getChildAt(0); //this is the first visible row
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int top = c.getTop();
        int height = c.getHeight();
        int scrollY = -top + firstVisiblePosition * height;
        return scrollY;
    }


    /**
     * 0-1之间
     */
    private void changeColor(float alpha) {
        // The dark colour and arrow are picked only when alpha is strictly above DIVIDER_VALUE, so
        // exactly 0.7 still shows white.
        tvTitle.setTextColor(getResources().getColor(alpha > DIVIDER_VALUE ? com.alrevex.api.R.color.color_333333 : com.alrevex.api.R.color.white));
        ivBack.setImageResource(alpha > DIVIDER_VALUE ? R.drawable.arrow_back : R.drawable.arrow_white);
    }

    private void initData() {
        // The container wraps the list view so loading, empty and error views can be shown in its
        // place. Clicks anywhere on those views route to mbaseLayoutClick.
        mMBaseLayoutContainer = new MBaseLayoutContainer(mListView);
        mMBaseLayoutContainer.setFullOnClick(true);
        mMBaseLayoutContainer.setOnMBaseLayoutClick(this);
        list = new ArrayList<>();
        adapter = new QualityRecommendAdapter(this, R.layout.quality_recommend_activity_item, list);
        mListView.setAdapter(adapter);
    }

    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void loadMore() {
        // Marks a load in progress before the page is raised, and onAfter clears the mark.
        mListView.setIsloadMore(true);
        page = page + 1;
        loadDataInfo();
    }

    private void loadDataInfo() {
        // Sends the current page and pageSize with the stored location. Each handler does nothing
        // once the activity is finishing, so views are not touched after finish.
        ApiManager.qualityeslistmore(provid, cityid, areaid, latitude, longitude, page, pageSize, new BaseMetaCallBack<QualityRecommendResponse>() {

            @Override
            public void onSuccess(QualityRecommendResponse qualityRecommendResponse, int i) {
                if (!QualityRecommendActivity.this.isFinishing()) {
                    if (qualityRecommendResponse != null && qualityRecommendResponse.getBody() != null) {
                        // A first-page response replaces whatever was loaded before, such as after
                        // a retry, and later pages append.
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(qualityRecommendResponse.getBody());
                        adapter.notifyDataSetChanged();
                        // getCount is the adapter's count and excludes the header. An empty first
                        // page therefore shows the empty view, while an empty later page keeps the
                        // content and shows the no-more footer.
                        if (adapter.getCount() > 0) {
                            mMBaseLayoutContainer.showContentView();
                            if (qualityRecommendResponse.getBody().size() < 1) {
                                mListView.showFootViewWhenNoMore();
                            } else {
                                mListView.showFootViewWhenPrepareLoad();
                            }
                        } else {
                            mMBaseLayoutContainer.showEmptyView();
                        }
                    } else {
                        // A null response or body is handled like a network error.
                        if (page == 1) {
                            mMBaseLayoutContainer.showInternetExceptionView();
                        } else {
                            // Undoes the increment from loadMore, so the next load more asks for
                            // the same page again.
                            page--;
                            mListView.showFootViewWhenException();
                        }
                    }
                }
            }

            @Override
            public void onError(int i, String s, int i1) {
                if (!QualityRecommendActivity.this.isFinishing()) {
                    if (page == 1) {
                        mMBaseLayoutContainer.showInternetExceptionView();
                    } else {
                        page--;
                        mListView.showFootViewWhenException();
                    }
                }
            }

            @Override
            public void onAfter(int i) {
                super.onAfter(i);
                // Clears the loading and refresh flags so the list can trigger another load more.
                mListView.setIsloadMore(false);
                mListView.setIsRefresh(false);
            }
        });
    }


    @Override
    public void mbaseLayoutClick(View type, View childView, IMBaseLayout iMbaseLayout) {
        // Retries with the current page, which is 1 whenever the empty or error view is showing.
        mMBaseLayoutContainer.showLoadingViewProgressWithAnimation("努力加载中...");
        loadDataInfo();
    }
}
