/*
 * Converts dp to pixels, rounding to the nearest pixel: 10 dp at density 1.5 gives (int)(15.5) =
 * 15.
 */
package com.alrevex.utils;

import android.content.Context;

public class DensityUtil {

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
