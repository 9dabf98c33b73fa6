/*
 * Holds a member points list. The body is a list of records, each with an id, store, user, phone,
 * creation time, points cap and points used. All record fields are private with getters only, and
 * nothing here assigns them.
 */
package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 会员积分列表
 */
public class PointsListBean extends BaseMetaResponse {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private int id;
        private String storeid;
        private String userid;
        private String phone;
        /**
         * This is a millisecond timestamp held as text, so it needs Long.parseLong before it can
         * be used as a date; null or empty text would throw.
         */
        private String createTime;//毫秒时间戳
        private String topPoints;//积分上限
        private String expendPoints;//已用积分

        public int getId() {
            return id;
        }

        public String getStoreid() {
            return storeid;
        }

        public String getUserid() {
            return userid;
        }

        public String getPhone() {
            return phone;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getTopPoints() {
            return topPoints;
        }

        public String getExpendPoints() {
            return expendPoints;
        }
    }
}
