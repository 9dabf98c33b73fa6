package com.elsabex.store.vip;

import com.elsabex.store.vip.bean.GridViewVipBean;

import java.util.ArrayList;

/**
 * The members of a member tag being edited, shared between the tag screen and the member
 * picker until the tag is saved.
 */
public class EditTagModel {

    private static EditTagModel instance;

    private final ArrayList<GridViewVipBean> vipList = new ArrayList<>();

    public static synchronized EditTagModel getInstance() {
        if (instance == null) {
            instance = new EditTagModel();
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
