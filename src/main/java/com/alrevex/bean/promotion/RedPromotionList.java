/*
 * Holds a list of bodies, each with activity entries that carry an id, detail text, a url and a
 * list of types. Reading a type means walking three levels: the body list, then typeModes, then
 * typeList. Each level stays null unless filled, so every step needs a null check.
 */
package com.alrevex.bean.promotion;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class RedPromotionList extends BaseMetaResponse {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {

        private List<TypeModesBean> typeModes;

        public List<TypeModesBean> getTypeModes() {
            return typeModes;
        }
    }

    public static class TypeModesBean implements Serializable {

        private List<TypeListBean> typeList;
        private String activityId;
        private String activityDetail;
        private String url;

        public List<TypeListBean> getTypeList() {
            return typeList;
        }

        public String getActivityId() {
            return activityId;
        }

        public String getActivityDetail() {
            return activityDetail;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class TypeListBean implements Serializable {

        /**
         * A plain int code; it stays 0 unless filled, and this class gives it no meaning.
         */
        private int activitytype;

        public int getActivitytype() {
            return activitytype;
        }
    }
}
