/*
 * Wires RechargeSuccessActivity to its layout: it looks up five views by id, stores them in the
 * activity's fields and hooks two of them to activity methods. It holds the activity and the two
 * clickable views so that unbind() can later null those fields and remove the listeners. The order
 * of calls is construct once, then unbind at most once.
 */
package com.normelin.royal.recharge;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normelin.royal_home.R;

/**
 * Finds the screen's bound views; the done button goes to done and the back arrow to back.
 * unbind undoes this.
 */
public class RechargeSuccessActivity_ViewBinding implements Unbinder {
    private RechargeSuccessActivity target;
    private View ivLeftView;
    private View tvRechargeSuccessDoneView;

    public RechargeSuccessActivity_ViewBinding(RechargeSuccessActivity target) {
        // Without a view given, the search covers the whole window through its decor view, so the
        // activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public RechargeSuccessActivity_ViewBinding(final RechargeSuccessActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws, with the quoted description in its message, when the id is
        // missing or the view has another type, so a layout change fails here at once and not
        // later.
        target.tv_tital = Utils.findRequiredViewAsType(source, R.id.tv_tital, "field 'tv_tital'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_left, "field 'iv_left' and method 'back'");
        target.iv_left = Utils.castView(view, R.id.iv_left, "field 'iv_left'", ImageView.class);
        // Kept only so unbind() can reach this view and clear its click listener.
        ivLeftView = view;
        // The debouncing listener drops a click that follows another too quickly, so a double tap
        // calls back() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        target.img_recharge_success = Utils.findRequiredViewAsType(source, R.id.img_recharge_success, "field 'img_recharge_success'", ImageView.class);
        target.tv_recharge_success = Utils.findRequiredViewAsType(source, R.id.tv_recharge_success, "field 'tv_recharge_success'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_recharge_success_done, "field 'tv_recharge_success_done' and method 'done'");
        target.tv_recharge_success_done = Utils.castView(view, R.id.tv_recharge_success_done, "field 'tv_recharge_success_done'", TextView.class);
        tvRechargeSuccessDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.done();
            }
        });
    }

    @Override
    public void unbind() {
        RechargeSuccessActivity target = this.target;
        // A second unbind() ends here, because the first set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_tital = null;
        target.iv_left = null;
        target.img_recharge_success = null;
        target.tv_recharge_success = null;
        target.tv_recharge_success_done = null;

        // Clearing the listeners frees the anonymous classes that still hold the activity, so the
        // views no longer keep it reachable.
        ivLeftView.setOnClickListener(null);
        ivLeftView = null;
        tvRechargeSuccessDoneView.setOnClickListener(null);
        tvRechargeSuccessDoneView = null;
    }
}
