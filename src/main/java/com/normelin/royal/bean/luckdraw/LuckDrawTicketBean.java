/*
 * Holds one lucky-draw ticket id, ucoupid.
 */
package com.normelin.royal.bean.luckdraw;

import java.io.Serializable;
import org.json.JSONObject;

public class LuckDrawTicketBean implements Serializable {
    private String ucoupid;

    public LuckDrawTicketBean() {
    }

    /**
     * A missing ucoupid key yields an empty string rather than null.
     */
    public LuckDrawTicketBean(JSONObject j) {
        this.ucoupid = j.optString("ucoupid");
    }

    public String getUcoupid() {
        return ucoupid;
    }
}
