/*
 * Mall store search that reuses BaseStoreSearchActivity, supplying its URL, its query parameters
 * (marketType "2" plus the current store id) and its row-click action. The store id comes from the
 * intent, and the screen finishes when that id is blank. When launched from the merchant home, a
 * tapped result opens that store's info page. Otherwise it opens StoreMarketDetailActivity with
 * both store ids and the tapped store's settlement type, points and day.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.util.StringUtil;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.core.host.UrlContainer;

import java.util.Map;

public class MarketStoreSearchActivity extends BaseStoreSearchActivity {

    private String storeid;
    /**
     * Sent as the marketType query parameter and never changed here.
     */
    private String marketType = "2";
    /**
     * 是否是从商家首页进入的
     */
    private boolean isFromIndex = false;
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        storeid = getIntent().getStringExtra("store_id");
        isFromIndex = getIntent().getBooleanExtra("StoreMarket_is_fromIndex", false);
        if (StringUtil.isBlank(storeid)) {
            finish();
        }
    }

    @Override
    public boolean isShopMall() {
        return true;
    }

    @Override
    protected void onItemClick(View view, int postion, StoreInfoBean item) {
        if(isFromIndex) {
            ActivityJumpManager.toNewStoreInfoActivity(this, item.userid, item.storeid + "");
        }else{
            Intent intent = new Intent(this, StoreMarketDetailActivity.class);
            intent.putExtra("store_id", storeid);
            intent.putExtra("Other_STORE_ID", item.storeid + "");
            intent.putExtra("SettlType", item.settleType);
            intent.putExtra("LianyingPoint", item.settlePoints);
            intent.putExtra("SettlementDate", item.settleDay);
            startActivity(intent);
        }
    }

    @Override
    protected String getStoreSearchUrl() {
        return UrlContainer.getStoreMarkets();
    }

    @Override
    protected Map<String, String> getStoreType() {
        HashMapNotNull<String, String> map = new HashMapNotNull<>();
        map.put("marketType", marketType);
        // Relies on storeid having been read in onMBaseCreate before the search runs.
        map.put("storeid", storeid);
        return map;
    }
}
