/*
 * Static helpers for the store screens: parsing a category id, joining the selected stores' ids,
 * formatting a map distance, ten-thousand-scaled counts and one-decimal scores, building
 * pull-to-refresh colours, and opening the settlement-mode help page in a web view. The methods
 * share no state and can be called in any order. Where they parse input, a parse failure becomes a
 * fixed fallback value instead of an exception.
 */
package com.elsabex.shoppingmall;

import android.content.Context;
import android.content.Intent;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.core.host.UrlContainer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StoreUtil {


    /**
     * Returns -1 for a blank or non-numeric id, so callers can test for a negative result: "12"
     * gives 12 and "abc" gives -1.
     */
    public static int getFloorCatsId(String catId) {
        int floorCatsId = -1;
        if (!StringUtil.isBlank(catId)) {
            try {
                floorCatsId = Integer.parseInt(catId);
            } catch (Exception e) {
                // not a number: keep -1
            }

        }

        return floorCatsId;
    }

    /**
     * Receives what getStoreIds collected: the comma-joined ids, or null when nothing is selected,
     * plus the selected beans in list order.
     */
    public interface IgetSelectDatas {
        void getSelectIds(String storeIds, List<StoreInfoBean> storeList);
    }

    /**
     * Walks the list once, skipping null entries, and keeps each bean whose isSelect is set. For
     * example, selected storeids 3 and 7 give "3,7". A null callback makes the call do nothing.
     */
    public static void getStoreIds(List<StoreInfoBean> beanList, IgetSelectDatas iGetSelect) {
        boolean isNeedNewLianYing = false;

        List<StoreInfoBean> starIds = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        for (StoreInfoBean bean : beanList) {
            if (bean != null && bean.isSelect) {
                isNeedNewLianYing = true;
                starIds.add(bean);
                builder.append(bean.storeid + ",");
            }
        }
        String idStr = null;
        // The flag guarantees that at least one id and comma were appended, so cutting off the
        // last character never runs on an empty string.
        if (isNeedNewLianYing) {
            // drop the trailing comma
            idStr = builder.toString();
            idStr = idStr.substring(0, idStr.length() - 1);
        }
        if (iGetSelect != null) {
            iGetSelect.getSelectIds(idStr, starIds);
        }
    }

    /**
     * Turns the user's position (la, lo) and a store's coordinates, given as strings, into display
     * text. Blank or unparseable store coordinates stay 0.
     */
    public static String setTextDistance(double la, double lo, String storeLA, String storeLO) {
        LatLng latLng = new LatLng(la, lo);

        double stLa = 0;
        double stLo = 0;
        try {
            if (!StringUtil.isBlank(storeLA)) {
                stLa = Double.parseDouble(storeLA);
            }
            if (!StringUtil.isBlank(storeLO)) {
                stLo = Double.parseDouble(storeLO);
            }

        } catch (Exception e) {
            // invalid coordinates fall back to 0
        }

        // These store coordinate pairs, or a user latitude or longitude of exactly 0, return zero
        // meters without measuring anything.
        if ((stLa == 0 && stLo == 0)
                || (stLa == -360 && stLo == -360)
                || (stLa == 1 && stLo == 1)
                || (stLa == -1 && stLo == -1)
                || la == 0 || lo == 0
                ) {

            return "0米";
        }

        LatLng storeLatInfo = new LatLng(stLa,stLo);
        // Straight-line distance in meters, computed by the AMap utility.
        float distance = AMapUtils.calculateLineDistance(storeLatInfo, latLng);

        // Above 1000 m the value is divided by 1000 and formatted with precision 1 as kilometres,
        // so 1534 m is passed as 1.534. Otherwise whole meters are formatted with precision 0.
        if (distance > 1000) {
            return com.alrevex.utils.StringUtil.moneyFormat((distance / 1000), 1) + "公里";
        } else {
            return com.alrevex.utils.StringUtil.moneyFormat(distance, 0) + "米";
        }
    }

    /*
   * 获取万级数据字符串：
   */
    public static String getWanNumStr(String allNum, boolean isDouBleData) {
        // A parse failure of either kind, including null input, leaves the result at "0".
        String wannum = "0";
        try {
            // Values above 10000 are divided by 10000 and shown with one decimal plus the
            // ten-thousand suffix, so 12345 gives "1.2万". Exactly 10000 stays plain. On the double
            // path "500" prints as "500.0".
            if (isDouBleData) {
                double numsNum = Double.parseDouble(allNum);
                if (numsNum > 10000) {
                    DecimalFormat temp = new DecimalFormat("0.0");
                    wannum = temp.format((0.0 + numsNum) / 10000) + "万";
                } else {
                    wannum = "" + numsNum;
                }
            } else {
                int numsNum = Integer.parseInt(allNum);
                if (numsNum > 10000) {
                    DecimalFormat temp = new DecimalFormat("0.0");
                    wannum = temp.format((0.0 + numsNum) / 10000) + "万";
                } else {
                    wannum = "" + numsNum;
                }
            }
        } catch (Exception e) {
            wannum = "0";
        }
        return wannum;
    }

    /*
     * 返回一位小数的评分分数：
     */
    public static String getStarScore(float score) {
        String scoreStr = "";
        // DecimalFormat rounds half-even, so 4.25f prints "4.2".
        DecimalFormat temp = new DecimalFormat("0.0");
        scoreStr = temp.format(score);
        return scoreStr;
    }


    /**
     * Builds four entries that alternate blue3 and red for the refresh spinner. When an
     * application instance exists, they are resolved through getResources().getColor.
     */
    public static int[] getRefreshDefaltColors() {
        int[] roundAnimationColors = null;
        RoyalApplication application = RoyalApplication.getInstance();
        if (application == null) {
            roundAnimationColors = new int[]{com.normelin.royal_home.R.color.blue3, com.normelin.royal_home.R.color.red, com.normelin.royal_home.R.color.blue3, com.normelin.royal_home.R.color.red};
        } else {
            roundAnimationColors = new int[]{application.getResources().getColor(com.normelin.royal_home.R.color
                    .blue3), application.getResources().getColor(com.normelin.royal_home.R.color.red), application
                    .getResources().getColor(com.normelin.royal_home.R.color.blue3), application.getResources()
                    .getColor(com.normelin.royal_home.R.color.red)};
        }
        return roundAnimationColors;
    }


    /**
     * A null context returns early, since there is nothing to start the activity from.
     */
    public static void gotoLianyingTip(Context context) {
        if (context == null) {
            return;
        }

        String url = UrlContainer.getMallModeQuestUrl();
        Intent intent = new Intent(context, CommonWebviewActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("title", "结算模式说明");
        context.startActivity(intent);
    }
}
