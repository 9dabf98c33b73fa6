package com.normelin.models.beans.personals;

import java.io.Serializable;

public class UserMoneyDoTransferBody implements Serializable {
    private String message;
    private String money;
    private String rname;
    private String name;
    private String trade_time;
    private String tradeno;
    private String payway;
    private String receviename;
    private String phone;
    private String recevie_roletype;

    public String getMessage() {
        return message;
    }

    public String getMoney() {
        return money;
    }

    public String getRname() {
        return rname;
    }

    public String getName() {
        return name;
    }

    public String getTrade_time() {
        return trade_time;
    }

    public String getTradeno() {
        return tradeno;
    }

    public String getPayway() {
        return payway;
    }

    public String getReceviename() {
        return receviename;
    }

    public String getPhone() {
        return phone;
    }

    public String getRecevie_roletype() {
        return recevie_roletype;
    }
}
