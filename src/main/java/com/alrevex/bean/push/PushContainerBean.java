/*
 * Assembles the device model and ROM strings, a list of key/regId pairs and a type flag that
 * starts as "s", then serializes them with Gson under the short keys T, O, List, K and V.
 */
package com.alrevex.bean.push;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/***
 * 推送id容器
 */
public class PushContainerBean {
    @SerializedName("T")
    public String model; // 手机型号
    @SerializedName("O")
    public String rom; // ROM版本
    @SerializedName("List")
    public List<PushTypeBean> pushTypeBeanList;
    @SerializedName("type")
    public String type = "s";

    public static class PushTypeBean {
        @SerializedName("K")
        public String key;
        @SerializedName("V")
        public String regId;

        /***
         *
         * @param key 华为：HW，小米：XM
         */
        public PushTypeBean(String key, String regId) {
            this.key = key;
            this.regId = regId;
        }

        public static String Huawei = "HW";
        public static String XiaoMi = "XM";
    }

    public String toJsonString() {
        // HTML escaping is off, so characters such as = and < stay literal; null fields, such as
        // an unset model, are left out of the JSON.
        return new GsonBuilder().disableHtmlEscaping().create().toJson(this);
    }
}
