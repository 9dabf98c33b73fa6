package com.alrevex.bean.vipmanager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VipGradeBean implements Serializable {

    public String vipName;
    public int memberRankId;

    public VipGradeBean(int memberRankId, String vipName) {
        this.memberRankId = memberRankId;
        this.vipName = vipName;
    }

    /**
     * The member grades a store can filter by, in the order the crowd scope lists them.
     */
    public static List<VipGradeBean> getVipGradeBeens() {
        List<VipGradeBean> list = new ArrayList<>();
        list.add(new VipGradeBean(0, "首页会员"));
        list.add(new VipGradeBean(1, "普通会员"));
        return list;
    }
}
