/*
 * Binds two LinearLayouts and one TextView of StoreClerkManagerActivity from a root view, and
 * clears them in unbind(). Each lookup throws if the view is missing or of another class.
 */
package com.normelin.royal.store;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal_home.R;

/**
 * Fills three fields of StoreClerkManagerActivity. tv_cancel's id comes from com.alrevex.api.R
 * rather than the app's R, so the layout must contain that library view.
 */
public class StoreClerkManagerActivity_ViewBinding implements Unbinder {
    private StoreClerkManagerActivity target;

    public StoreClerkManagerActivity_ViewBinding(StoreClerkManagerActivity target) {
        // With only the activity given, the window's decor view is the search root, so views
        // anywhere in the window can match.
        this(target, target.getWindow().getDecorView());
    }

    public StoreClerkManagerActivity_ViewBinding(StoreClerkManagerActivity target, View source) {
        this.target = target;
        target.ll_frm_category = Utils.findRequiredViewAsType(source, R.id.ll_frm_category, "field 'll_frm_category'", LinearLayout.class);
        target.ll_frm_basemap = Utils.findRequiredViewAsType(source, R.id.ll_frm_basemap, "field 'll_frm_basemap'", LinearLayout.class);
        target.tv_cancel = Utils.findRequiredViewAsType(source, com.alrevex.api.R.id.tv_cancel, "field 'tv_cancel'", TextView.class);

    }

    @Override
    public void unbind() {
        StoreClerkManagerActivity target = this.target;
        // Guards against a second unbind(): the target is nulled below, so a repeat call throws
        // here rather than touching fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ll_frm_category = null;
        target.ll_frm_basemap = null;
        target.tv_cancel = null;
    }
}
