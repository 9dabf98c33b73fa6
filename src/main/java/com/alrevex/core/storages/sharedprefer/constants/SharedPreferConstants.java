package com.alrevex.core.storages.sharedprefer.constants;

/**
 * Keys of values kept in the SharedPreferences stores.
 */
public class SharedPreferConstants {

    /**
     * 分销商: whether a store is a distributor, one flag per store.
     */
    public static class Distributor {

        private static final String KEY_DISTRIBUTOR = "key_distributor_";

        public static String getDistributorKey(String storeId) {
            return KEY_DISTRIBUTOR + storeId;
        }
    }
}
