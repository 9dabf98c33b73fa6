/*
 * Routes clicks on four views of ShopDetailBaseInfoActivity to its single onClick method, which
 * tells them apart by the View argument. Each view is found with findRequiredView, which throws
 * when the id is absent, and is given a DebouncingOnClickListener that suppresses rapid repeat
 * clicks. Each view is kept in a field so unbind can detach its listener. unbind can run once;
 * calling it again throws IllegalStateException.
 */
package com.normelin.royal.shopdetail.personal;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normelin.royal_home.R;

public class ShopDetailBaseInfoActivity_ViewBinding implements Unbinder {
    private ShopDetailBaseInfoActivity target;

    /**
     * Kept only so unbind can remove the listeners; the activity has no matching fields.
     */
    private View logoView;
    private View summaryView;
    private View otherPhoneView;
    private View logoImgView;

    public ShopDetailBaseInfoActivity_ViewBinding(ShopDetailBaseInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ShopDetailBaseInfoActivity_ViewBinding(final ShopDetailBaseInfoActivity target, View source) {
        this.target = target;

        // One local reused for each lookup; the matching field keeps each result.
        View view;
        view = Utils.findRequiredView(source, R.id.frm_sd_wo_logo, "method 'onClick'");
        logoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.frm_sd_wo_lyt_summary, "method 'onClick'");
        summaryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_frm_sd_wo_tv_other_phone, "method 'onClick'");
        otherPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.frm_sd_wo_logo_img, "method 'onClick'");
        logoImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Guards against a second unbind, after which the view fields are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing each listener stops later clicks from calling onClick on the detached activity.
        logoView.setOnClickListener(null);
        logoView = null;
        summaryView.setOnClickListener(null);
        summaryView = null;
        otherPhoneView.setOnClickListener(null);
        otherPhoneView = null;
        logoImgView.setOnClickListener(null);
        logoImgView = null;
    }
}
