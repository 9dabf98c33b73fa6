package com.normelin.ui.fragments.takeaways.opentakeaway;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal_home.R;

/**
 * Step four of opening a takeaway store, when the platform's own delivery (我连专送) is chosen:
 * there is nothing to fill in, only what that delivery means for the store.
 */
public class OpenTakeawayFourWolianFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_open_takeaway_wolian, container, false);
    }
}
