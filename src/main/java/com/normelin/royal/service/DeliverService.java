/*
 * Loads couriers for a store type and searches couriers by deliverer name; both can throw
 * JSONException.
 */
package com.normelin.royal.service;

import com.normelin.royal.bean.CourierBean;

import java.util.List;

import org.json.JSONException;

public interface DeliverService {
    List<CourierBean> loadCourier(String storeType) throws JSONException;

    List<CourierBean> searchDeliver(String delivername) throws JSONException;
}
