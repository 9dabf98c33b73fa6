/*
 * Connects the activity's view fields to views in a root view. The constructor looks up each
 * required id in source and checks its type before assigning it to the matching field. The
 * one-argument constructor uses the activity window's decor view as that root. unbind clears every
 * field along with the stored target, so it can run only once.
 */
package com.normelin.royal.store;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal.view.TopView;
import com.alrevex.api.R;

public class StoreManageEditActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null afterwards.
     */
    private StoreManageEditActivity target;

    public StoreManageEditActivity_ViewBinding(StoreManageEditActivity target) {
        // Uses the decor view, so it must be called after the activity's content view is set.
        this(target, target.getWindow().getDecorView());
    }

    public StoreManageEditActivity_ViewBinding(StoreManageEditActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has a different type;
        // the quoted field name appears in that error.
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        target.tv_real_name = Utils.findRequiredViewAsType(source, com.normelin.royal_home.R.id.tv_real_name, "field 'tv_real_name'", TextView.class);
        target.tv_chat_name = Utils.findRequiredViewAsType(source, com.normelin.royal_home.R.id.tv_chat_name, "field 'tv_chat_name'", TextView.class);
        target.tv_child_account = Utils.findRequiredViewAsType(source, com.normelin.royal_home.R.id.tv_child_account, "field 'tv_child_account'", TextView.class);
        target.tv_child_status = Utils.findRequiredViewAsType(source, com.normelin.royal_home.R.id.tv_child_status, "field 'tv_child_status'", TextView.class);
        target.tv_child_jobs = Utils.findRequiredViewAsType(source, com.normelin.royal_home.R.id.tv_child_jobs, "field 'tv_child_jobs'", TextView.class);
        target.tv_child_sex = Utils.findRequiredViewAsType(source, com.normelin.royal_home.R.id.tv_child_sex, "field 'tv_child_sex'", TextView.class);
        target.topbar = Utils.findRequiredViewAsType(source, com.normelin.royal_home.R.id.topbar, "field 'topbar'", TopView.class);
        target.btn_del = Utils.findRequiredViewAsType(source, com.normelin.royal_home.R.id.btn_del, "field 'btn_del'", Button.class);
    }

    @Override
    public void unbind() {
        StoreManageEditActivity target = this.target;
        // A second unbind fails here instead of silently clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_phone = null;
        target.tv_real_name = null;
        target.tv_chat_name = null;
        target.tv_child_account = null;
        target.tv_child_status = null;
        target.tv_child_jobs = null;
        target.tv_child_sex = null;
        target.topbar = null;
        target.btn_del = null;
    }
}
