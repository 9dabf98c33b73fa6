/*
 * Decides at launch whether to show the guide screen or continue into the app. After resetting
 * some startup state, it counts launches in CountSharedPrefer unless the intent has createShut set
 * with a non-empty storeUserId; a stored count of zero or less marks a first run and sends the
 * user to GuideActivity. Otherwise the star flag from CountSharedPrefer chooses between showing
 * R.layout.homeexcessive and handing off to LauncherUtil, or going to the guide.
 */
package com.zalvalin.activity;

import android.content.Intent;
import android.os.Bundle;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.guide.GuideActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.LauncherUtil;
import com.normelin.royal_home.R;
import com.elsabex.util.restart.AppStatusManager;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.core.storages.sharedprefer.CountSharedPrefer;
import com.alrevex.core.storages.sharedprefer.ExpressPayAgentSharedPrefer;

public class HomePanDuan extends BaseActivity {

    private boolean isForward2GuideActivity = false;
    private static final int REQUEST_CODE_PERMISSIONS = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStatusManager.getInstance().setAppStatus(AppStatusManager.STATUS_NORMAL);
        long applicationLaunchTime = RoyalApplication.getInstance().getApplicationLaunchTime();
        super.onCreate(savedInstanceState);

        FactoryCache.clearData();
        ExpressPayAgentSharedPrefer.getInstance().setInt("first_advance_deliver", 1);

        long timestamp = System.currentTimeMillis();
        String storeUserId = getIntent().getStringExtra("storeUserId");
        boolean createShut = getIntent().getBooleanExtra("createShut", false);
        System.out.println("HomePanDuan storeUserId=============" + storeUserId + "isCreateShut====" + createShut);
        // A createShut launch with a storeUserId leaves the counter alone, so it never forces the
        // guide by count, though a false star flag still leads there.
        if (createShut && !AppTools.isEmptyString(storeUserId)) {
            // 带店铺参数启动时不计数
        } else {
            // 安装之后第一次进入应用，跳转到引导页
            int count = CountSharedPrefer.getInstance().getInt("count", 0);
            // 如果本地保存的count，为被安装过
            if (count <= 0) {
                // On a fresh install count reads 0, so the guide is chosen and 1 is stored; the
                // next ordinary launch reads 1 and skips this.
                isForward2GuideActivity = true;
            }
            // 保存，再安装之后没有存储为0
            CountSharedPrefer.getInstance().setInt("count", count + 1);
        }

        // 有sharedpreference标记,则直接进入主页
        if (!isForward2GuideActivity && CountSharedPrefer.getInstance().getStar()) {
            setContentView(R.layout.homeexcessive);
            long star = System.currentTimeMillis();
            // This activity stays open here; only the guide branch calls finish().
            LauncherUtil.launcherProcess(this);

        } else {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), GuideActivity.class);
            startActivity(intent);
            finish();

        }
    }
}
