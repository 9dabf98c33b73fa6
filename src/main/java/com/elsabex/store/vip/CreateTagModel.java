package com.elsabex.store.vip;

import com.elsabex.store.vip.bean.GridViewVipBean;

import java.util.ArrayList;

/**
 * The members picked for a member tag being created, shared between the tag screen and the member
 * picker until the tag is saved.
 */
public class CreateTagModel {

    private static CreateTagModel instance;

    private final ArrayList<GridViewVipBean> vipList = new ArrayList<>();

    public static synchronized CreateTagModel getInstance() {
        if (instance == null) {
            instance = new CreateTagModel();
        }
        return instance;
    }

    public ArrayList<GridViewVipBean> getVipList() {
        return vipList;
    }

    public void clear() {
        vipList.clear();
    }
}
