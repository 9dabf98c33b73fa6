/*
 * Loads the list of customer people for a given kind; can throw JSONException.
 */
package com.normelin.royal.service;

import com.alrevex.bean.CustomPeopleBean;

import java.util.List;

import org.json.JSONException;

public interface CustormService {
    List<CustomPeopleBean> loadListCustorm(String kind) throws JSONException;
}
