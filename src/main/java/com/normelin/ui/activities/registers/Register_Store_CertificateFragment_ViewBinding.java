/*
 * Binds the views of Register_Store_CertificateFragment's layout to that fragment's fields and
 * routes clicks on the agreement text to the fragment's onClick. The constructor looks up each
 * view in source by id and casts it to the widget type the field expects. unbind reverses this: it
 * nulls the same fourteen fields and removes the click listener. unbind may run only once per
 * binding, because a second call throws.
 */
package com.normelin.ui.activities.registers;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normelin.royal_home.R;

public class Register_Store_CertificateFragment_ViewBinding implements Unbinder {
    private Register_Store_CertificateFragment target;
    /**
     * Kept so that unbind can still remove the click listener after the fragment's tvAgreement
     * field has been cleared.
     */
    private View view7f09138e;

    public Register_Store_CertificateFragment_ViewBinding(final Register_Store_CertificateFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, quoting the description, if the id is missing from source
        // or the view has the wrong type, so a layout that drops any of these ids fails here when
        // the binding is built.
        target.btn_certification = Utils.findRequiredViewAsType(source, R.id.btn_certification, "field 'btn_certification'", TextView.class);
        target.btn_again = Utils.findRequiredViewAsType(source, R.id.btn_again, "field 'btn_again'", Button.class);
        // The agreement view is looked up once without a type, so the same View both fills
        // tvAgreement and receives the click listener.
        View view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onClick'");
        target.tvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
        view7f09138e = view;
        // The debouncing listener ignores a click that arrives before the previous click's
        // handling has been posted, so rapid taps reach target.onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This captures the final constructor parameter rather than the field, so the
                // listener keeps reaching the fragment even after unbind nulls this.target; that
                // is why unbind removes the listener itself.
                target.onClick();
            }
        });
        target.lyt_reg_ctf_addr = Utils.findRequiredViewAsType(source, R.id.lyt_reg_ctf_addr, "field 'lyt_reg_ctf_addr'", LinearLayout.class);
        target.tv_addr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tv_addr'", TextView.class);
        target.lyt_reg_ctf_type = Utils.findRequiredViewAsType(source, R.id.lyt_reg_ctf_type, "field 'lyt_reg_ctf_type'", LinearLayout.class);
        target.txt_reg_ctf_type = Utils.findRequiredViewAsType(source, R.id.txt_reg_ctf_type, "field 'txt_reg_ctf_type'", TextView.class);
        target.et_store_name = Utils.findRequiredViewAsType(source, R.id.et_store_name, "field 'et_store_name'", EditText.class);
        target.et_store_operator = Utils.findRequiredViewAsType(source, R.id.et_store_operator, "field 'et_store_operator'", EditText.class);
        target.et_store_idcard = Utils.findRequiredViewAsType(source, R.id.et_store_idcard, "field 'et_store_idcard'", EditText.class);
        target.et_store_actualname = Utils.findRequiredViewAsType(source, R.id.et_store_actualname, "field 'et_store_actualname'", EditText.class);
        target.et_store_contact = Utils.findRequiredViewAsType(source, R.id.et_store_contact, "field 'et_store_contact'", EditText.class);
        target.et_store_phone = Utils.findRequiredViewAsType(source, R.id.et_store_phone, "field 'et_store_phone'", EditText.class);
        target.lyt_reg_ctf_aftertotal = Utils.findRequiredViewAsType(source, R.id.lyt_reg_ctf_aftertotal, "field 'lyt_reg_ctf_aftertotal'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        Register_Store_CertificateFragment target = this.target;
        // A null target marks bindings that are already cleared, so a repeated unbind fails here
        // instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_certification = null;
        target.btn_again = null;
        target.tvAgreement = null;
        target.lyt_reg_ctf_addr = null;
        target.tv_addr = null;
        target.lyt_reg_ctf_type = null;
        target.txt_reg_ctf_type = null;
        target.et_store_name = null;
        target.et_store_operator = null;
        target.et_store_idcard = null;
        target.et_store_actualname = null;
        target.et_store_contact = null;
        target.et_store_phone = null;
        target.lyt_reg_ctf_aftertotal = null;

        // Removing the listener drops the view's reference to the anonymous class, which holds the
        // fragment.
        view7f09138e.setOnClickListener(null);
        view7f09138e = null;
    }
}
