/*
 * Builds the potential-members tab with its arguments: the member type and, optionally, a time
 * range for the inherited list.
 */
package com.elsabex.store.vip.manager;

import android.os.Bundle;

import com.normelin.royal.util.StringUtil;

/**
 * The potential members tab of the member list: the member list of VipClientListFragment for
 * vipType 1.
 */
public class VipPotentialClientListFragment extends VipClientListFragment {

    public static VipPotentialClientListFragment getInstance(int vipType, String mStartTime, String mEndTime) {
        VipPotentialClientListFragment fragment = new VipPotentialClientListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("VipType", vipType);
        // The range is stored only when both ends are non-blank. With one end missing, neither is
        // put.
        if (!StringUtil.isBlank(mStartTime) && !StringUtil.isBlank(mEndTime)) {
            bundle.putString("mStartTime", mStartTime);
            bundle.putString("mEndTime", mEndTime);
        }
        fragment.setArguments(bundle);
        return fragment;
    }
}
