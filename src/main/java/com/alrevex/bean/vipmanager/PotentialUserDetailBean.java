/*
 * Profile of one potential member: photo, names, sex code and coordinates as doubles, read through
 * public fields.
 */
package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class PotentialUserDetailBean extends BaseMetaResponse {

    public PotentialUserDetailBody body;

    public static class PotentialUserDetailBody implements Serializable {

        public String photo;
        public String name;
        public String username;
        public int sex; // 0 男
        public double latitude;
        public double longitude;
    }
}
