/*
 * The body holds province, city and area entries, each an IdBean wrapping one int id. body and
 * each entry can be null if never filled, and getId returns 0 for an unset id.
 */
package com.alrevex.bean.areas;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class PCAIdResponse extends BaseMetaResponse {

    public PCAIdBody body;

    public static class PCAIdBody implements Serializable {

        private IdBean province;
        private IdBean city;
        private IdBean area;

        public IdBean getProvince() {
            return province;
        }

        public IdBean getCity() {
            return city;
        }

        public IdBean getArea() {
            return area;
        }
    }

    public static class IdBean implements Serializable {

        private int id;

        public int getId() {
            return id;
        }
    }
}
