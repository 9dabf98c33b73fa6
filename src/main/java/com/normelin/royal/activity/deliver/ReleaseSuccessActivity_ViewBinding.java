/*
 * Binds and releases the two TextViews of ReleaseSuccessActivity. A constructor looks each view up
 * by id under a root view and stores it in the activity's orderDetail and readDelivery fields, and
 * unbind clears both fields once.
 */
package com.normelin.royal.activity.deliver;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal_home.R;

public class ReleaseSuccessActivity_ViewBinding implements Unbinder {
    private ReleaseSuccessActivity target;

    public ReleaseSuccessActivity_ViewBinding(ReleaseSuccessActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public ReleaseSuccessActivity_ViewBinding(ReleaseSuccessActivity target, View source) {
        this.target = target;

        target.orderDetail = Utils.findRequiredViewAsType(source, R.id.order_detail, "field 'orderDetail'", TextView.class);
        target.readDelivery = Utils.findRequiredViewAsType(source, R.id.read_delivery, "field 'readDelivery'", TextView.class);
    }

    @Override
    public void unbind() {
        ReleaseSuccessActivity target = this.target;
        // A second unbind throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.orderDetail = null;
        target.readDelivery = null;
    }
}
