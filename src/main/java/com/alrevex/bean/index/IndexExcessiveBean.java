/*
 * Response whose single body gives a display type as an int and province, city and area ids as
 * strings, all read-only.
 */
package com.alrevex.bean.index;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class IndexExcessiveBean extends BaseMetaResponse {

    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body implements Serializable {

        /**
         * An int, so it reads 0 rather than null when never assigned.
         */
        private int displaytype; // 1 显示
        private String areaid;
        private String cityid;
        private String provid;

        public int getDisplaytype() {
            return displaytype;
        }

        public String getAreaid() {
            return areaid;
        }

        public String getCityid() {
            return cityid;
        }

        public String getProvid() {
            return provid;
        }
    }
}
