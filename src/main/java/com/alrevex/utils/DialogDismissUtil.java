/*
 * Checks a dialog and its owner before dismissing it. A missing or hidden dialog is left alone,
 * and so is one whose activity is null, finishing or destroyed. The context form unwraps
 * ContextWrappers to find an activity; if none is found, it dismisses a showing dialog without the
 * activity check. The fragment form requires the fragment to be added.
 */
package com.alrevex.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

/**
 * Dismisses a dialog only while its window can still be removed: dismissing one whose activity
 * is finishing or gone throws.
 */
public class DialogDismissUtil {

    public static void dismissActivityDialog(Activity activity, Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        dialog.dismiss();
    }

    public static void dismissContextDialog(Context context, Dialog dialog) {
        Context base = context;
        // Walks down chains of wrappers, such as a themed wrapper around an activity, until it
        // reaches an Activity or a context that is not a wrapper.
        while (base instanceof ContextWrapper && !(base instanceof Activity)) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        if (base instanceof Activity) {
            dismissActivityDialog((Activity) base, dialog);
        } else if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void dismissFragmentDialog(Fragment fragment, Dialog dialog) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        dismissActivityDialog(fragment.getActivity(), dialog);
    }
}
