package com.alrevex.bean.factories.categories;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * A category the user picked on the factory search, kept as JSON in the shared preferences.
 */
public class FactoryHistoryCategory implements Serializable {

    public String id;
    public String name;

    public static List<FactoryHistoryCategory> parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<List<FactoryHistoryCategory>>() {
        }.getType());
    }

    public static String toString(List<FactoryHistoryCategory> list) {
        return new Gson().toJson(list);
    }
}
