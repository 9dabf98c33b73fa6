/*
 * Wraps a list of items that each carry callcharge and money as text. With getters only and no
 * constructor that reads input, the fields stay null unless set by reflection or deserialization.
 */
package com.normelin.royal.bean.recharge;

import java.io.Serializable;
import java.util.List;

public class MobileRechargeBean implements Serializable {
    private List<Mobilechargelist> mobilechargelist;

    public List<Mobilechargelist> getMobilechargelist() {
        return mobilechargelist;
    }

    public static class Mobilechargelist implements Serializable {
        private String callcharge;
        private String money;

        public String getCallcharge() {
            return callcharge;
        }

        public String getMoney() {
            return money;
        }
    }
}
