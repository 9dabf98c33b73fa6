/*
 * One page of a store's members in body.list; each Member carries profile data, trade totals,
 * location strings and two local flags for checkbox display and selection.
 */
package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class MemberListBean extends BaseMetaResponse {

    public MemberListBody body;

    public static class MemberListBody implements Serializable {

        public List<Member> list;
    }

    public static class Member implements Serializable {

        public int userid;
        public String remark_name;
        public String photo;
        public int age;
        public int sex; // 0 男
        public String amount;
        public int dealtimes;
        /**
         * Coordinates are strings here, unlike the doubles in PotentialUserDetailBean, so parse
         * them before use.
         */
        public String latitude;
        public String longitude;
        public boolean showCheck; // 本地
        public boolean isSelect; // 本地
    }
}
