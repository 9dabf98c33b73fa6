package com.normelin.royal.util;

import android.app.Activity;

import com.normelin.royal_home.R;

/**
 * Screen transitions.
 */
public class AnimationUtil {

    /**
     * Closes the screen, sliding it out to the right.
     */
    public static void finishActivityAnimation(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.finish();
        activity.overridePendingTransition(0, R.anim.left_trans_right_anim);
    }
}
