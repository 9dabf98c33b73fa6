/*
 * Provides a store search screen on top of BaseStoreSearchActivity. It supplies the branch list
 * URL and a parameter map built from Home.storid and the branch_type from the intent. On a result
 * tap it opens the branch or head store detail screen, depending on that type.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvalin.activity.Home;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.core.host.UrlContainer;

import java.util.Map;

public class BranchStoreSearchActivity extends BaseStoreSearchActivity {


    private int mBranchType;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        mBranchType = getIntent().getIntExtra("branch_type", -1);
        // A missing type finishes the screen; nothing else runs after this in the method.
        if (mBranchType == -1) {
            finish();
        }
    }

    @Override
    protected void onItemClick(View v, int position, StoreInfoBean infoBean) {
        // Type 2 opens BranchStoreDetailActivity and any other type opens HeadStoreDetailActivity.
        // Both receive the branch_type and branch_store_id extras, which BranchStoreDetailActivity
        // needs or it finishes at once.
        Intent intent = new Intent(this, mBranchType == 2 ? BranchStoreDetailActivity.class : HeadStoreDetailActivity.class);
        intent.putExtra("branch_type", mBranchType);
        intent.putExtra("branch_store_id", infoBean.storeid);
        startActivity(intent);
    }

    /**
     * 获取商铺列表url
     */
    @Override
    protected String getStoreSearchUrl() {
        return UrlContainer.getStoreBranchs();
    }

    /**
     * 重写此方法，子类提供店铺类型
     */
    @Override
    protected Map<String, String> getStoreType() {
        // The type is sent as a string under branchType together with storeid.
        Map<String, String> param = new HashMapNotNull<>();
        param.put("storeid", Home.storid);
        param.put("branchType", String.valueOf(mBranchType));
        return param;
    }
}
