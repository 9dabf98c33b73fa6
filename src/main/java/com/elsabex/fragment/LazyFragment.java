package com.elsabex.fragment;

import android.text.TextUtils;
import android.widget.Toast;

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
}
