/*
 * Connects ApplyToBeDeliverActivity's two click handlers to their views. The constructor finds
 * tv_code and tv_next under the given root, which defaults to the window's decor view, and wraps
 * getCode and next in DebouncingOnClickListener. It keeps the views so that unbind can detach both
 * listeners and drop every reference.
 */
package com.normelin.royal.activity.deliver;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normelin.royal_home.R;

public class ApplyToBeDeliverActivity_ViewBinding implements Unbinder {
    private ApplyToBeDeliverActivity target;

    private View view7f091457;
    private View view7f0916aa;

    public ApplyToBeDeliverActivity_ViewBinding(ApplyToBeDeliverActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ApplyToBeDeliverActivity_ViewBinding(final ApplyToBeDeliverActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing; the string names the bound method for that
        // error message.
        view = Utils.findRequiredView(source, R.id.tv_code, "method 'getCode'");
        view7f091457 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.getCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_next, "method 'next'");
        view7f0916aa = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.next();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind call throws, because the first clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view7f091457.setOnClickListener(null);
        view7f091457 = null;
        view7f0916aa.setOnClickListener(null);
        view7f0916aa = null;
    }
}
