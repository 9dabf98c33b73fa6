package com.alrevex.bean.vipmanager;

/**
 * Tells the member lists that a member was renamed or deleted.
 */
public class VipUpdateEventBean {

    public int userid;
    public String remark_name;
    public boolean isDelete;

    public VipUpdateEventBean(int userid, String remark_name, boolean isDelete) {
        this.userid = userid;
        this.remark_name = remark_name;
        this.isDelete = isDelete;
    }
}
