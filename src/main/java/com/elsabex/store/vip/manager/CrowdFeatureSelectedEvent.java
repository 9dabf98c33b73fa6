package com.elsabex.store.vip.manager;

import java.util.HashMap;

/**
 * The member labels picked as the feature of a marketing crowd: label id to label name.
 */
public class CrowdFeatureSelectedEvent {

    public HashMap<Integer, String> mLableList;

    public CrowdFeatureSelectedEvent(HashMap<Integer, String> lableList) {
        mLableList = lableList;
    }
}
