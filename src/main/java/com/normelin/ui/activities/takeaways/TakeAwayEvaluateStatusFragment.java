/*
 * Pager adapter that creates one TakeAwayEvaluateFragment for each status entry, passing that
 * status's id and the shared store id. It uses each status name as the page title. Position
 * indexes straight into statusList, so the list must be non-null and must not change while the
 * pager uses it.
 */
package com.normelin.ui.activities.takeaways;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alrevex.bean.takeaway.TakeawayEvaluateStatusBean;

import java.util.List;

public class TakeAwayEvaluateStatusFragment extends FragmentStatePagerAdapter {
    private Context context;
    private List<TakeawayEvaluateStatusBean> statusList;
    private String storeid;


    public TakeAwayEvaluateStatusFragment(FragmentManager fm, Context context, List<TakeawayEvaluateStatusBean> statusList, String storeid) {
        super(fm);
        this.context = context;
        this.storeid = storeid;
        this.statusList = statusList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter can call this again for a page whose fragment was destroyed,
        // so each call builds a fresh fragment from the status id.
        return TakeAwayEvaluateFragment.instanceFragment(statusList.get(position).getStateId(), storeid);
    }

    @Override
    public int getCount() {
        return statusList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return statusList.get(position).getStateName();
    }
}
