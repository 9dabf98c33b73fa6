/*
 * Keeps nine factory fields in static strings. setData copies the id and name from a FactoryBean,
 * saveCacheData copies factory name, logo and address from the home data, single setters change
 * one field, and clearData sets all nine to null. Both bulk methods ignore a null argument and
 * leave the fields they don't copy as they are.
 */
package com.alrevex.core.storages.caches;

import com.alrevex.bean.factories.FactoryBean;
import com.alrevex.bean.factories.FactoryIndexTopInfoRequestBody;

/**
 * In-memory data of the logged-in factory (enterprise) account, filled at login and from the
 * factory's home data, changed by its info screens, cleared at logout.
 */
public class FactoryCache {

    private static String factoryid;
    private static String factory_name;
    private static String name;
    private static String phone;
    private static String address;
    private static String logo;
    private static String latitude;
    private static String longitude;
    private static String is_verify;

    /**
     * Takes the factory of the login.
     */
    public static void setData(FactoryBean factoryBean) {
        // A null bean changes nothing, so values of an earlier login stay; clearData is what drops
        // them.
        if (factoryBean == null) {
            return;
        }
        // Only factoryid and name are taken here; phone, position and is_verify come from their
        // own setters.
        factoryid = factoryBean.getFactoryid();
        name = factoryBean.getName();
    }

    /**
     * Takes the factory's home data.
     */
    public static void saveCacheData(FactoryIndexTopInfoRequestBody body) {
        if (body == null) {
            return;
        }
        // These replace whatever the single setters stored there before.
        factory_name = body.getFactory_name();
        logo = body.getLogo();
        address = body.getAddress();
    }

    /**
     * After this every getter returns null until the data is set again.
     */
    public static void clearData() {
        factoryid = null;
        factory_name = null;
        name = null;
        phone = null;
        address = null;
        logo = null;
        latitude = null;
        longitude = null;
        is_verify = null;
    }

    /**
     * Null before setData or after clearData; the id is kept as a string.
     */
    public static String getFactoryid() {
        return factoryid;
    }

    public static String getFactory_name() {
        return factory_name;
    }

    public static void setFactory_name(String factory_name) {
        FactoryCache.factory_name = factory_name;
    }

    public static void setName(String name) {
        FactoryCache.name = name;
    }

    public static void setPhone(String phone) {
        FactoryCache.phone = phone;
    }

    public static String getAddress() {
        return address;
    }

    public static void setAddress(String address) {
        FactoryCache.address = address;
    }

    public static String getLogo() {
        return logo;
    }

    public static void setLogo(String logo) {
        FactoryCache.logo = logo;
    }

    public static void setLatitude(String latitude) {
        FactoryCache.latitude = latitude;
    }

    public static void setLongitude(String longitude) {
        FactoryCache.longitude = longitude;
    }

    /**
     * "1": the position is not yet checked.
     */
    public static String getIs_verify() {
        return is_verify;
    }

    public static void setIs_verify(String is_verify) {
        FactoryCache.is_verify = is_verify;
    }
}
