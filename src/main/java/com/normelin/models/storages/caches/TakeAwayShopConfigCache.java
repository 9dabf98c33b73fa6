/*
 * Caches per-store delivery settings and a service status in static maps keyed by store id. Reads
 * never return null: the first status read stores and returns 1, and a missing config list is
 * replaced by a stored empty list.
 */
package com.normelin.models.storages.caches;

import com.alrevex.bean.takeaway.TakeAwayStoreDistributionConfigBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 外卖商铺配送设置信息
 *
 */
public class TakeAwayShopConfigCache {

    private static Map<String, List<TakeAwayStoreDistributionConfigBean>> mCaches = new HashMap<String, List<TakeAwayStoreDistributionConfigBean>>();
    private static Map<String, Integer> mStatusCaches = new HashMap<String, Integer>();

    public static int getServiceStatus(String sid) {

        if (!mStatusCaches.containsKey(sid)){
            mStatusCaches.put(sid, 1);
        }

        return mStatusCaches.get(sid);

    }

    public static void putServiceStatus(String sid, int type){

        mStatusCaches.put(sid, type);

    }

    public static void putConfig(String sid, List<TakeAwayStoreDistributionConfigBean> configList) {

        // A null list may be stored here; getConfig then replaces it with an empty list on the
        // next read.
        mCaches.put(sid, configList);

    }

    public static List<TakeAwayStoreDistributionConfigBean> getConfig(String sid) {

        // The empty list stays in the map, so items a caller adds to it are seen by later reads
        // until putConfig replaces it.
        if (mCaches.get(sid) == null) {

            List<TakeAwayStoreDistributionConfigBean> configList = new
                    ArrayList<TakeAwayStoreDistributionConfigBean>();

            mCaches.put(sid, configList);
        }

        return mCaches.get(sid);

    }


}
