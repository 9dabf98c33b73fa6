/*
 * A standalone bean, not a BaseMetaResponse, that carries an activity id, a share URL, a poster
 * image URL and a list of red-packet type names, all with getters only.
 */
package com.alrevex.bean.shareredpacket;

import java.io.Serializable;
import java.util.List;

public class ImExtRedPacketBean implements Serializable {

    /**
     * The activity id is a string here, while other red-packet beans hold it as an int.
     */
    private String activityid;
    private String shareUrl;
    private String posterImageUrl;
    private List<RedPacketType> redPacketTypeList;

    public String getActivityid() {
        return activityid;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getPosterImageUrl() {
        return posterImageUrl;
    }

    public List<RedPacketType> getRedPacketTypeList() {
        return redPacketTypeList;
    }

    public static class RedPacketType implements Serializable {

        private String typeName;

        public String getTypeName() {
            return typeName;
        }
    }
}
