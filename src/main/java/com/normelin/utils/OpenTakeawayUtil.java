/*
 * Keeps the takeaway sign-up state for the current user and store in CommonSharedPrefer, and
 * caches the store's takeaway data fetched from the server. Each key gets the user id or store id
 * appended. Each id comes from the logged-in session first and falls back to the id last saved
 * here. The open-again flag (per user) and the add-info and upgrade flags (per store) are set as a
 * group: each setter makes one of them true and the other two false. getTakeawayShopInfo refreshes
 * the shared storeData field, the saved location and the saved phone, and broadcasts the new data.
 */
package com.normelin.utils;

import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.bean.takeaway.TakeAwayStoreDataResponse;
import com.alrevex.core.storages.sharedprefer.CommonSharedPrefer;
import com.alrevex.core.utils.StringUtil;

import org.simple.eventbus.EventBus;

/**
 * 描述:开通外卖的工具类
 */
public class OpenTakeawayUtil {
    /**
     * Holds the last successful result of getTakeawayShopInfo; it stays null until one arrives and
     * keeps its old value when a request fails.
     */
    public static TakeAwayStoreDataResponse.BodyBean storeData;

    //填写资料状态
    public static boolean isAddInfo() {
        return CommonSharedPrefer.getInstance().getBoolean("key_open_takeaway_is_add_info" + getStoreId(), false);
    }

    /**
     * Marks info as added and clears the other two flags, so at most one of the three is true
     * after this call.
     */
    public static void setAddInfo() {
        CommonSharedPrefer.getInstance().setBoolean("key_open_takeaway_is_open_again" + getUserId(), false);
        CommonSharedPrefer.getInstance().setBoolean("key_open_takeaway_is_add_info" + getStoreId(), true);
        CommonSharedPrefer.getInstance().setBoolean("key_open_takeaway_is_upgrade" + getStoreId(), false);
    }

    /**
     * The fallback only works if setUserId was called during an earlier login.
     */
    public static String getUserId() {
        //登录用户为空时使用本地记录的 userId
        String userId = Home.getLoginUserId();
        if (StringUtil.isEmpty(userId)) {
            return CommonSharedPrefer.getInstance().getString("key_open_takeaway_user_id", "");
        }
        return userId;
    }

    public static void setUserId(String userId) {
        if (StringUtil.isEmpty(userId)) {
            return;
        }
        CommonSharedPrefer.getInstance().setString("key_open_takeaway_user_id", userId);
    }

    /**
     * The fallback key includes getUserId(), so a stored store id is found only under the same
     * user that saved it.
     */
    public static String getStoreId() {
        //Home.storid 为空时使用本地记录的 storeId
        String storeId = Home.storid;
        if (StringUtil.isEmpty(storeId)) {
            return CommonSharedPrefer.getInstance().getString("key_open_takeaway_store_id" + getUserId(), "");
        }
        return storeId;
    }

    /**
     * Empty ids are ignored, so a stored id can't be overwritten with an empty one here.
     */
    public static void setStoreId(String storeId) {
        if (StringUtil.isEmpty(storeId)) {
            return;
        }
        CommonSharedPrefer.getInstance().setString("key_open_takeaway_store_id" + getUserId(), storeId);
    }

    //升级状态
    public static boolean isUpgrade() {
        return CommonSharedPrefer.getInstance().getBoolean("key_open_takeaway_is_upgrade" + getStoreId(), false);
    }

    public static void setUpgrade() {
        CommonSharedPrefer.getInstance().setBoolean("key_open_takeaway_is_open_again" + getUserId(), false);
        CommonSharedPrefer.getInstance().setBoolean("key_open_takeaway_is_add_info" + getStoreId(), false);
        CommonSharedPrefer.getInstance().setBoolean("key_open_takeaway_is_upgrade" + getStoreId(), true);
    }

    //重置状态
    public static void resetState() {
        // Clears all three flags; the store flags are cleared only for the store that getStoreId()
        // resolves to now.
        CommonSharedPrefer.getInstance().setBoolean("key_open_takeaway_is_open_again" + getUserId(), false);
        CommonSharedPrefer.getInstance().setBoolean("key_open_takeaway_is_add_info" + getStoreId(), false);
        CommonSharedPrefer.getInstance().setBoolean("key_open_takeaway_is_upgrade" + getStoreId(), false);
    }

    //设置步骤
    public static void setCompleteStep(int completeStep) {
        // The step is stored per user, not per store, and getCompleteStep returns 0 when none was
        // saved.
        CommonSharedPrefer.getInstance().setInt("key_open_takeaway_complete_step" + getUserId(), completeStep);
    }

    public static int getCompleteStep() {
        return CommonSharedPrefer.getInstance().getInt("key_open_takeaway_complete_step" + getUserId(), 0);
    }

    public static String getLocation() {
        // Returns null when nothing is stored, unlike getPhone, which returns "".
        return CommonSharedPrefer.getInstance().getString("key_open_takeaway_location" + getUserId(), null);
    }

    public static void putLocation(String location) {
        CommonSharedPrefer.getInstance().setString("key_open_takeaway_location" + getUserId(), location);
    }

    public static void setIsOpenAgain() {
        CommonSharedPrefer.getInstance().setBoolean("key_open_takeaway_is_open_again" + getUserId(), true);
        CommonSharedPrefer.getInstance().setBoolean("key_open_takeaway_is_add_info" + getStoreId(), false);
        CommonSharedPrefer.getInstance().setBoolean("key_open_takeaway_is_upgrade" + getStoreId(), false);
    }

    public static boolean isOpenAgain() {
        return CommonSharedPrefer.getInstance().getBoolean("key_open_takeaway_is_open_again" + getUserId(), false);
    }

    public static void setPhone(String phone) {
        CommonSharedPrefer.getInstance().setString("key_open_takeaway_phone" + getUserId(), phone);
    }

    public static String getPhone() {
        return CommonSharedPrefer.getInstance().getString("key_open_takeaway_phone" + getUserId(), "");
    }

    /**
     * 获取当前门店外卖门店数据，方便多地方使用
     */
    public static void getTakeawayShopInfo() {
        // Without a user id there is nothing to query, so no request is sent and the cached data
        // stays as it was.
        if (StringUtil.isEmpty(getUserId())) {
            return;
        }
        TakeAwayGoodsManageApi.getTakeAwayStoreData(getUserId(), new BaseMetaCallBack<TakeAwayStoreDataResponse>() {
            @Override
            public void onSuccess(TakeAwayStoreDataResponse object, int operateFlag) {
                if (object.body != null) {
                    storeData = object.body;
                    // Stored only when both parts exist, as "latitude,longitude", e.g. 30.1 and
                    // 120.2 give "30.1,120.2"; otherwise the previous location is kept.
                    if (!StringUtil.isEmpty(storeData.latitude) && !StringUtil.isEmpty(storeData.longitude)) {
                        putLocation(storeData.latitude + "," + storeData.longitude);
                    }
                    // Subscribers registered for this tag receive the fresh data; the phone is
                    // saved only after this post.
                    EventBus.getDefault().post(storeData, "tags_takeaway_store_data");
                    setPhone(storeData.contacterPhone);
                }
            }

            // Failures are ignored, so storeData and the saved values keep whatever they held
            // before.
            @Override
            public void onError(int errcode, String errMsg, int operateFlag) {

            }
        }, null);
    }
}
