/*
 * Converts dp to pixels and measures the width a view wants.
 */
package cn.com.zalrivik.venvy.util;

import android.content.Context;
import android.view.View;

public class DimenUtils {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5, cast to 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The width the view asks for when not constrained.
     */
    public static int getViewWidth(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED lets the view take its preferred size; this replaces the view's last
        // measured size.
        view.measure(spec, spec);
        return view.getMeasuredWidth();
    }

    public static int measureWidth(View view) {
        return getViewWidth(view);
    }
}
