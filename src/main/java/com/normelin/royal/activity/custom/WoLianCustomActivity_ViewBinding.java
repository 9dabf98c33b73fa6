/*
 * Connects WoLianCustomActivity's annotated fields and click handler to its views. The constructor
 * looks up each required view under the given root and stores it in the activity field. For the
 * three clickable rows it also installs a DebouncingOnClickListener that forwards to onClick. The
 * one-argument constructor uses the window's decor view as the root, and unbind reverses the work
 * by clearing the fields and listeners.
 */
package com.normelin.royal.activity.custom;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal_home.R;

public class WoLianCustomActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private WoLianCustomActivity target;
    /**
     * Held alongside the other two row views so unbind can still detach their listeners after the
     * activity fields have been nulled.
     */
    private View userProblemsView;
    private View cusinessIssuesView;
    private View customerFeedbackView;
    

    public WoLianCustomActivity_ViewBinding(WoLianCustomActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WoLianCustomActivity_ViewBinding(final WoLianCustomActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from source, and this description names
        // the field and method in that error.
        view = Utils.findRequiredView(source, R.id.user_problems, "field 'userProblems' and method 'onClick'");
        target.userProblems = Utils.castView(view, R.id.user_problems, "field 'userProblems'", LinearLayout.class);
        userProblemsView = view;
        // The debouncing listener keeps a rapid repeat tap from opening the same page twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cusiness_issues, "field 'cusinessIssues' and method 'onClick'");
        target.cusinessIssues = Utils.castView(view, R.id.cusiness_issues, "field 'cusinessIssues'", LinearLayout.class);
        cusinessIssuesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.customer_feedback, "field 'customerFeedback' and method 'onClick'");
        target.customerFeedback = Utils.castView(view, R.id.customer_feedback, "field 'customerFeedback'", LinearLayout.class);
        customerFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.onlineCustomerLv = Utils.findRequiredViewAsType(source, R.id.online_customer_lv, "field 'onlineCustomerLv'", ListViewInScrollView.class);
        target.phoneCustomerLv = Utils.findRequiredViewAsType(source, R.id.phone_customer_lv, "field 'phoneCustomerLv'", ListViewInScrollView.class);
    }

    @Override
    public void unbind() {
        WoLianCustomActivity target = this.target;
        // A second call fails fast here rather than touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userProblems = null;
        target.cusinessIssues = null;
        target.customerFeedback = null;
        target.onlineCustomerLv = null;
        target.phoneCustomerLv = null;

        userProblemsView.setOnClickListener(null);
        userProblemsView = null;
        cusinessIssuesView.setOnClickListener(null);
        cusinessIssuesView = null;
        customerFeedbackView.setOnClickListener(null);
        customerFeedbackView = null;
        
    }
}
