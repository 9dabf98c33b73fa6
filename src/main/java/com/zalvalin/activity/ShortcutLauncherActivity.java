/*
 * Routes a shortcut launch from its intent extras and then always finishes itself. An im_shortcut
 * launch opens WoXinActivity and also calls ActivityJumpManager. Separately, createShut with a
 * non-empty storeId opens TakeAwayShopDetailActivity with the storeId and toHomeCity extras, and
 * any other launch increments the stored launch count.
 */
package com.zalvalin.activity;

import android.content.Intent;
import android.os.Bundle;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.chat.fragment.WoXinActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.ui.activities.takeaways.TakeAwayShopDetailActivity;
import com.alrevex.core.storages.sharedprefer.CountSharedPrefer;

public class ShortcutLauncherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int count = CountSharedPrefer.getInstance().getInt("count", 0);
        String storeId = getIntent().getStringExtra("storeId");
        boolean toHomeCity = getIntent().getBooleanExtra("toHomeCity", false);
        boolean createShut = getIntent().getBooleanExtra("createShut", false);
        boolean imShortcut = getIntent().getBooleanExtra("im_shortcut", false);
        // This is not exclusive with the store check below, so a chat launch without store extras
        // also increments the count.
        if(imShortcut){
            Intent intent = new Intent(getApplicationContext(), WoXinActivity.class);
            intent.putExtra("im_shortcut",imShortcut);
            startActivity(intent);
            ActivityJumpManager.toMineFragmentChatMainShotCut(this);
        }
        if(!AppTools.isEmptyString(storeId) && createShut){
            Intent intent = new Intent(getApplicationContext(), TakeAwayShopDetailActivity.class);
            intent.putExtra("storeId",storeId);
            intent.putExtra("toHomeCity",toHomeCity);
            startActivity(intent);
        }else{
            CountSharedPrefer.getInstance().setInt("count", count + 1);
        }
        finish();
    }
}
