/*
 * Binds DeliverInfoActivity's four TextView fields to their layout views by id, and clears them
 * again on unbind. Binding must happen after the layout is set, because each lookup is required.
 */
package com.normelin.royal.activity.deliver;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal_home.R;

public class DeliverInfoActivity_ViewBinding implements Unbinder {
    private DeliverInfoActivity target;

    public DeliverInfoActivity_ViewBinding(DeliverInfoActivity target) {
        // With no source view given, lookups run against the window's decor view, which holds the
        // whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    public DeliverInfoActivity_ViewBinding(DeliverInfoActivity target, View source) {
        this.target = target;

        // A required lookup fails at once if the id is missing or the view is not a TextView; the
        // quoted field name identifies the field in that error.
        target.tv_deliver_name = Utils.findRequiredViewAsType(source, R.id.tv_deliver_name, "field 'tv_deliver_name'", TextView.class);
        target.tv_deliver_mobile = Utils.findRequiredViewAsType(source, R.id.tv_deliver_mobile, "field 'tv_deliver_mobile'", TextView.class);
        target.tv_deliver_id = Utils.findRequiredViewAsType(source, R.id.tv_deliver_id, "field 'tv_deliver_id'", TextView.class);
        target.tv_deliver_desc = Utils.findRequiredViewAsType(source, R.id.tv_deliver_desc, "field 'tv_deliver_desc'", TextView.class);
    }

    @Override
    public void unbind() {
        DeliverInfoActivity target = this.target;
        // Unbinding twice is rejected; target is nulled first so every later call hits this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_deliver_name = null;
        target.tv_deliver_mobile = null;
        target.tv_deliver_id = null;
        target.tv_deliver_desc = null;
    }
}
