package com.alrevex.utils;

import androidx.fragment.app.Fragment;

public class FragmentUtil {

    /**
     * Whether the fragment may still touch its views and activity.
     */
    public static boolean isUsable(Fragment fragment) {
        return fragment != null && fragment.isAdded() && !fragment.isDetached()
                && fragment.getActivity() != null && !fragment.getActivity().isFinishing();
    }
}
