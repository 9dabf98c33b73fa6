/*
 * Holds one red-packet activity: its id and types, content, end time, grab status, packet id,
 * promo image, share URL, and the store user's name and photo. The activity type names sit in a
 * list nested inside the body, and every field has only a getter.
 */
package com.alrevex.bean.shareredpacket;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class ActiveRedPacketDetailResponse extends BaseMetaResponse {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {

        private int activityid;
        private List<ActivityTypesBean> activityTypes;
        private String content;
        /**
         * A long with no unit stated here; this class does no conversion.
         */
        private long endTime;
        /**
         * Stays 0 unless filled, which matches none of the three listed states.
         */
        private int hbActivityStatus; // 1可抢，2已抢，3红包全部领完
        private String hbid;
        private String promImg;
        private String sharedUrl;
        private String storeUserName;
        private String storeUserPhoto;

        public int getActivityid() {
            return activityid;
        }

        public List<ActivityTypesBean> getActivityTypes() {
            return activityTypes;
        }

        public String getContent() {
            return content;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getHbActivityStatus() {
            return hbActivityStatus;
        }

        public String getHbid() {
            return hbid;
        }

        public String getPromImg() {
            return promImg;
        }

        public String getSharedUrl() {
            return sharedUrl;
        }

        public String getStoreUserName() {
            return storeUserName;
        }

        public String getStoreUserPhoto() {
            return storeUserPhoto;
        }

        /**
         * Nested inside BodyBean rather than beside it, so its full name is
         * ActiveRedPacketDetailResponse.BodyBean.ActivityTypesBean.
         */
        public static class ActivityTypesBean implements Serializable {

            private String typename;

            public String getTypename() {
                return typename;
            }
        }
    }
}
