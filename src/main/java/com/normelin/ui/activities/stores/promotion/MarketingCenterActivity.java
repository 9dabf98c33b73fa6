/*
 * Marketing hub screen with two grids of promotion entry cells and two "created" counters for the
 * current store Home.storid. The cell lists are built in code before initView because the adapters
 * are created from them, and their order fixes which position opens which flow. loadData sends
 * three independent requests: the promotion count, the store activity count and a flag saying
 * whether promotion messages may be pushed. Their callbacks fill the counters and
 * canPushPromotionIm. The flag is read only when a tool cell is tapped, so a tap before that reply
 * arrives passes the default false.
 */
package com.normelin.ui.activities.stores.promotion;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.shake.ShakeActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.promotion.PromotionApi;
import com.alrevex.bean.promotion.CanPushPromotionImResponse;
import com.alrevex.bean.promotion.MarketingPromotionCount;
import com.alrevex.bean.promotion.MarketingStoreActivityCount;
import com.alrevex.bean.takeaway.MarketingCenterPromotionToolCell;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.List;

public class MarketingCenterActivity extends MBaseActivity {


    private TopView topView;
    private GridView gvPromotionTools;
    private GridView gvPromotionMarket;
    /**
     * Order is significant: the tool grid's click handler maps position 0 and 1 to these cells by
     * index.
     */
    private List<MarketingCenterPromotionToolCell> toolCells;
    private List<MarketingCenterPromotionToolCell> marketCells;
    private MarketingCenterPromotionToolAdapter marketingCenterPromotionToolAdapter;
    private MarketingCenterPromotionToolAdapter marketingCenterPromotionMarketAdapter;
    //营销工具
    private TextView tvPromotionNum;
    /**
     * Shows the store activity count from getStoreActivityCount, while tvPromotionNum shows the
     * promotion count.
     */
    private TextView tvRedNum;

    /**
     * Stays false until getCanPushPromotionIm succeeds with a body; it is forwarded to the
     * full-reduction and flash-sale screens.
     */
    private boolean canPushPromotionIm = false;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_marketing_center);
        // The cell lists must exist before initView hands them to the adapters.
        createToolData();
        createMarketData();
        initView();
        loadData();
    }

    private void loadData() {
        PromotionApi.getPromotionInfoCount(Home.storid, new BaseMetaCallBack<MarketingPromotionCount>() {
            @Override
            public void onSuccess(MarketingPromotionCount response, int SystemTime) {
                if (response.getBody() != null) {
                    // A count of 3 displays "已创建3个" ("3 created").
                    tvPromotionNum.setText("已创建" + response.getBody().getPromotionCount() + "个");
                }
            }

            @Override
            public void onError(int errorNo, String strMsg, int SystemTime) {

            }
        }, "getPromotionInfoCount");
        PromotionApi.getStoreActivityCount(Home.storid, new BaseMetaCallBack<MarketingStoreActivityCount>() {
            @Override
            public void onSuccess(MarketingStoreActivityCount response, int SystemTime) {
                // The body itself is the count and is concatenated straight into the label.
                if (response != null) {
                    tvRedNum.setText("已创建" + response.getBody() + "个");
                }
            }

            @Override
            public void onError(int errorNo, String strMsg, int SystemTime) {
                // Only this request reports its error to the user; the other two leave the screen
                // unchanged on failure.
                showToast(strMsg);
            }
        }, "getPromotionInfoCount");

        PromotionApi.getCanPushPromotionIm(Home.storid, new BaseMetaCallBack<CanPushPromotionImResponse>() {
            @Override
            public void onSuccess(CanPushPromotionImResponse response, int SystemTime) {
                if (response.getBody() != null) {
                    canPushPromotionIm = response.getBody().getCanPushPromotionIm();
                }
            }

            @Override
            public void onError(int errorNo, String strMsg, int SystemTime) {

            }
        }, "getCanPushPromotionIm");
    }

    private void createToolData() {
        toolCells = new ArrayList<>();
        toolCells.add(new MarketingCenterPromotionToolCell("满抵满送", "icon_full_delivery"));
        toolCells.add(new MarketingCenterPromotionToolCell("限时抢购", "icon_snapped_up"));
    }

    private void createMarketData() {
        marketCells = new ArrayList<>();
        marketCells.add(new MarketingCenterPromotionToolCell("摇一摇抽奖", "icon_shark"));
    }

    private void initView() {
        topView = findViewById(R.id.topView);
        gvPromotionTools = findViewById(R.id.gvPromotionTools);
        gvPromotionMarket = findViewById(R.id.gvPromotionMarket);
        topView.setTitle("营销中心");
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // In takeaway mode the entry to the old promotion management screen is hidden; otherwise
        // it is shown.
        if (RoyalApplication.getInstance().isTakeaway()) {
            topView.getTv_right().setVisibility(View.GONE);
        } else {
            topView.getTv_right().setVisibility(View.VISIBLE);
        }
        topView.getTv_right().setText("旧版促销管理");
        topView.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityJumpManager.toMine_activity_Promotions(MarketingCenterActivity.this, Home.storid);
            }
        });
        tvPromotionNum = findViewById(R.id.tvPromotionNum);
        tvRedNum = findViewById(R.id.tvRedNum);
        marketingCenterPromotionToolAdapter = new MarketingCenterPromotionToolAdapter(toolCells);
        gvPromotionTools.setAdapter(marketingCenterPromotionToolAdapter);
        gvPromotionTools.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow toolCells order; both cells open the same flow, told apart by
                // the index 0 or 1.
                switch (position) {
                    case 0:
                        //满抵满送
                        ActivityJumpManager.toPromotionFullInFull(MarketingCenterActivity.this, 0, canPushPromotionIm);
                        break;
                    case 1:
                        //限时抢购
                        ActivityJumpManager.toPromotionFullInFull(MarketingCenterActivity.this, 1, canPushPromotionIm);
                        break;
                }
            }
        });
        marketingCenterPromotionMarketAdapter = new MarketingCenterPromotionToolAdapter(marketCells);
        gvPromotionMarket.setAdapter(marketingCenterPromotionMarketAdapter);
        gvPromotionMarket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The market grid has one cell, which opens the store's shake-to-win H5 page.
                switch (position) {
                    case 0:
                        //摇一摇抽奖
                        ShakeActivity.gotoShakeActivity(MarketingCenterActivity.this, UrlContainer.getShakeH5UrlStore());
                        break;
                }
            }
        });
    }


}
