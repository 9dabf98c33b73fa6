/*
 * Keeps one key and one JSON string for each of four slots in static fields, read and written
 * through plain getters and setters and emptied together by clearCache(). Nothing ties a key to
 * its JSON: a caller that sets a new key also sets the matching JSON, and compares the key before
 * using the cached JSON.
 */
package com.alrevex.core.storages.caches;

/**
 * Caches the answers of the business-category picker, one key and JSON per level (1-4), so
 * going back and forth between levels asks the server again only for a new key.
 */
public class BusinessDistributeCache {

    /**
     * Static, so the values outlive any screen and are shared by every caller; they go only when
     * clearCache() runs or the process ends.
     */
    private static String cache_key_1;
    private static String cache_json_1;
    private static String cache_key_2;
    private static String cache_json_2;
    private static String cache_key_3;
    private static String cache_json_3;
    private static String cache_key_4;
    private static String cache_json_4;

    /**
     * Empties all eight fields, so every getter returns null until its setter runs again.
     */
    public static void clearCache() {
        cache_key_1 = null;
        cache_json_1 = null;
        cache_key_2 = null;
        cache_json_2 = null;
        cache_key_3 = null;
        cache_json_3 = null;
        cache_key_4 = null;
        cache_json_4 = null;
    }

    public static String getCache_key_1() {
        return cache_key_1;
    }

    /**
     * Setting a key leaves the JSON of the same slot as it was, so the old JSON stays until
     * setCache_json_1 replaces it; slots 2 to 4 work the same way.
     */
    public static void setCache_key_1(String key) {
        cache_key_1 = key;
    }

    public static String getCache_json_1() {
        return cache_json_1;
    }

    public static void setCache_json_1(String json) {
        cache_json_1 = json;
    }

    public static String getCache_key_2() {
        return cache_key_2;
    }

    public static void setCache_key_2(String key) {
        cache_key_2 = key;
    }

    public static String getCache_json_2() {
        return cache_json_2;
    }

    public static void setCache_json_2(String json) {
        cache_json_2 = json;
    }

    public static String getCache_key_3() {
        return cache_key_3;
    }

    public static void setCache_key_3(String key) {
        cache_key_3 = key;
    }

    public static String getCache_json_3() {
        return cache_json_3;
    }

    public static void setCache_json_3(String json) {
        cache_json_3 = json;
    }

    public static String getCache_key_4() {
        return cache_key_4;
    }

    public static void setCache_key_4(String key) {
        cache_key_4 = key;
    }

    public static String getCache_json_4() {
        return cache_json_4;
    }

    public static void setCache_json_4(String json) {
        cache_json_4 = json;
    }
}
