/*
 * One page of potential members in body.list, laid out like MemberListBean but with showname, a
 * trade total and an invite count; its Member is a separate nested type.
 */
package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class PotentialMemberListBean extends BaseMetaResponse {

    public PotentialMemberListBody body;

    public static class PotentialMemberListBody implements Serializable {

        public List<Member> list;
    }

    public static class Member implements Serializable {

        public int userid;
        public String showname;
        public String photo;
        public int age;
        public int sex; // 0 男
        public String tradeTotalAmount;
        public int inviteTimes;
        public String latitude;
        public String longitude;
        /**
         * Local UI flags, not server data; both start false on construction.
         */
        public boolean showCheck; // 本地
        public boolean isSelect; // 本地
    }
}
