package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class PotentialMemberListBean extends BaseMetaResponse {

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
        public boolean showCheck; // 本地
        public boolean isSelect; // 本地
    }
}
