/*
 * Turns the "shopcustomshow" answer into a list of CustomPeopleBean. SignUtil.isSuccessful decides
 * whether the answer is read at all. The list is then parsed by Gson and copied into a fresh list
 * that belongs to the caller.
 */
package com.normelin.royal.service.impl;

import com.alrevex.bean.CustomPeopleBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.service.CustormService;
import com.normelin.royal.util.SignUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the store's customer-service accounts from the "shopcustomshow" answer.
 */
public class CustormServiceImpl implements CustormService {

    /**
     * The accounts of the answer's "list"; never null, empty when the answer has none.
     */
    @Override
    public List<CustomPeopleBean> loadListCustorm(String json) throws JSONException {
        List<CustomPeopleBean> list = new ArrayList<CustomPeopleBean>();
        // An answer that SignUtil does not accept returns the empty list without being parsed.
        if (SignUtil.isSuccessful(json)) {
            JSONObject object = new JSONObject(json);
            // "list" must be present, not JSON null, and an array. Anything else leaves the result
            // empty.
            if (!object.isNull("list") && object.optJSONArray("list") != null) {
                List<CustomPeopleBean> parsed = new Gson().fromJson(object.getJSONArray("list").toString(),
                        new TypeToken<List<CustomPeopleBean>>() {
                        }.getType());
                // Gson can yield null, and the guard keeps the empty list in that case. A
                // JSONException still reaches the caller if the accepted text is not a JSON
                // object.
                if (parsed != null) {
                    list.addAll(parsed);
                }
            }
        }
        return list;
    }
}
