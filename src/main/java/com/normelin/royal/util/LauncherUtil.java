/*
 * Decides where the app goes when the launch activity starts, then finishes that activity.
 * launcherProcess resets the stored referrer store id, runs QR config and location setup when
 * there is no login id, starts auto-login and reads share data from the intent into the static
 * shareBean. A data URI carrying both html_type and html_id opens a goods, takeaway goods or store
 * screen and ends the launch there. Otherwise the intent is checked in a fixed order: share data,
 * then a store user id, then the chat shortcut flag, with Home as the fallback.
 */
package com.normelin.royal.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.normelin.models.managers.NavigationManager;
import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.shares.activity.ShareContactRecentActivity;
import com.normelin.royal.shares.beans.ShareBean;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.ui.activities.takeaways.TakeAwayFoodDetailActivity;
import com.zalvalin.activity.Home;
import com.alrevex.core.storages.sharedprefer.CountSharedPrefer;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;

import net.sourceforge.simcpux.Util;

/**
 * 开屏初始化工具类
 */
public class LauncherUtil {
    private static final String GOODDETAIL_TYPE = "1";//商品详情
    private static final String STOREHOME_TYPE = "2";//代表店铺

    private static final String FACTORYHOME_TYPE = "3";//代表厂家
    private static final String TAKEAWAY_GOODDETAIL_TYPR = "4";//外卖的商品详情

    /**
     * Query parameter names read from the launch URI; both must be non-empty for URI routing to
     * apply.
     */
    private static final String HTML_TYPE = "html_type";
    private static final String HTML_ID = "html_id";

    /**
     * This field is static, so it outlives each call. Each launch sets it afresh from the
     * launching intent.
     */
    private static ShareBean shareBean;


    public static void launcherProcess(Activity context) {
        // A null activity returns before anything runs, including the referrer reset.
        if (context == null) {
            return;
        }

        initReferrerCache();

        // init runs only when the stored login id is empty.
        if (AppTools.isEmptyString(AppTools.getLoginId())) {
            init(context);
        }
        //自动登录
        Util.startAutoLoginService(context);
        //初始化分享的参数
        initShareData(context);

        Uri uri = context.getIntent().getData();
        if (null != uri) {
            String html_type = uri.getQueryParameter(HTML_TYPE);
            String html_id = uri.getQueryParameter(HTML_ID);
            // For example ?html_type=2&html_id=88 opens StoreInfoActivity with storeUserId "88".
            // If either parameter is missing or empty, routing falls through to the extras below.
            if (!TextUtils.isEmpty(html_type) && !TextUtils.isEmpty(html_id)) {
                if (html_type.equals(GOODDETAIL_TYPE)) {
                    //商品详情，传goodid
                    Intent intent = new Intent(context, GoodsDetailsActivity.class);
                    intent.putExtra("GoodsId", html_id);
                    context.startActivity(intent);
                } else if (html_type.equals(TAKEAWAY_GOODDETAIL_TYPR)) {
                    //外卖的详情
                    Intent intent = new Intent(context, TakeAwayFoodDetailActivity.class);
                    intent.putExtra("key_goods_id", html_id);
                    context.startActivity(intent);
                } else if (html_type.equals(STOREHOME_TYPE)) {
                    //代表店铺
                    Intent intent = new Intent(context, StoreInfoActivity.class);
                    intent.putExtra("storeUserId", html_id);
                    context.startActivity(intent);
                } else if (html_type.equals(FACTORYHOME_TYPE)) {
                    //厂家
                    Intent intent = new Intent(context, StoreInfoActivity.class);
                    intent.putExtra("factoryId", html_id);
                    context.startActivity(intent);
                }
                // An unknown html_type starts nothing but still finishes the activity.
                context.finish();
                return;
            }
        }


        String storeUserId = context.getIntent().getStringExtra(
                "storeUserId");
        boolean toHomeCity = context.getIntent().getBooleanExtra("toHomeCity",
                false);
        boolean isIMShotCut = context.getIntent().getBooleanExtra("im_shortcut",
                false);
        // Share data takes priority over every other extra; each such launch adds one to the
        // stored "count", which starts from 0.
        if (shareBean != null) {
            int shareCount = CountSharedPrefer.getInstance().getInt("count", 0);
            CountSharedPrefer.getInstance().setInt("count", shareCount + 1);
            Intent detailIntent = new Intent(context,
                    ShareContactRecentActivity.class);
            detailIntent.putExtra("shareBean", shareBean);
            context.startActivity(detailIntent);
        } else if (!AppTools.isEmptyString(storeUserId)) {
            Intent intent = new Intent(context, StoreInfoActivity.class);
            intent.putExtra("storeUserId", storeUserId);
            intent.putExtra("toHomeCity", toHomeCity);
            context.startActivity(intent);
        }else if (isIMShotCut) {
            ActivityJumpManager.toMineFragmentChatMainShotCut(context);
        } else {
            // Fallback for a launch with no URI routing and none of the extras above.
            Intent intent = new Intent(context, Home.class);
            intent.putExtra("tag_login_refresh_tab_name", true);
            context.startActivity(intent);
        }
        context.finish();
    }

    private static void initReferrerCache() {
        // Writes "0" over the referrer store id on every launch that passes the null check.
        SystemSettingSharedPrefer.getInstance().setString("refereeStorId", "0");
    }

    private static void initShareData(Activity context) {
        Intent intent = context.getIntent();
        ShareBean sb = new ShareBean(intent);
        // Cleared first so a value from an earlier launch cannot carry over. A ShareBean built
        // from the intent is kept only when its type is non-empty; otherwise the parcelable
        // "shareBean" extra is used, which may be null and then leaves shareBean null.
        shareBean = null;
        if (!TextUtils.isEmpty(sb.getType())) {
            shareBean = sb;
        }

        if (shareBean == null) {
            ShareBean shareBeantemp = intent.getParcelableExtra("shareBean");
            shareBean = shareBeantemp;
        }
    }

    private static void init(Activity activity) {
        QRCodeUrlConfigManager.load();
        NavigationManager.requestLocation(activity);
    }


}
