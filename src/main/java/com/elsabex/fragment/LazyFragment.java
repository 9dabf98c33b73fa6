package com.elsabex.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * The lazily built fragment of com.alrevex.core.base.fragment, with the short toast the MBase
 * fragments show.
 */
public class LazyFragment extends com.alrevex.core.base.fragment.LazyFragment {

    public void showToast(String info) {
        if (getActivity() != null && !TextUtils.isEmpty(info) && isAdded()) {
            Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int resId) {
        if (getActivity() != null && isAdded()) {
            showToast(getString(resId));
        }
    }

    /**
     * Removes the fragments the manager still holds (e.g. pages restored after the activity was
     * recreated), so a pager adapter attached afterwards builds its pages anew. The removal is
     * queued, so it runs before the transactions the adapter queues later.
     */
    public void removeOldFragment(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments.isEmpty()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }
}
