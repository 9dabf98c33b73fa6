/*
 * Binds ReleaseGoodsVideoHelp's topbar field from a view tree and clears it again on unbind. The
 * one-argument constructor searches the activity window's decor view, and findRequiredViewAsType
 * requires a TopView with id topbar to be there.
 */
package com.normelin.royal.activity.goods;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

public class ReleaseGoodsVideoHelp_ViewBinding implements Unbinder {
    private ReleaseGoodsVideoHelp target;

    public ReleaseGoodsVideoHelp_ViewBinding(ReleaseGoodsVideoHelp target) {
        this(target, target.getWindow().getDecorView());
    }

    public ReleaseGoodsVideoHelp_ViewBinding(ReleaseGoodsVideoHelp target, View source) {
        this.target = target;

        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopView.class);
    }

    @Override
    public void unbind() {
        ReleaseGoodsVideoHelp target = this.target;
        // Setting target to null first makes a second unbind throw instead of quietly clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbar = null;
    }
}
