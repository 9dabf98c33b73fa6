/*
 * One grab record with its time and amount, both kept as strings with getters only.
 */
package com.alrevex.bean.shareredpacket;

import java.io.Serializable;

public class PersonRedPacketRecordBean implements Serializable {

    private String robTime;
    private String robMoney;

    public String getRobTime() {
        return robTime;
    }

    public String getRobMoney() {
        return robMoney;
    }
}
